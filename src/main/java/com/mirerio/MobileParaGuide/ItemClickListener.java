/*
 * Routes a list item click to one of two static handlers, chosen by an int fixed at construction.
 */
package com.mirerio.MobileParaGuide;

import android.view.View;
import android.widget.AdapterView;

public final class ItemClickListener implements AdapterView.OnItemClickListener {

    public final int kind;

    public ItemClickListener(int kind) {
        this.kind = kind;
    }

    /**
     * Forwards the click to the list handler selected by kind.
     */
    @Override
    public final void onItemClick(AdapterView parent, View v, int pos, long id) {
        switch (this.kind) {
            case 0:
                ActivityFavourites.handleFavouriteClick(parent, v, pos, id);
                break;
            // Every kind other than 0, negative values included, goes to the search-results
            // handler.
            default:
                ActivitySearchResults.onResultItemClick(parent, v, pos, id);
                break;
        }
    }
}
