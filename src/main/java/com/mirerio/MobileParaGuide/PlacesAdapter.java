/*
 * Binds a list of WebcamItem places to places_list_item rows for a ListView. getView inflates a
 * row only when no recycled view is given, caching its children in a PlaceViewHolder stored as the
 * row's tag. It then fills in the name, coordinates, id, vicinity, distance, a star image chosen
 * from the rating, and an icon loaded by Picasso.
 */
package com.mirerio.MobileParaGuide;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public final class PlacesAdapter extends BaseAdapter {
    public Resources res;
    private final Activity context;
    private final ArrayList data;
    /**
     * Because it is static, every adapter shares it, and each constructor replaces it with an
     * inflater from its own activity.
     */
    private static LayoutInflater inflater;

    public PlacesAdapter(Activity activity, ArrayList places, Resources resources) {
        context = activity;
        data = places;
        res = resources;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Maps a rating to a half-star drawable name using 0.5-wide bins that start above x.2; for
     * example 3.4 falls in (3.2, 3.7] and gives stars35. A rating of 0.2 or less, or above 5.0,
     * matches no bin and gives an empty name.
     */
    private String getRatingStarsPNG(Double rating) {
        String png = "";
        if (rating > 0.2 && rating <= 0.7) {
            png = "stars05";
        }
        if (rating > 0.7 && rating <= 1.2) {
            png = "stars10";
        }
        if (rating > 1.2 && rating <= 1.7) {
            png = "stars15";
        }
        if (rating > 1.7 && rating <= 2.2) {
            png = "stars20";
        }
        if (rating > 2.2 && rating <= 2.7) {
            png = "stars25";
        }
        if (rating > 2.7 && rating <= 3.2) {
            png = "stars30";
        }
        if (rating > 3.2 && rating <= 3.7) {
            png = "stars35";
        }
        if (rating > 3.7 && rating <= 4.2) {
            png = "stars40";
        }
        if (rating > 4.2 && rating <= 4.7) {
            png = "stars45";
        }
        if (rating > 4.7 && rating <= 5.0) {
            png = "stars50";
        }
        return png;
    }

    @Override
    public int getCount() {
        // A size of zero is reported as 1, so the list always reports at least one row.
        int c = data.size();
        if (c <= 0) {
            c = 1;
        }
        return c;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the place stored at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        PlaceViewHolder holder = null;

        if (vi==null) {
            vi = inflater.inflate(R.layout.places_list_item, parent, false);
            holder = new PlaceViewHolder();

            holder.placeId = vi.findViewById(R.id.place_id);
            holder.placeCoords = vi.findViewById(R.id.coords);
            holder.placeName = vi.findViewById(R.id.time);
            holder.placeRating = vi.findViewById(R.id.rating);
            holder.placeVicinity = vi.findViewById(R.id.weather_main);
            holder.placeDistance = vi.findViewById(R.id.distance);
            holder.placeIcon = vi.findViewById(R.id.icon);
            holder.placeMore = vi.findViewById(R.id.show_on_map);

            vi.setTag(holder);
        } else {
            holder = (PlaceViewHolder) vi.getTag();
        }

        WebcamItem place = (WebcamItem) data.get(position);

        String lat, lng;
        lat = place.getLatitude();
        lng = place.getLongitude();

        // PlacesSearchTask reads the id and coords text back from the row when the row is clicked.
        holder.placeId.setText(place.getPlaceId());
        holder.placeCoords.setText(lat + "," + lng);
        holder.placeName.setText(place.getName());

        if (place.getRating() == null) {
            holder.placeRating.setVisibility(View.GONE);
        } else {
            // a recycled row may have hidden the rating before
            holder.placeRating.setVisibility(View.VISIBLE);
            String stars = this.getRatingStarsPNG(place.getRating());
            // The name is fully qualified as package:drawable/name, so the type and package
            // arguments can stay null; getIdentifier returns 0 when no resource has that name.
            int resID = res.getIdentifier(
                    "com.mirerio.MobileParaGuide:drawable/"+ stars,
                    null, null);
            holder.placeRating.setImageResource(resID);
        }

        holder.placeVicinity.setText(place.getVicinity());

        // For a distance of 350 the text is "350", then a space, then the places_distance_lp
        // string.
        holder.placeDistance.setText(place.getDistance() + " " + context.getResources().getString(R.string.places_distance_lp));

        // Picasso loads the icon URL off the main thread and sets the image when it is done; a
        // later load into the same recycled view replaces the earlier request.
        Picasso.get()
                .load(place.getIcon())
                .into(holder.placeIcon);
        return vi;
    }
}
