package com.mirerio.MobileParaGuide;

import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;

/**
 * Captures the day's values when it is created and passes them on, unchanged, with each click.
 */
public final class ForecastDayClickListener implements View.OnClickListener
{

    public final LinearLayout layout;
    public final String pinLocation;
    public final RegionStore dayDataElement;
    public final String dayFormatted;
    public final RegionInfo regionData;
    public final HashMap regionDataJSON;
    public final FlyableRegionListener regionListener;

    public ForecastDayClickListener(FlyableRegionListener multipleregionmarkers, LinearLayout linearlayout, String s, RegionStore regionStore, String s1, RegionInfo regionData1_, HashMap regionDataJSON1_) {

        regionListener = multipleregionmarkers;
        layout = linearlayout;
        pinLocation = s;
        dayDataElement = regionStore;
        dayFormatted = s1;
        regionData = regionData1_;
        regionDataJSON = regionDataJSON1_;
    }

    @Override
    public final void onClick(View view)
    {
        // The clicked view is passed last, after the captured values.
        FlyableRegionListener.onForecastDayClick(regionListener, layout, pinLocation, dayDataElement, dayFormatted, regionData, regionDataJSON, view);
    }
}
