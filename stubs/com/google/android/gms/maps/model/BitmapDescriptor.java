// Stand-in for Google Maps SDK's BitmapDescriptor (play-services-maps): Google Play services are not
// available here. A handle to a marker image; this one remembers the drawable resource it was made
// from (equal resources give equal descriptors).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BitmapDescriptor && ((BitmapDescriptor) o).resourceId == resourceId;
    }

    @Override
    public int hashCode() {
        return resourceId;
    }
}
