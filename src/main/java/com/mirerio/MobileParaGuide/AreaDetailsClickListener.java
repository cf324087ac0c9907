/*
 * Click handler for a list row that opens ActivityDetails for the area whose id is shown beside
 * the clicked view, passing that id and the saved tab index.
 */
package com.mirerio.MobileParaGuide;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class AreaDetailsClickListener implements View.OnClickListener {
    final AreaListAdapter adapter;

    public AreaDetailsClickListener(AreaListAdapter listAdapter) {
        this.adapter = listAdapter;
    }

    public void onClick(View v) {
        // The id is looked up through the clicked view's parent, so that parent must be a
        // RelativeLayout containing R.id.area_id. Id text that is not an integer makes parseInt
        // throw NumberFormatException.
        TextView flightareaID = (TextView) ((RelativeLayout) v.getParent()).findViewById(R.id.area_id);
        Intent intent = new Intent(adapter.context, ActivityDetails.class);
        intent.putExtra("SiteID", Integer.parseInt(flightareaID.getText().toString()));
        // Tab 0 is used when no current_tab value has been saved.
        intent.putExtra("CurrentTab", adapter.settings.getInt("current_tab", 0));
        adapter.context.startActivity(intent);
    }
}
