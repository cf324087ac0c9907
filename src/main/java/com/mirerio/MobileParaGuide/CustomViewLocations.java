/*
 * Shows a list of flight site locations tied to a map. A progress bar from the inflated layout
 * stays visible until renderLocations removes it and appends one row per FlightSite, followed by a
 * separator line. Each row shows a bullet coloured by site type, its coordinates, name and
 * altitude, an optional start direction and optional notes, and it gets a ClickDispatcher holding
 * the map. moveCameraToViewLocation reads a row's coordinate text back and animates the camera
 * there, so the coordinate TextViews carry the data from rendering to clicking.
 */
package com.mirerio.MobileParaGuide;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class CustomViewLocations extends LinearLayout {

    private final Context context;
    /**
     * Set in init and removed from the layout by renderLocations.
     */
    private ProgressBar progressBar;

    public CustomViewLocations(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        // Inflates directly into this view as parent, so loc_loader can be looked up right
        // afterwards.
        inflate(getContext(), R.layout.custom_view_locations, this);
        progressBar = (ProgressBar) findViewById(R.id.loc_loader);
    }

    // entry point for the click listener of a location item
    public static void moveCameraToViewLocation(GoogleMap googleMap, View locationView)
    {
        moveCameraToLocation(googleMap, locationView);
    }

    private static void moveCameraToLocation(GoogleMap googleMap, View locationView)
    {
        // Coordinates come from the row's text, which renderLocations writes with
        // String.valueOf(double), so parseDouble gets the same value back. Empty or non-numeric
        // text throws NumberFormatException.
        TextView latView = locationView.findViewById(R.id.loc_lat);
        TextView lonView = locationView.findViewById(R.id.loc_lon);
        double lat = Double.parseDouble(latView.getText().toString());
        double lon = Double.parseDouble(lonView.getText().toString());
        LatLng coordinates = new LatLng(lat, lon);
        // The zoom is always set to 18, whatever the current zoom is.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(coordinates, 18.0f));
    }

    /**
     * Rows are appended after any existing children. Removing the progress bar a second time does
     * nothing, so a repeated call adds a second set of rows and another separator.
     */
    public void renderLocations(ArrayList<FlightSite> siteLocations, GoogleMap googleMap, int height)
    {
        int resIdDot;
        LayoutInflater inflater;
        inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.removeView(progressBar);
        // inflate one item for each location
        for (FlightSite siteLocation : siteLocations)
        {
            // Type 1 gets red, type 2 green, and any other value, for example 0 or 3, gets blue.
            if( siteLocation.getType() == 1 ) {
                resIdDot = R.color.location_red;
            } else if( siteLocation.getType() == 2 ) {
                resIdDot = R.color.location_green;
            } else {
                resIdDot = R.color.location_blue;
            }

            // attachToRoot is false, so the row gets layout params from this view without being
            // added yet. The addView call at the end of the loop attaches it.
            View v = inflater.inflate(R.layout.location_item, this, false);
            LinearLayout bullet = (LinearLayout) v.findViewById(R.id.bullet);
            bullet.setBackgroundColor(ContextCompat.getColor(getContext(), resIdDot ));
            TextView locLat = (TextView) v.findViewById(R.id.loc_lat);
            locLat.setText( String.valueOf(siteLocation.getLat() ) );
            TextView locLon = (TextView) v.findViewById(R.id.loc_lon);
            locLon.setText( String.valueOf(siteLocation.getLon() ) );
            TextView locName = (TextView) v.findViewById(R.id.loc_name);
            locName.setText( siteLocation.getName() );

            TextView locAltitude = (TextView) v.findViewById(R.id.loc_altitude);
            locAltitude.setText( getResources().getString(R.string.details_loc_height, siteLocation.getAltitude()) );

            TextView locStartDir = v.findViewById(R.id.loc_startdir);
            // Only type 1 shows a start direction. For other types the view is set to GONE, so it
            // takes no space.
            if( siteLocation.getType() == 1 ) {
                locStartDir.setText( getResources().getString(R.string.details_loc_startdir, siteLocation.getStartDir() ) );
            } else {
                locStartDir.setVisibility( View.GONE );
            }

            ArrayList<String> stringArray = new ArrayList<>();
            TextView locDesc = (TextView) v.findViewById(R.id.loc_descr);
            // Description and rules each count only when non-null and non-blank after trimming.
            // The untrimmed text is what gets shown, and if neither counts the notes view is
            // hidden.
            if ( (siteLocation.getDescription() != null && !siteLocation.getDescription().trim().isEmpty()) ||
                    (siteLocation.getRules() != null && !siteLocation.getRules().trim().isEmpty()))
            {
                if ( (siteLocation.getDescription() != null && !siteLocation.getDescription().trim().isEmpty())) {
                    stringArray.add( siteLocation.getDescription() );
                }
                if ( (siteLocation.getRules() != null && !siteLocation.getRules().trim().isEmpty())) {
                    stringArray.add( siteLocation.getRules() );
                }
                // This branch guarantees one or two entries. With both, description and rules are
                // separated by a blank line; with one, it is shown alone.
                String text = stringArray.size() > 1 ? TextUtils.join("\n\n", stringArray) : stringArray.get(0); // join all matching array entries
                locDesc.setText( text );
                // Lets the user select and copy the notes.
                locDesc.setTextIsSelectable(true);
            } else {
                locDesc.setVisibility(View.GONE);
            }
            v.setOnClickListener( new ClickDispatcher( 8, googleMap ) );
            this.addView(v);
        }

        // add separator line
        LinearLayout borderRight = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParamsBorderRight = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        // The separator spans the full width and is 2 dp high, converted with AppUtils.dp2int.
        layoutParamsBorderRight.height = AppUtils.dp2int(getContext(), 2);
        borderRight.setBackgroundColor( Color.parseColor("#f1f1f1"));
        borderRight.setLayoutParams( layoutParamsBorderRight );
        this.addView(borderRight);
    }
}
