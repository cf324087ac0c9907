/*
 * Builds the map marker info window from one view that is inflated in the constructor and reused
 * for every marker, filling its title and snippet on each request.
 */
package com.mirerio.MobileParaGuide;

import android.app.Activity;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public final class FlightareaInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private final View mContents;

    public FlightareaInfoWindowAdapter(Activity activity) {
        this.mContents = activity.getLayoutInflater().inflate(R.layout.flightarea_infowindow_contents, null);
    }

    private void render(Marker region, View view) {
        String title = region.getTitle();
        TextView titleUi = ((TextView) view.findViewById(R.id.title));
        // Because the view is shared, both branches must set the text, or a marker without a title
        // would show the previous marker's title.
        if (title != null) {
            SpannableString titleText = new SpannableString(title);
            titleUi.setText(titleText);
        } else {
            titleUi.setText("");
        }

        String snippet = region.getSnippet();
        TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
        // A snippet of two characters or fewer is blanked; for example "ab" shows nothing, while
        // "abc" is shown.
        if (snippet != null && snippet.length() > 2) {
            SpannableString snippetText = new SpannableString(snippet);
            snippetUi.setText(snippetText);
        } else {
            snippetUi.setText("");
        }
    }

    @Override
    public View getInfoContents(Marker region) {
        // The map calls this only when getInfoWindow returns null, and getInfoWindow here always
        // returns the shared view.
        return null;
    }

    @Override
    public View getInfoWindow(Marker region) {
        render(region, mContents);
        return mContents;
    }
}
