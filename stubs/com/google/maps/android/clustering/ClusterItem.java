// Stand-in for android-maps-utils' ClusterItem (com.google.maps.android:android-maps-utils 2.x): the
// library is built against Google Play services' Maps SDK, which is not available here. An item
// that ClusterManager places and groups.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
