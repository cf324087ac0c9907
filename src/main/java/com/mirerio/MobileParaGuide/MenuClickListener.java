/*
 * Handles item clicks in an area's popup menu by building an Intent from the text of the row's
 * views and starting it from the adapter's context. Detail items open ActivityDetails with the
 * area id and write the tab to show into the adapter's shared settings editor, which is applied
 * just before the activity starts. The route item opens a maps URL, and show-on-map passes
 * coordinates to ActivityFlightareas.
 */
package com.mirerio.MobileParaGuide;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

public final class MenuClickListener implements PopupMenu.OnMenuItemClickListener {

    final AreaPopupMenuListener popupListener;
    /**
     * Holds the area id as text; it must parse as an integer, or opening details or the map throws
     * NumberFormatException.
     */
    final TextView areaId;
    final TextView landingCoords;
    final TextView lat;
    final TextView lon;

    public MenuClickListener(AreaPopupMenuListener popupListener, TextView areaId, TextView landingCoords, TextView lat, TextView lon) {
        this.popupListener = popupListener;
        this.areaId = areaId;
        this.landingCoords = landingCoords;
        this.lat = lat;
        this.lon = lon;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intent intent = null;
        // A new editor is taken on each click and stored on the adapter, so the tab written below
        // belongs to this click.
        popupListener.adapter.editor = popupListener.adapter.settings.edit();

        int itemId = item.getItemId();
        if (itemId == R.id.nearby) {
            intent = new Intent(popupListener.adapter.context, ActivityDetails.class);
            intent.putExtra("SiteID", Integer.parseInt(areaId.getText().toString()));
            // Tab indexes used here: 0 for the default item, 1 for nearby, 2 for weather.
            popupListener.adapter.editor.putInt("current_tab", 1);
        } else if (itemId == R.id.route) {
            // Uses the landing coordinates when that view has text, and otherwise joins lat and
            // lon, giving for example "47.1,8.2", which fills the placeholder of the route URL
            // resource.
            String coordinates = (landingCoords.getText().length() > 0) ? landingCoords.getText().toString() : lat.getText() + "," + lon.getText();
            String uri = popupListener.adapter.context.getResources().getString(R.string.google_maps_route_url, coordinates);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        } else if (itemId == R.id.show_on_map) {
            intent = new Intent(popupListener.adapter.context, ActivityFlightareas.class);
            // Passes the TextView contents as CharSequence extras rather than numbers.
            intent.putExtra("Lat", lat.getText());
            intent.putExtra("Lon", lon.getText());
            intent.putExtra("SiteID", Integer.parseInt(areaId.getText().toString()));
        } else if (itemId == R.id.weather) {
            intent = new Intent(popupListener.adapter.context, ActivityDetails.class);
            intent.putExtra("SiteID", Integer.parseInt(areaId.getText().toString()));
            popupListener.adapter.editor.putInt("current_tab", 2);
        } else {
            intent = new Intent(popupListener.adapter.context, ActivityDetails.class);
            intent.putExtra("SiteID", Integer.parseInt(areaId.getText().toString()));
            popupListener.adapter.editor.putInt("current_tab", 0);
        }

        popupListener.adapter.editor.apply();
        popupListener.adapter.context.startActivity(intent);
        // Returns true so the menu counts the click as handled.
        return true;
    }

}
