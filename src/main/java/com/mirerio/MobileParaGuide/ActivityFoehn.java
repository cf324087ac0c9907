/*
 * Shows Foehn pressure data through a listener on the "pressure" database reference. A description
 * is shown until the user taps it once; the tap hides it and saves "FoehnRead", so it stays hidden
 * afterwards.
 */
package com.mirerio.MobileParaGuide;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

public class ActivityFoehn extends Billing {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foehn);

        super.initInterstitials();

        database.getReference("pressure").addValueEventListener(new FoehnDataListener(this));

        boolean foehnRead = settings.getBoolean("FoehnRead", false);
        if (!foehnRead) {
            TextView foehnDescription = findViewById(R.id.foehn_description);
            foehnDescription.setVisibility(View.VISIBLE);
            foehnDescription.setOnClickListener(new ClickDispatcher(3, this));
        }
    }

    private void onDescriptionClick(View v) {
        v.setVisibility(View.GONE);
        editor.putBoolean("FoehnRead", true).apply();
    }

    public static void handleDescriptionClick(ActivityFoehn activity, View id) {
        activity.onDescriptionClick(id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return true;
    }
}
