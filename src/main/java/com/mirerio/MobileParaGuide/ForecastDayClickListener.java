/*
 * Captures the state of one region dialog for a click handler. The constructor stores the dialog
 * layout, today's date string and store, the region id and info, and a values map. Each click
 * passes them, with the clicked view, to the static FlyableRegionListener.onForecastDayClick.
 */
package com.mirerio.MobileParaGuide;

import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;

public final class ForecastDayClickListener implements View.OnClickListener
{

    public final LinearLayout layout;
    public final String todayString;
    public final RegionStore today;
    public final String regionId;
    public final RegionInfo regionInfo;
    public final HashMap todayValues;
    public final FlyableRegionListener regionListener;

    public ForecastDayClickListener(FlyableRegionListener listener, LinearLayout regionDialog, String todayDate, RegionStore todayStore, String clickedRegionId, RegionInfo info, HashMap values) {

        regionListener = listener;
        layout = regionDialog;
        todayString = todayDate;
        today = todayStore;
        regionId = clickedRegionId;
        regionInfo = info;
        todayValues = values;
    }

    @Override
    public final void onClick(View view)
    {
        // The listener is passed in as an explicit first argument because onForecastDayClick is
        // called through the class, not on an instance.
        FlyableRegionListener.onForecastDayClick(regionListener, layout, todayString, today, regionId, regionInfo, todayValues, view);
    }
}
