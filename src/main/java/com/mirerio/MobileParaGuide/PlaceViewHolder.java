/*
 * Holds one places row's child views, so PlacesAdapter.getView looks them up once per inflated row
 * and reuses them through the row's tag.
 */
package com.mirerio.MobileParaGuide;

import android.widget.ImageView;
import android.widget.TextView;

public final class PlaceViewHolder {
    ImageView placeIcon;
    ImageView placeRating;
    ImageView placeMore;
    TextView placeVicinity;
    TextView placeName;
    TextView placeId;
    TextView placeCoords;
    TextView placeDistance;

    PlaceViewHolder() {
        super();
    }
}
