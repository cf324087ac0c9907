package com.mirerio.MobileParaGuide;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.aa_2;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Places the markers for one flight area on a map. Hotspot markers live in a static list shared by
 * all calls, so only the latest batch is kept.
 */
final public class AreaMarkers {

    final private static List<m6.e_2> hotspotMarkers = new ArrayList<>();

    /**
     * Adds one marker per site, then moves the camera: fit all sites when there are several, zoom
     * 16 on one site, or mark the area itself when there are none.
     */
    public static void addMarker(Context context, FlightArea flightArea, k6.h_2 mMap) {
        m6.d_2 mapCameraBuilder = new m6.d_2();

        int screenSize = context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;

        int zoomMin = AppUtils.dp2int(context, (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) ? 120 : 60);

        // raw binder transactions on the map delegate
        try {
            aa_2 mapDelegate = mMap.a;
            mapDelegate.e3(mapDelegate.Z(), 14);
        } catch (RemoteException e) {
            throw new androidx.fragment.app.u_2(e);
        }
        // Read again here because the handle from the try block above is out of scope. The padding
        // and camera calls below use this one.
        aa_2 mapDelegate = mMap.a;

        List<FlightSite> locations = flightArea.getLocations();

        for (FlightSite site : locations) {
            // Type 1 keeps the hill icon and gets a start-direction snippet. Type 2 is a landing
            // site, and every other type falls through to the towing icon.
            int markerIcon = R.drawable.mk_hill_site;
            String snippet = null;

            if (site.getType() == 1) {
                snippet = context.getResources().getString(R.string.details_loc_startdir, site.getStartDir());
            } else if (site.getType() == 2) {
                markerIcon = R.drawable.mk_landing_site;
            } else {
                markerIcon = R.drawable.mk_towing_site;
            }

            LatLng location = new LatLng(site.getLat(), site.getLon());
            m6.f_2 markerOptions = new m6.f_2();
            markerOptions.G = i3.a_2.d(markerIcon);
            markerOptions.g(location);
            markerOptions.E = site.getName();
            markerOptions.F = snippet;
            mMap.a(markerOptions);
            // Every site is added to the camera builder, and its result is used as bounds only in
            // the several-sites branch.
            mapCameraBuilder.b(location);
        }

        f.a1_2 uiSettings = mMap.f();
        try {
            aa_2 uiDelegate = (l6.j_2) uiSettings.E;
            Parcel parcel = uiDelegate.Z();
            int parcelFlag = j6.e_2.a;
            parcel.writeInt(0);
            uiDelegate.e3(parcel, 1);
        } catch (RemoteException e) {
            throw new androidx.fragment.app.u_2(e);
        }

        // several sites: pad the map and fit the camera to the bounds of all sites
        if (flightArea.getLocations().size() > 1) {
            int topPadding = AppUtils.dp2int(context, 30);
            try {
                Parcel parcel = mapDelegate.Z();
                parcel.writeInt(0);
                // Of the four ints, only the second carries the 30 dp value; the other three are
                // 0.
                parcel.writeInt(topPadding);
                parcel.writeInt(0);
                parcel.writeInt(0);
                mapDelegate.e3(parcel, 39);
            } catch (RemoteException e) {
                throw new androidx.fragment.app.u_2(e);
            }
            LatLngBounds bounds = mapCameraBuilder.a();
            c6.a_2 cu2;
            try {
                aa_2 factoryDelegate = e8.b_2.p;
                c3.m_2.p(factoryDelegate, "CameraUpdateFactory is not initialized");
                Parcel parcel = factoryDelegate.Z();
                j6.e_2.c(parcel, bounds);
                parcel.writeInt(zoomMin);
                Parcel reply = factoryDelegate.X(parcel, 10);
                c6.a_2 update = c6.b_2.X(reply.readStrongBinder());
                reply.recycle();
                c3.m_2.o(update);
                cu2 = update;
            } catch (RemoteException e) {
                throw new androidx.fragment.app.u_2(e);
            }
            try {
                Parcel parcel = mapDelegate.Z();
                j6.e_2.d(parcel, cu2);
                mapDelegate.e3(parcel, 4);
            } catch (RemoteException e) {
                throw new androidx.fragment.app.u_2(e);
            }

        } else if (flightArea.getLocations().size() == 1) {
            LatLng location = new LatLng(flightArea.getLocations().get(0).getLat(), flightArea.getLocations().get(0).getLon());
            // For a single site, the camera centres on that site at fixed zoom 16 instead of
            // fitting bounds.
            mMap.g(e8.b_2.a(new LatLng(location.D, location.E), 16.0f));

        } else {
            // With no sites, the area's own position gets a hill marker with its start direction,
            // so the map is never left without a marker.
            LatLng location = new LatLng(flightArea.getLat(), flightArea.getLon());
            m6.f_2 locationMarkerOptions = new m6.f_2();
            locationMarkerOptions.G = i3.a_2.d(R.drawable.mk_hill_site);
            locationMarkerOptions.g(location);
            locationMarkerOptions.E = flightArea.getName();
            locationMarkerOptions.F = context.getResources().getString(R.string.details_loc_startdir, flightArea.getStartDir());
            mMap.a(locationMarkerOptions);
            mMap.g(e8.b_2.a(location, 16.0f));
        }

        // The value is the hotspot spinner position. 0 or a missing key means no hotspots, and any
        // value of 1 or more shows them.
        int storedDisplayState = context.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("hotspots", 0);
        if (storedDisplayState >= 1) {
            createHotspotMarkers(context, mMap);
        }
    }

    private static void createHotspotMarkers(Context context, k6.h_2 mMap) {
        // The bounds are read after the camera calls above, so the hotspot query uses whatever the
        // map reports at this point.
        LatLngBounds bounds = mMap.e().p().H;
        Double sw_lat = bounds.E.D;
        Double sw_lng = bounds.E.E;
        Double ne_lat = bounds.D.D;
        Double ne_lng = bounds.D.E;

        // Markers from an earlier call are handled and the list cleared before new ones are added,
        // so repeated calls do not pile up entries.
        for (m6.e_2 hotspotMarker : hotspotMarkers) {
            hotspotMarker.d();
        }
        hotspotMarkers.clear();

        AreaDatabase db = new AreaDatabase(context);
        List<Hotspot> hotspots = db.getAllHotspots(sw_lat, sw_lng, ne_lat, ne_lng);

        for (Hotspot hotspot : hotspots) {
            m6.f_2 hotspotMarkerOptions = new m6.f_2();
            hotspotMarkerOptions.g(new LatLng(hotspot.getLat(), hotspot.getLon()));
            hotspotMarkerOptions.G = i3.a_2.d(R.drawable.thermal2);
            hotspotMarkers.add(mMap.a(hotspotMarkerOptions));
        }
    }
}
