/*
 * Saves the selected places type and reloads the nearby list for the current area whenever the
 * spinner selection changes.
 */
package com.mirerio.MobileParaGuide;

import android.view.View;
import android.widget.AdapterView;

public final class PlacesTypeSelectedListener implements AdapterView.OnItemSelectedListener {
  final ActivityDetails activity;

  public PlacesTypeSelectedListener(ActivityDetails activity) {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    activity.editor.putInt("places_type", position);
    activity.editor.apply();
    // force reload on changing selection
    activity.placesLoaded = false;
    // Position 0 loads webcams; any higher position is passed on as the Google Places type to
    // search for.
    if (position > 0) {
      activity.getGooglePlaces(activity.area, position);
    } else {
      activity.getWebcams(activity.area);
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }
}
