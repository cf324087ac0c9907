// Stand-in for Google Maps SDK's Marker (play-services-maps): Google Play services and a map
// renderer are not available here. A marker on the stand-in GoogleMap: it keeps position, title,
// snippet and visibility, and asks its map to remove it, redraw it or show/hide its info window.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private final LatLng position;
    private final String title;
    private final String snippet;
    private boolean visible;

    /** Made by GoogleMap.addMarker (the SDK's constructor takes an internal delegate instead). */
    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.visible = options.isVisible();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        map.onMapObjectChanged(this);
    }

    public void remove() {
        map.onMapObjectRemoved(this);
    }

    public void showInfoWindow() {
        map.setInfoWindowShown(this, true);
    }

    public void hideInfoWindow() {
        map.setInfoWindowShown(this, false);
    }

    public boolean isInfoWindowShown() {
        return map.isInfoWindowShown(this);
    }

    @Override
    public String toString() {
        return "Marker{title=" + title + ", position=" + position + ", visible=" + visible + "}";
    }
}
