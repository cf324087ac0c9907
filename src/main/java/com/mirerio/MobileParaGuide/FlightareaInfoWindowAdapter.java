package com.mirerio.MobileParaGuide;

import android.app.Activity;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

/**
 * One inflated view is reused for every region. Each call overwrites its title and snippet.
 */
public final class FlightareaInfoWindowAdapter implements k6.a_2 {
    private final View mContents;

    public FlightareaInfoWindowAdapter(Activity activity) {
        this.mContents = activity.getLayoutInflater().inflate(R.layout.flightarea_infowindow_contents, null);
    }

    private void render(m6.e_2 region, View view) {
        String title = region.c();
        TextView titleUi = ((TextView) view.findViewById(R.id.title));
        if (title != null) {
            SpannableString titleText = new SpannableString(title);
            titleUi.setText(titleText);
        } else {
            titleUi.setText("");
        }

        String snippet = region.b();
        TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
        // A snippet of two characters or fewer is shown blank.
        if (snippet != null && snippet.length() > 2) {
            SpannableString snippetText = new SpannableString(snippet);
            snippetUi.setText(snippetText);
        } else {
            snippetUi.setText("");
        }
    }

    @Override
    public View getInfoContents(m6.e_2 region) {
        return null;
    }

    @Override
    public View getInfoWindow(m6.e_2 region) {
        render(region, mContents);
        return mContents;
    }
}
