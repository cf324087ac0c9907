/*
 * Runs a free-text search from a search intent and shows the matching areas in an expandable list
 * grouped per CountryAreas entry. handleIntent runs from both onCreate and onNewIntent. It reads
 * the filter values the search screen stored and passes them with the query to
 * AreaDatabase.searchAreas. It then shows either the fully expanded list or a no-result message. A
 * menu item toggles all groups between expanded and collapsed, using isExpanded and the current
 * areas.
 */
package com.mirerio.MobileParaGuide;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.List;

/**
 * Displays the results from free text searching
 */
public class ActivitySearchResults extends Billing {

    private List<CountryAreas> areas;
    private ExpandableListView areasList;
    /**
     * Tracks whether the groups were last expanded, so the menu toggle knows which way to go; it
     * starts true because results open expanded.
     */
    private Boolean isExpanded = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchresult);

        areasList = findViewById(R.id.areas);
        handleIntent(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_areas, menu);
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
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
                    // One group per CountryAreas entry, so the area count doubles as the group
                    // count.
                    collapseAll(areas.size(), areasList);
                    isExpanded = false;
                } else {
                    expandAll(areas.size(), areasList);
                    isExpanded = true;
                }
                break;
        }
        return true;
    }

    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            TextView no_result = findViewById(R.id.no_result);

            String query = intent.getStringExtra(SearchManager.QUERY);

            // The checkbox states become numeric codes for the query: hill 1, towing 3 and
            // transport 1 when set, 0 otherwise.
            Integer typeHill = settings.getBoolean("typeHill", getResources().getBoolean(R.bool.type_hill)) ? 1 : 0;
            Integer typeTowing = settings.getBoolean("typeTowing", getResources().getBoolean(R.bool.type_towing)) ? 3 : 0;
            Integer typeTransport = settings.getBoolean("transport", getResources().getBoolean(R.bool.transport)) ? 1 : 0;

            Integer htDiffMin = settings.getInt("htDiffMin", getResources().getInteger(R.integer.ht_diff_min));
            Integer htDiffMax = settings.getInt("htDiffMax", getResources().getInteger(R.integer.ht_diff_max));

            AreaDatabase db = new AreaDatabase(this);
            // Only a non-null query runs the search and sets the title with the query in quotes.
            if (query != null) {

                areas = db.searchAreas(query, typeHill, typeTowing, typeTransport, htDiffMin, htDiffMax);
                setTitle(getResources().getString(R.string.title_activity_results) + " \"" + query + "\"");
            }

            // Non-empty results replace the message with the list, fully expanded, and isExpanded
            // is reset so the next toggle collapses.
            if (areas.size() > 0) {
                no_result.setVisibility(View.GONE);
                areasList.setVisibility(View.VISIBLE);
                AreaListAdapter adapter = new AreaListAdapter(this, areas, settings);
                areasList.setAdapter(adapter);


                areasList.setOnItemClickListener((parent, v, position, id) -> {
                });

                expandAll(areas.size(), areasList);
                isExpanded = true;
            } else {
                // With no matches the list is hidden and the no-result text shown.
                areasList.setVisibility(View.GONE);
                no_result.setText(R.string.searching_result);
                no_result.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Expands groups 0 through count-1.
     */
    private void expandAll(int count, ExpandableListView list) {
        for (int i = 0; i < count; i++) {
            list.expandGroup(i);
        }
    }

    /**
     * Collapses groups 0 through count-1.
     */
    private void collapseAll(int count, ExpandableListView list) {
        for (int i = 0; i < count; i++) {
            list.collapseGroup(i);
        }
    }

    /**
     * A result row click does nothing, like the list's own click listener.
     */
    public static void onResultItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

}
