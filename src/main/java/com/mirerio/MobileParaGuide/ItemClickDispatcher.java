/*
 * Routes list item clicks to one of two handlers chosen by index. 0 calls
 * PlacesSearchTask.handleItemClick and any other value calls WebcamListListener.onWebcamItemClick,
 * passing target cast to that class together with the click arguments.
 */
package com.mirerio.MobileParaGuide;

import android.view.View;
import android.widget.AdapterView;

public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {
    public final int index;
    public final Object target;

    public ItemClickDispatcher(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        switch (this.index) {
            case 0:
                // target must be of the class the index selects, or the cast throws
                // ClassCastException.
                PlacesSearchTask.handleItemClick((PlacesSearchTask) target, adapterView, view, position, id);
                return;
            default:
                WebcamListListener.onWebcamItemClick((WebcamListListener) target, adapterView, view, position, id);
                return;
        }
    }
}
