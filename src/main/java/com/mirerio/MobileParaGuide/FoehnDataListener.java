/*
 * Receives foehn data from a Firebase value query for ActivityFoehn. When data exists, it
 * deserializes a RegionSeriesData and renders the west, central and east series through a new
 * FlightRouteChart; on cancellation it shows a retry toast. Both paths hide the activity's
 * progress_foehn spinner, so it never stays visible after a response.
 */
package com.mirerio.MobileParaGuide;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

final public class FoehnDataListener implements ValueEventListener {

    final ActivityFoehn activity;

    public FoehnDataListener(final ActivityFoehn activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        ProgressBar progressBar = activity.findViewById(R.id.progress_foehn);
        progressBar.setVisibility(View.GONE);
        String msg = "Sorry! Please try again later!";
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {

        // The chart is built only when dataSnapshot holds data. The progress bar below is
        // hidden in both cases.
        if(dataSnapshot.exists()) {
            // getValue maps the snapshot onto RegionSeriesData by property, and a fresh chart is
            // built on every data change.
            RegionSeriesData data = dataSnapshot.getValue(RegionSeriesData.class);
            FlightRouteChart flightRouteChart = new FlightRouteChart(activity);
            flightRouteChart.renderChart(data.getWest(), data.getCentral(), data.getEast());
        }

        ProgressBar progressBar = activity.findViewById(R.id.progress_foehn);
        progressBar.setVisibility(View.GONE);
    }
}
