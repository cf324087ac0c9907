// Stand-in for android-maps-utils' ClusterManager (com.google.maps.android:android-maps-utils 2.x):
// the library is built against Google Play services' Maps SDK, which is not available here, so it
// stands on the stand-in GoogleMap. It keeps the items, and cluster() groups near ones (a grid of
// 100 px cells in world pixels at the map's current whole zoom level, 256 px tiles * 2^zoom) and
// hands the groups to the renderer at once, on the calling thread. Item markers go into
// getMarkerCollection(), cluster markers into getClusterMarkerCollection(); the renderer routes
// their clicks to the cluster, item and item-info-window listeners.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.collections.MarkerManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {
    /** Items closer than this (in world pixels at the current zoom) may share a cluster. */
    private static final double GRID_SIZE_PX = 100.0;
    private static final double TILE_SIZE_PX = 256.0;

    private final GoogleMap mMap;
    private final MarkerManager mMarkerManager;
    private final MarkerManager.Collection mMarkers;
    private final MarkerManager.Collection mClusterMarkers;
    private final List<T> mItems = new ArrayList<>();
    private final ReadWriteLock mItemsLock = new ReentrantReadWriteLock();
    private ClusterRenderer<T> mRenderer;
    private CameraPosition mPreviousCameraPosition;

    private OnClusterClickListener<T> mOnClusterClickListener;
    private OnClusterItemClickListener<T> mOnClusterItemClickListener;
    private OnClusterItemInfoWindowClickListener<T> mOnClusterItemInfoWindowClickListener;

    public ClusterManager(Context context, GoogleMap map, MarkerManager markerManager) {
        mMap = map;
        mMarkerManager = markerManager;
        mClusterMarkers = markerManager.newCollection();
        mMarkers = markerManager.newCollection();
        mRenderer = new DefaultClusterRenderer<>(context, map, this);
        mRenderer.onAdd();
    }

    public MarkerManager.Collection getMarkerCollection() {
        return mMarkers;
    }

    public MarkerManager.Collection getClusterMarkerCollection() {
        return mClusterMarkers;
    }

    public MarkerManager getMarkerManager() {
        return mMarkerManager;
    }

    /** Swaps the renderer: the old one's markers go, the new one gets the listeners and renders at once. */
    public void setRenderer(ClusterRenderer<T> renderer) {
        mRenderer.setOnClusterClickListener(null);
        mRenderer.setOnClusterItemClickListener(null);
        mClusterMarkers.clear();
        mMarkers.clear();
        mRenderer.onRemove();
        mRenderer = renderer;
        mRenderer.onAdd();
        mRenderer.setOnClusterClickListener(mOnClusterClickListener);
        mRenderer.setOnClusterItemClickListener(mOnClusterItemClickListener);
        mRenderer.setOnClusterItemInfoWindowClickListener(mOnClusterItemInfoWindowClickListener);
        cluster();
    }

    public void clearItems() {
        mItemsLock.writeLock().lock();
        try {
            mItems.clear();
        } finally {
            mItemsLock.writeLock().unlock();
        }
    }

    public boolean addItem(T item) {
        mItemsLock.writeLock().lock();
        try {
            return mItems.add(item);
        } finally {
            mItemsLock.writeLock().unlock();
        }
    }

    /** Groups the items for the map's current zoom and has the renderer show the groups. */
    public void cluster() {
        int zoom = (int) mMap.getCameraPosition().zoom;
        double worldSize = TILE_SIZE_PX * Math.pow(2, zoom);
        long cellsPerRow = (long) Math.ceil(worldSize / GRID_SIZE_PX) + 1;
        Map<Long, List<T>> cells = new LinkedHashMap<>();
        mItemsLock.readLock().lock();
        try {
            for (T item : mItems) {
                LatLng p = item.getPosition();
                long cellX = (long) Math.floor(worldX(p.longitude, worldSize) / GRID_SIZE_PX);
                long cellY = (long) Math.floor(worldY(p.latitude, worldSize) / GRID_SIZE_PX);
                cells.computeIfAbsent(cellX * cellsPerRow + cellY, k -> new ArrayList<>()).add(item);
            }
        } finally {
            mItemsLock.readLock().unlock();
        }
        Set<Cluster<T>> clusters = new LinkedHashSet<>();
        for (List<T> items : cells.values()) {
            clusters.add(new StaticCluster<>(items));
        }
        mRenderer.onClustersChanged(clusters);
    }

    private static double worldX(double longitude, double worldSize) {
        return (longitude + 180.0) / 360.0 * worldSize;
    }

    private static double worldY(double latitude, double worldSize) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    /** Re-clusters when the zoom changed since the last camera-idle. */
    @Override
    public void onCameraIdle() {
        CameraPosition position = mMap.getCameraPosition();
        if (mPreviousCameraPosition == null || mPreviousCameraPosition.zoom != position.zoom) {
            mPreviousCameraPosition = position;
            cluster();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return getMarkerManager().onMarkerClick(marker);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        getMarkerManager().onInfoWindowClick(marker);
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        mOnClusterClickListener = listener;
        mRenderer.setOnClusterClickListener(listener);
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        mOnClusterItemClickListener = listener;
        mRenderer.setOnClusterItemClickListener(listener);
    }

    public void setOnClusterItemInfoWindowClickListener(OnClusterItemInfoWindowClickListener<T> listener) {
        mOnClusterItemInfoWindowClickListener = listener;
        mRenderer.setOnClusterItemInfoWindowClickListener(listener);
    }

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {
        void onClusterItemInfoWindowClick(T item);
    }

    /** A group of items; its position is the mean of theirs. */
    private static final class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        private final List<T> items;
        private final LatLng position;

        StaticCluster(List<T> items) {
            this.items = Collections.unmodifiableList(new ArrayList<>(items));
            double lat = 0;
            double lng = 0;
            for (T item : items) {
                lat += item.getPosition().latitude;
                lng += item.getPosition().longitude;
            }
            this.position = new LatLng(lat / items.size(), lng / items.size());
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }

        @Override
        public String toString() {
            return "StaticCluster{position=" + position + ", size=" + items.size() + "}";
        }
    }
}
