/*
 * Saves the chosen hotspot spinner position under "hotspots" through ActivityOptions.editor,
 * applying it on each selection. The raw position is stored, so the order of the spinner entries
 * defines the stored value.
 */
package com.mirerio.MobileParaGuide;

import android.view.View;
import android.widget.AdapterView;

final public class HotspotSpinnerListener implements AdapterView.OnItemSelectedListener {

    final ActivityOptions activity;

    public HotspotSpinnerListener(final ActivityOptions activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.editor.putInt("hotspots", position);
        activity.editor.apply();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
