// Stand-in for android-maps-utils' Cluster (com.google.maps.android:android-maps-utils 2.x): the
// library is built against Google Play services' Maps SDK, which is not available here. A group of
// near items as ClusterManager.cluster() found them.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

public interface Cluster<T extends ClusterItem> {
    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}
