/*
 * Holds the views of one area list row; it has no methods, so other classes set and read its
 * package-private fields directly.
 */
package com.mirerio.MobileParaGuide;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AreaViewHolder {
  TextView areaName;
  TextView areaId;
  TextView areaLat;
  TextView areaLon;
  TextView areaLandingCoords;
  TextView areaVicinity;
  ImageView areaIcon;
  ImageView areaMoreBtn;
  ImageView areaRemoveFavourite;
  LinearLayout desc;
}
