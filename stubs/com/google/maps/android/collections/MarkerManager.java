// Stand-in for android-maps-utils' MarkerManager (com.google.maps.android:android-maps-utils 2.x,
// package collections): the library is built against Google Play services' Maps SDK, which is not
// available here, so it stands on the stand-in GoogleMap. It registers itself (posted to the main
// thread, as the library does) as the map's marker-click listener, info-window-click listener and
// info window adapter, and hands each marker's click, info-window click and info window to the
// Collection that added the marker.
package com.google.maps.android.collections;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class MarkerManager implements GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener,
        GoogleMap.InfoWindowAdapter {
    private final GoogleMap mMap;
    private final Map<Marker, Collection> mAllObjects = new HashMap<>();

    public MarkerManager(GoogleMap map) {
        mMap = map;
        // Only the info-window-click listener, marker-click listener and info window adapter are
        // set here; android-maps-utils also sets itself as the map's info-window-long-click and
        // marker-drag listener, so in this stub those events never reach a Collection.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mMap != null) {
                mMap.setOnInfoWindowClickListener(this);
                mMap.setOnMarkerClickListener(this);
                mMap.setInfoWindowAdapter(this);
            }
        });
    }

    public Collection newCollection() {
        return new Collection();
    }

    @Override
    public View getInfoWindow(Marker marker) {
        Collection collection = mAllObjects.get(marker);
        if (collection != null && collection.mInfoWindowAdapter != null) {
            return collection.mInfoWindowAdapter.getInfoWindow(marker);
        }
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        Collection collection = mAllObjects.get(marker);
        if (collection != null && collection.mInfoWindowAdapter != null) {
            return collection.mInfoWindowAdapter.getInfoContents(marker);
        }
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        Collection collection = mAllObjects.get(marker);
        if (collection != null && collection.mInfoWindowClickListener != null) {
            collection.mInfoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Collection collection = mAllObjects.get(marker);
        return collection != null && collection.mMarkerClickListener != null
                && collection.mMarkerClickListener.onMarkerClick(marker);
    }

    public class Collection {
        private final Set<Marker> mObjects = new LinkedHashSet<>();
        private GoogleMap.OnMarkerClickListener mMarkerClickListener;
        private GoogleMap.OnInfoWindowClickListener mInfoWindowClickListener;
        private GoogleMap.InfoWindowAdapter mInfoWindowAdapter;

        public Collection() {
        }

        public Marker addMarker(MarkerOptions opts) {
            Marker marker = mMap.addMarker(opts);
            mObjects.add(marker);
            mAllObjects.put(marker, this);
            return marker;
        }

        public boolean remove(Marker marker) {
            if (mObjects.remove(marker)) {
                mAllObjects.remove(marker);
                marker.remove();
                return true;
            }
            return false;
        }

        public void clear() {
            for (Marker marker : new ArrayList<>(mObjects)) {
                marker.remove();
                mAllObjects.remove(marker);
            }
            mObjects.clear();
        }

        public void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener markerClickListener) {
            mMarkerClickListener = markerClickListener;
        }

        public void setOnInfoWindowClickListener(GoogleMap.OnInfoWindowClickListener infoWindowClickListener) {
            mInfoWindowClickListener = infoWindowClickListener;
        }

        public void setInfoWindowAdapter(GoogleMap.InfoWindowAdapter infoWindowAdapter) {
            mInfoWindowAdapter = infoWindowAdapter;
        }
    }
}
