// Stand-in for Google Maps SDK's CameraUpdate (play-services-maps): Google Play services are not
// available here. A camera change made by CameraUpdateFactory; GoogleMap.moveCamera/animateCamera
// work out the new camera from it against the map's current state (view size, padding).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Change {
        CameraPosition apply(GoogleMap map);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
