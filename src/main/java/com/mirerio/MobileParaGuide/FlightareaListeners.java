/*
 * Adapts the cluster manager's cluster click, marker click and info window click callbacks to
 * static handlers on ActivityFlightareas, passing the stored activity along with the clicked
 * cluster or item.
 */
package com.mirerio.MobileParaGuide;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;

public final class FlightareaListeners implements ClusterManager.OnClusterItemInfoWindowClickListener<AreaClusterItem>,
        ClusterManager.OnClusterClickListener<AreaClusterItem>, ClusterManager.OnClusterItemClickListener<AreaClusterItem> {
    public final ActivityFlightareas flightareas;

    public FlightareaListeners(ActivityFlightareas flightareas) {
        this.flightareas = flightareas;
    }

    @Override
    public boolean onClusterClick(Cluster<AreaClusterItem> cluster) {
        // The handler's boolean is returned unchanged; true tells the cluster manager the click is
        // consumed and its default handling is skipped.
        return ActivityFlightareas.onClusterClicked(flightareas, cluster);
    }

    @Override
    public boolean onClusterItemClick(AreaClusterItem item) {
        return ActivityFlightareas.onAreaMarkerClick(flightareas, item);
    }

    @Override
    public void onClusterItemInfoWindowClick(AreaClusterItem item) {
        ActivityFlightareas.onAreaInfoWindowClick(flightareas, item);
    }
}
