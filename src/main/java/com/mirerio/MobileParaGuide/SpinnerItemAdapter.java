/*
 * Supplies a spinner with one row per string of the given array, inflating the row layout only
 * when no recycled view is offered and caching its text view in a holder kept as the view tag.
 */
package com.mirerio.MobileParaGuide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public final class SpinnerItemAdapter extends BaseAdapter {
    Context context;
    private String[] itemNames;
    LayoutInflater inflater;

    public SpinnerItemAdapter(Context context, String[] itemNames) {
        this.context = context;
        this.itemNames = itemNames;
        inflater = (LayoutInflater.from(context));
    }

    @Override
    public int getCount() {
        // The row count is the array length, so the array must be non-null; an empty array yields
        // no rows.
        return itemNames.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.spinner_item, viewGroup, false);
            holder = new ItemViewHolder(null);
            holder.item = (TextView) view.findViewById(R.id.item);

            view.setTag(holder);
        } else {
            // A recycled view already carries its holder from the branch above, so findViewById
            // runs once per inflated row.
            holder = (ItemViewHolder) view.getTag();
        }

        holder.item.setText(itemNames[i]);
        return view;
    }
}
