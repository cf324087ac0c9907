/*
 * Toggles a list row's favourite state on click. It reads the area id text from the row, adds or
 * removes that id through a new FavouritesManager, swaps the button image and sets the area's
 * in-memory flag to match.
 */
package com.mirerio.MobileParaGuide;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class FavouriteToggleListener implements View.OnClickListener {
    final FlightArea area;
    final AreaViewHolder holder;
    final AreaListAdapter adapter;

    public FavouriteToggleListener(AreaListAdapter areaListAdapter, FlightArea flightArea, AreaViewHolder viewHolder) {
        this.adapter = areaListAdapter;
        this.area = flightArea;
        this.holder = viewHolder;
    }

    public void onClick(View v) {
        TextView flightareaID = (TextView) ((RelativeLayout) v.getParent()).findViewById(R.id.area_id);
        FavouritesManager fm = new FavouritesManager(adapter.context);
        // The branch follows the cached isFavourite flag rather than the stored favourites, so the
        // two must agree. After a removal, the early return stops the add path from running.
        if (this.area.isFavourite()) {
            fm.remove(flightareaID.getText().toString());
            this.holder.areaRemoveFavourite.setImageResource(R.drawable.btn_add_favourite);
            this.area.isFavourite(false);
            return;
        }
        fm.add(flightareaID.getText().toString());
        this.holder.areaRemoveFavourite.setImageResource(R.drawable.btn_remove_favourite);
        this.area.isFavourite(true);
    }
}
