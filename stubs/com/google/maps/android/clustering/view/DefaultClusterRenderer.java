// Stand-in for android-maps-utils' DefaultClusterRenderer (com.google.maps.android:android-maps-utils
// 2.x): the library is built against Google Play services' Maps SDK, which is not available here.
// It shows what ClusterManager.cluster() found, at once and on the calling thread: a group of 4 or
// more items gets one cluster marker in the manager's cluster collection (fresh MarkerOptions at the
// group's position through onBeforeClusterRendered), smaller groups get one marker per item in the
// manager's item collection (fresh MarkerOptions through onBeforeClusterItemRendered). An item that
// keeps its own marker from one clustering to the next keeps the same Marker. Clicks on those
// markers go to the cluster, item and item-info-window listeners.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DefaultClusterRenderer<T extends ClusterItem> implements ClusterRenderer<T> {
    private static final int MIN_CLUSTER_SIZE = 4;

    private final GoogleMap mMap;
    private final ClusterManager<T> mClusterManager;
    private final Map<T, Marker> mItemMarkers = new HashMap<>();
    private final Map<Marker, T> mMarkerItems = new HashMap<>();
    private final Map<Marker, Cluster<T>> mMarkerClusters = new HashMap<>();

    private ClusterManager.OnClusterClickListener<T> mClickListener;
    private ClusterManager.OnClusterItemClickListener<T> mItemClickListener;
    private ClusterManager.OnClusterItemInfoWindowClickListener<T> mItemInfoWindowClickListener;

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        mMap = map;
        mClusterManager = clusterManager;
    }

    @Override
    public void onAdd() {
        mClusterManager.getMarkerCollection().setOnMarkerClickListener(
                marker -> mItemClickListener != null && mItemClickListener.onClusterItemClick(mMarkerItems.get(marker)));
        mClusterManager.getMarkerCollection().setOnInfoWindowClickListener(marker -> {
            if (mItemInfoWindowClickListener != null) {
                mItemInfoWindowClickListener.onClusterItemInfoWindowClick(mMarkerItems.get(marker));
            }
        });
        mClusterManager.getClusterMarkerCollection().setOnMarkerClickListener(
                marker -> mClickListener != null && mClickListener.onClusterClick(mMarkerClusters.get(marker)));
    }

    @Override
    public void onRemove() {
        mClusterManager.getMarkerCollection().setOnMarkerClickListener(null);
        mClusterManager.getMarkerCollection().setOnInfoWindowClickListener(null);
        mClusterManager.getClusterMarkerCollection().setOnMarkerClickListener(null);
    }

    @Override
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        Set<T> shownAsItems = new HashSet<>();
        for (Cluster<T> cluster : clusters) {
            if (!shouldRenderAsCluster(cluster)) {
                shownAsItems.addAll(cluster.getItems());
            }
        }
        // item markers that are no longer shown on their own go
        for (Iterator<Map.Entry<T, Marker>> it = mItemMarkers.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<T, Marker> entry = it.next();
            if (!shownAsItems.contains(entry.getKey())) {
                mClusterManager.getMarkerCollection().remove(entry.getValue());
                mMarkerItems.remove(entry.getValue());
                it.remove();
            }
        }
        // cluster markers are made anew each time
        for (Marker marker : mMarkerClusters.keySet()) {
            mClusterManager.getClusterMarkerCollection().remove(marker);
        }
        mMarkerClusters.clear();

        for (Cluster<T> cluster : clusters) {
            if (shouldRenderAsCluster(cluster)) {
                MarkerOptions markerOptions = new MarkerOptions().position(cluster.getPosition());
                onBeforeClusterRendered(cluster, markerOptions);
                Marker marker = mClusterManager.getClusterMarkerCollection().addMarker(markerOptions);
                mMarkerClusters.put(marker, cluster);
            } else {
                for (T item : cluster.getItems()) {
                    if (mItemMarkers.containsKey(item)) {
                        continue;
                    }
                    MarkerOptions markerOptions = new MarkerOptions().position(item.getPosition());
                    onBeforeClusterItemRendered(item, markerOptions);
                    Marker marker = mClusterManager.getMarkerCollection().addMarker(markerOptions);
                    mItemMarkers.put(item, marker);
                    mMarkerItems.put(marker, item);
                }
            }
        }
    }

    private boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return cluster.getSize() >= MIN_CLUSTER_SIZE;
    }

    /** Called before an item's marker is added; sets the item's title and snippet, if any. */
    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
        if (item.getTitle() != null && item.getSnippet() != null) {
            markerOptions.title(item.getTitle());
            markerOptions.snippet(item.getSnippet());
        } else if (item.getTitle() != null) {
            markerOptions.title(item.getTitle());
        } else if (item.getSnippet() != null) {
            markerOptions.title(item.getSnippet());
        }
    }

    /** Called before a cluster's marker is added; the stand-in map draws it with its default dot. */
    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
    }

    /** The marker showing this item on its own, or null while the item is inside a cluster marker. */
    public Marker getMarker(T clusterItem) {
        return mItemMarkers.get(clusterItem);
    }

    @Override
    public void setOnClusterClickListener(ClusterManager.OnClusterClickListener<T> listener) {
        mClickListener = listener;
    }

    @Override
    public void setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener<T> listener) {
        mItemClickListener = listener;
    }

    @Override
    public void setOnClusterItemInfoWindowClickListener(ClusterManager.OnClusterItemInfoWindowClickListener<T> listener) {
        mItemInfoWindowClickListener = listener;
    }
}
