/*
 * Toggles the details map between satellite and terrain on each click and saves the chosen type in
 * shared preferences.
 */
package com.mirerio.MobileParaGuide;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public final class MapTypeToggleListener implements View.OnClickListener {
  final ActivityDetails activity;

  public MapTypeToggleListener(ActivityDetails activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // A stored 0, or the resource default when nothing is stored yet, means terrain, so the click
    // switches to satellite and stores 1. Any other value switches back to terrain and stores 0,
    // and the button image then shows the type the next click leads to.
    if (activity.settings.getInt("map_type_details", activity.getResources().getInteger(R.integer.map_type)) == 0) {
      activity.mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
      activity.switchMapType.setImageResource(R.drawable.btn_maptype_terrain);
      activity.editor.putInt("map_type_details", 1);
      activity.editor.apply();
    } else {
      activity.mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
      activity.switchMapType.setImageResource(R.drawable.btn_maptype_satelite);
      activity.editor.putInt("map_type_details", 0);
      activity.editor.apply();
    }
  }
}
