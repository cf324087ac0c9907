// Stand-in for Google Maps SDK's BitmapDescriptorFactory (play-services-maps): Google Play services
// are not available here. Makes marker image handles.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
