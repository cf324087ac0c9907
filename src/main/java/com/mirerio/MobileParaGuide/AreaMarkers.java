/*
 * Draws a flight area's sites as markers on a Google map, positions the camera, and then may
 * overlay thermal hotspot markers that AreaDatabase returns for the visible region. addMarker
 * picks one of three camera cases by site count: fit the bounds of several sites, zoom 16 on a
 * single site, or, with no sites, a fallback marker at the area's own coordinates. Hotspot markers
 * are kept in a static list shared across calls, so the next redraw can remove them.
 */
package com.mirerio.MobileParaGuide;

import android.content.Context;
import android.content.res.Configuration;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

final public class AreaMarkers {

    /**
     * Static, so it outlives any one map; createHotspotMarkers empties it before each refill.
     */
    final private static List<Marker> hotspotMarkers = new ArrayList<>();

    public static void addMarker(Context context, FlightArea flightArea, GoogleMap mMap) {
        LatLngBounds.Builder mapCameraBuilder = new LatLngBounds.Builder();

        int screenSize = context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;

        // Despite its name, this is the padding passed to newLatLngBounds below: 120 dp on
        // extra-large screens, otherwise 60 dp, converted by AppUtils.dp2int.
        int zoomMin = AppUtils.dp2int(context, (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) ? 120 : 60);

        // start from an empty map
        mMap.clear();

        List<FlightSite> locations = flightArea.getLocations();

        for (FlightSite site : locations) {
            int markerIcon = R.drawable.mk_hill_site;
            String snippet = null;

            // Type 1 keeps the hill icon and gets a start-direction snippet; type 2 uses the
            // landing icon; any other type, such as 0 or 3, uses the towing icon with no snippet.
            if (site.getType() == 1) {
                snippet = context.getResources().getString(R.string.details_loc_startdir, site.getStartDir());
            } else if (site.getType() == 2) {
                markerIcon = R.drawable.mk_landing_site;
            } else {
                markerIcon = R.drawable.mk_towing_site;
            }

            LatLng location = new LatLng(site.getLat(), site.getLon());
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
            markerOptions.position(location);
            markerOptions.title(site.getName());
            markerOptions.snippet(snippet);
            mMap.addMarker(markerOptions);
            // Each site widens the bounds for the multi-site case; build() is only called when
            // more than one site was included, so it never runs on an empty builder.
            mapCameraBuilder.include(location);
        }

        mMap.getUiSettings().setZoomControlsEnabled(false);

        // several sites: pad the map and fit the camera to the bounds of all sites
        if (flightArea.getLocations().size() > 1) {
            int topPadding = AppUtils.dp2int(context, 30);
            // Of the four paddings, only the top one carries the 30 dp value; the other three are
            // 0.
            mMap.setPadding(0, topPadding, 0, 0);
            LatLngBounds bounds = mapCameraBuilder.build();
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, zoomMin));

        } else if (flightArea.getLocations().size() == 1) {
            // With one site no bounds are built; the camera centres on that site at a fixed zoom
            // of 16.
            LatLng location = new LatLng(flightArea.getLocations().get(0).getLat(), flightArea.getLocations().get(0).getLon());
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.latitude, location.longitude), 16.0f));

        } else {
            // With no sites, the area itself is shown as one hill marker with its start direction,
            // so the map always gets at least one marker.
            LatLng location = new LatLng(flightArea.getLat(), flightArea.getLon());
            MarkerOptions locationMarkerOptions = new MarkerOptions();
            locationMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.mk_hill_site));
            locationMarkerOptions.position(location);
            locationMarkerOptions.title(flightArea.getName());
            locationMarkerOptions.snippet(context.getResources().getString(R.string.details_loc_startdir, flightArea.getStartDir()));
            mMap.addMarker(locationMarkerOptions);
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 16.0f));
        }

        // Reads the "hotspots" key from the "settings" file, defaulting to 0 when unset; 0 leaves
        // hotspots off and any higher value draws them.
        int storedDisplayState = context.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("hotspots", 0);
        if (storedDisplayState >= 1) {
            createHotspotMarkers(context, mMap);
        }
    }

    private static void createHotspotMarkers(Context context, GoogleMap mMap) {
        // This runs after addMarker has moved the camera, so the query covers the region the new
        // camera shows; hotspots outside it are not loaded.
        LatLngBounds bounds = mMap.getProjection().getVisibleRegion().latLngBounds;
        Double ne_lat = bounds.northeast.latitude;
        Double ne_lng = bounds.northeast.longitude;
        Double sw_lat = bounds.southwest.latitude;
        Double sw_lng = bounds.southwest.longitude;

        // Clears the previous call's markers before refilling; without clear() the static list
        // would keep growing across redraws.
        for (Marker hotspotMarker : hotspotMarkers) {
            hotspotMarker.remove();
        }
        hotspotMarkers.clear();

        AreaDatabase db = new AreaDatabase(context);
        // Corners are passed northeast first and then southwest, with latitude before longitude in
        // each.
        List<Hotspot> hotspots = db.getAllHotspots(ne_lat, ne_lng, sw_lat, sw_lng);

        for (Hotspot hotspot : hotspots) {
            MarkerOptions hotspotMarkerOptions = new MarkerOptions();
            hotspotMarkerOptions.position(new LatLng(hotspot.getLat(), hotspot.getLon()));
            hotspotMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.thermal2));
            hotspotMarkers.add(mMap.addMarker(hotspotMarkerOptions));
        }
    }
}
