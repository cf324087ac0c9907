/*
 * ListView adapter that shows webcams from an untyped list, one row per Webcam. getView inflates a
 * row once and caches its child views in a WebcamViewHolder stored as the view's tag. On reuse it
 * takes the holder back from the tag. It then fills in the URL, title, city, distance and a
 * Picasso-loaded icon.
 */
package com.mirerio.MobileParaGuide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

final public class WebcamListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList data;
    /**
     * Static, so it is shared by every adapter; each constructor overwrites it with an inflater
     * from its own context.
     */
    private static LayoutInflater inflater = null;

    public WebcamListAdapter(Context ctx, ArrayList webcams) {
        context = ctx;
        data = webcams;
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        int n = this.data.size();
        // Never reports fewer than one row: an empty list gives a count of 1, and a list of five
        // gives 5.
        if (n <= 0) n = 1;
        return n;
    }


    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the Webcam; the id below uses the same value.
        return position;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        WebcamViewHolder holder;

        // Check if a existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.webcams_list_item, parent, false);
            holder = new WebcamViewHolder(null);
            /* You initialize your viewholder here. */
            holder.url = (TextView) convertView.findViewById(R.id.url);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.city = (TextView) convertView.findViewById(R.id.city);
            holder.distance = (TextView) convertView.findViewById(R.id.distance);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.more = (ImageView) convertView.findViewById(R.id.more);
            // Storing the holder as the tag lets the else branch skip the findViewById lookups on
            // recycled rows.
            convertView.setTag(holder);
        } else {
            holder = (WebcamViewHolder) convertView.getTag();
        }

        Webcam wc = ((Webcam)data.get(position));

        holder.url.setText(wc.getUrlDaylight());
        holder.title.setText(wc.getTitle());
        holder.city.setText(wc.getCity());
        holder.distance.setText(this.context.getString(R.string.webcam_distance, wc.getDistance()));
        RequestCreator iconRequest = Picasso.get().load(wc.getIconDaylight());
        // The placeholder shows while Picasso loads the icon, replacing any image a recycled row
        // still holds.
        iconRequest.placeholder(R.drawable.webcam_placeholder);
        iconRequest.into(holder.icon);

        return convertView;
    }
}
