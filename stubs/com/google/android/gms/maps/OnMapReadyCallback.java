// Stand-in for Google Maps SDK's OnMapReadyCallback (play-services-maps): Google Play services are
// not available here. Called by SupportMapFragment.getMapAsync once the map can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
