/*
 * Lists the favourite areas saved in settings as a comma-separated id string, with the resource
 * default used when nothing is stored. AreaDatabase groups them by country, and they are shown
 * expanded in an ExpandableListView. The menu action folds and unfolds every group, and isExpanded
 * tracks the current state.
 */
package com.mirerio.MobileParaGuide;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.List;

public class ActivityFavourites extends Billing {

    private ExpandableListView favouritesList;
    private List<CountryAreas> areaHeaders;
    /**
     * Starts as true because onCreate expands every group.
     */
    private Boolean isExpanded = true;

    private static void onFavouriteClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public static void handleFavouriteClick(AdapterView<?> parent, View view, int position, long id) {
        onFavouriteClick(parent, view, position, id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);

        favouritesList = findViewById(R.id.favourites);
        TextView noResult = findViewById(R.id.no_result);

        String favsStr = settings.getString("favourites", getResources().getString(R.string.favourites));
        String[] favs = TextUtils.split(favsStr, ",");
        // Counts the stored ids rather than the areas found, so the title number can differ from
        // the list. An empty string splits into no ids, giving 0.
        int foundAreas = favs.length;

        this.setTitle(getResources().getString(R.string.title_activity_favourites) + " (" + foundAreas + ")");

        super.initInterstitials();

        areaHeaders = (new AreaDatabase(this)).getFavourites(favsStr);

        // With no areas found, only the no-result text is shown and the list gets no adapter.
        if (areaHeaders.size() > 0) {
            AreaListAdapter adapter = new AreaListAdapter(this, areaHeaders, settings);
            favouritesList.setAdapter(adapter);
            favouritesList.setOnItemClickListener(new ItemClickListener(0));
            expandAll(areaHeaders.size(), favouritesList);
        } else {
            noResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_areas, menu);
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                break;
            case R.id.collapse_expand:
                if (isExpanded) {
                    // Uses the size of areaHeaders from onCreate, so when it is empty both loops
                    // do nothing.
                    collapseAll(areaHeaders.size(), favouritesList);
                    isExpanded = false;
                } else {
                    expandAll(areaHeaders.size(), favouritesList);
                    isExpanded = true;
                }
                break;
        }
        return true;
    }

    private void expandAll(int count, ExpandableListView lvExp) {
        for (int i = 0; i < count; i++) {
            lvExp.expandGroup(i);
        }
    }

    private void collapseAll(int count, ExpandableListView lvExp) {
        for (int i = 0; i < count; i++) {
            lvExp.collapseGroup(i);
        }
    }
}
