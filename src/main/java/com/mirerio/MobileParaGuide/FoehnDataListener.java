package com.mirerio.MobileParaGuide;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

/**
 * Renders the west, central and east foehn series from a database snapshot into the activity's
 * chart.
 */
final public class FoehnDataListener implements z8.m_2 {

    final ActivityFoehn activity;

    public FoehnDataListener(final ActivityFoehn activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelled(z8.c_2 databaseError) {
        ProgressBar progressBar = activity.findViewById(R.id.progress_foehn);
        progressBar.setVisibility(View.GONE);
        // This fixed English text is not taken from the string resources.
        String msg = "Sorry! Please try again later!";
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDataChange(z8.b_2 dataSnapshot) {

        // The chart is built only when dataSnapshot.a.D is not empty. The progress bar below is
        // hidden in both cases.
        if(!dataSnapshot.a.D.isEmpty()) {
            RegionSeriesData data = dataSnapshot.b(RegionSeriesData.class);
            FlightRouteChart flightRouteChart = new FlightRouteChart(activity);
            flightRouteChart.renderChart(data.getWest(), data.getCentral(), data.getEast());
        }

        ProgressBar progressBar = activity.findViewById(R.id.progress_foehn);
        progressBar.setVisibility(View.GONE);
    }
}
