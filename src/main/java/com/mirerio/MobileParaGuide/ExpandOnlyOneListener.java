/*
 * Collapses the previously expanded group whenever a different group expands, so opening one group
 * closes the one opened before it.
 */
package com.mirerio.MobileParaGuide;

import android.widget.ExpandableListView;

public final class ExpandOnlyOneListener implements ExpandableListView.OnGroupExpandListener
{

    final ExpandableListView weatherList;
    int previousItem = -1;

    final WeatherForecastTask task;

    public ExpandOnlyOneListener(WeatherForecastTask weatherForecastTask, ExpandableListView listView) {

        this.task = weatherForecastTask;
        weatherList = listView;
    }

    public void onGroupExpand(int groupPosition) {
        // Re-expanding the same group skips the collapse, so that group is not closed right after
        // it opens.
        if (groupPosition != previousItem)
            weatherList.collapseGroup(previousItem);
        previousItem = groupPosition;
    }
}
