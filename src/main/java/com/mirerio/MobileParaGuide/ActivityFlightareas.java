package com.mirerio.MobileParaGuide;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.internal.ads.aa_2;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import g5.h3_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.locks.ReadWriteLock;

/**
 * Map screen for flight areas. Areas appear as clusters, filtered by the saved search settings.
 * Thermal hotspot markers, region guide markers and a circle around a searched location can be
 * added on top. Any configuration change restarts the activity, so state that must survive is kept
 * in the shared preferences.
 */
public class ActivityFlightareas extends Billing
        implements l7.d_2, k6.k_2, k6.e_2, k6.f_2 {

    private DrawerLayout drawer;
    private NavigationView navigationView;

    private Intent intent;
    private boolean locationPermissionGranted = false;

    private LatLng searchForAreaCoords;

    ia.b_2 markerManager;
    ia.a_2 regionCollection;
    private ia.a_2 hotspotCollection;
    private final List<m6.e_2> hotspotMarkers = new ArrayList<>();
    final List<m6.e_2> regionGuideMarkers = new ArrayList<>();

    final ArrayList<m6.h_2> polygons = new ArrayList<>();

    private Double camDefPosLat;
    private Double camDefPosLon;
    private Float camDefZoom;

    private ImageButton switchMapType;

    k6.h_2 mMap;
    private m6.b_2 searchedAreaCircle;

    private Integer simCounter = 0;

    private int selectedAreaId;
    private m6.e_2 selectedAreaMk;

    private fa.i_2 mClusterManager;
    private AreaClusterRenderer mAreaClusterItemRenderer;

    Boolean exit = false;


    /**
     * The activity finishes and starts a fresh copy of itself instead of adapting in place. The
     * camera survives because cameraIdle stores zoom and center, and restoreMapPosition reads them
     * back in onMapReady. Search coordinates passed as extras are lost, since the new intent
     * carries none.
     */
    @SuppressLint("ChromeOsOnConfigurationChanged")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        finish();
        intent = new Intent(this, ActivityFlightareas.class);
        startActivity(intent);
    }

    @Override
    public void onMapLoaded() {
    }

    @Override
    public void onMapReady(k6.h_2 mMap) {

        this.mMap = mMap;
        try {
            mMap.a.e3(mMap.a.Z(), 14);
        } catch (RemoteException e) {
            throw new androidx.fragment.app.u_2(e);
        }
        // markerManager and hotspotCollection must exist before initCluster. initCluster hands
        // markerManager to the cluster manager and routes marker clicks to it.
        markerManager = new ia.b_2(this.mMap);
        hotspotCollection = new ia.a_2(markerManager);
        hotspotCollection.e = new TypeSwitchAdapter(0);

        switchMapType = findViewById(R.id.maptype);
        switchMapType.setOnClickListener(new FlightareasClickListener(this, 1));

        // Any stored value other than 1 is treated like 0. toggleMapType keeps the stored value at
        // 0 or 1.
        if (settings.getInt("map_type", getResources().getInteger(R.integer.map_type)) != 1) {
            mMap.h(3);
            switchMapType.setImageResource(R.drawable.btn_maptype_satelite);
        } else {
            mMap.h(2);
            switchMapType.setImageResource(R.drawable.btn_maptype_terrain);
        }

        // Fallback camera center, used only while no position has been saved.
        camDefPosLat = 55.676098;
        camDefPosLon = 12.568337;
        // Fallback zoom is the map's zoom at this moment, read before the saved camera is applied.
        camDefZoom = mMap.d().E;

        // Both coarse and fine location must be granted; either one alone counts as not granted.
        locationPermissionGranted = c0.h_2.a(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                c0.h_2.a(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        // Pass the permission flag to the map delegate
        try {
            aa_2 mapDelegate = mMap.a;
            Parcel data = mapDelegate.Z();
            data.writeInt(locationPermissionGranted ? 1 : 0);
            mapDelegate.e3(data, 22);
        } catch (RemoteException e) {
            throw new androidx.fragment.app.u_2(e);
        }

        // UI settings: permission flag on transaction 3, two switches turned off on 7 and 6
        f.a1_2 uiSettings = mMap.f();
        try {
            aa_2 settingsDelegate = (l6.j_2) uiSettings.E;
            Parcel data = settingsDelegate.Z();
            data.writeInt(locationPermissionGranted ? 1 : 0);
            settingsDelegate.e3(data, 3);
        } catch (RemoteException e) {
            throw new androidx.fragment.app.u_2(e);
        }
        f.a1_2 uiSettings2 = mMap.f();
        try {
            aa_2 settingsDelegate = (l6.j_2) uiSettings2.E;
            Parcel data = settingsDelegate.Z();
            data.writeInt(0);
            settingsDelegate.e3(data, 7);
        } catch (RemoteException e) {
            throw new androidx.fragment.app.u_2(e);
        }
        f.a1_2 uiSettings3 = mMap.f();
        try {
            aa_2 settingsDelegate = (l6.j_2) uiSettings3.E;
            Parcel data = settingsDelegate.Z();
            data.writeInt(0);
            settingsDelegate.e3(data, 6);
        } catch (RemoteException e) {
            throw new androidx.fragment.app.u_2(e);
        }

        initCluster();
        restoreMapPosition();

        loadFlyableRegions();
    }

    private void restoreMapPosition() {
        // The camDef fields are the defaults here, so this must run after onMapReady has assigned
        // them.
        double mapCenterLat = settings.getDouble("mapCenterLat", camDefPosLat);
        double mapCenterLon = settings.getDouble("mapCenterLon", camDefPosLon);
        LatLng camDefPos = new LatLng(mapCenterLat, mapCenterLon);
        mMap.g(e8.b_2.a(camDefPos, settings.getFloat("camZoom", camDefZoom)));
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A click on the empty map clears the selection; an id of 0 means no area is selected.
        selectedAreaId = 0;
        selectedAreaMk = null;
    }

    private void initMap() {
        // Without the map fragment nothing happens and onMapReady is not reached. Every successful
        // call registers this activity for another onMapReady, which rebuilds the marker manager
        // and the cluster manager.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().z(R.id.map);
        if (mapFragment != null) {
            c3.m_2.j("getMapAsync must be called on the main thread.");
            k6.p_2 fragmentDelegate = mapFragment.D;
            k6.o_2 mapViewDelegate = fragmentDelegate.a;
            if (mapViewDelegate != null) {
                try {
                    aa_2 delegate = mapViewDelegate.b;
                    k6.n_2 callbackWrapper = new k6.n_2(this);
                    Parcel data = delegate.Z();
                    j6.e_2.d(data, callbackWrapper);
                    delegate.e3(data, 12);
                } catch (RemoteException e) {
                    throw new androidx.fragment.app.u_2(e);
                }
            } else {
                // Delegate not created yet: queue this callback
                fragmentDelegate.h.add(this);
            }
        }
    }

    private void loadFlyableRegions() {
        database.b("thermals").a(new FlyableRegionListener(this));
    }

    /**
     * Each filter icon is hidden first and shown only when its filter narrows the search. The
     * reset button appears when at least one filter does. Views that are missing are skipped.
     */
    private void showSearchInfo() {

        ImageView resetSearch = findViewById(R.id.search_reset);
        ImageView searchLoctype = findViewById(R.id.search_loctype);
        ImageView searchCableCar = findViewById(R.id.search_cablecar);
        ImageView searchHeightDiff = findViewById(R.id.search_heightdiff);
        ImageView searchStartDir = findViewById(R.id.search_startdir);
        boolean filterIsSet = false;

        if (resetSearch != null) {
            resetSearch.setVisibility(View.GONE);
            resetSearch.setOnClickListener(new ResetSearchClickListener(this));
        }
        if (searchLoctype != null) {
            searchLoctype.setVisibility(View.GONE);
            // Location type counts as filtered when either hill or towing is switched off.
            if (!settings.getBoolean("typeHill", getResources().getBoolean(R.bool.type_hill)) ||
                    !settings.getBoolean("typeTowing", getResources().getBoolean(R.bool.type_towing))) {
                searchLoctype.setVisibility(View.VISIBLE);
                filterIsSet = true;
            }
        }
        if (searchCableCar != null) {
            searchCableCar.setVisibility(View.GONE);
            if (settings.getBoolean("transport", getResources().getBoolean(R.bool.transport))) {
                searchCableCar.setVisibility(View.VISIBLE);
                filterIsSet = true;
            }
        }
        if (searchHeightDiff != null) {
            searchHeightDiff.setVisibility(View.GONE);
            // Height difference counts as filtered unless it spans the full range from 0 to 3000.
            if (settings.getInt("htDiffMin", getResources().getInteger(R.integer.ht_diff_min)) > 0 ||
                    settings.getInt("htDiffMax", getResources().getInteger(R.integer.ht_diff_max)) < 3000) {
                searchHeightDiff.setVisibility(View.VISIBLE);
                filterIsSet = true;
            }
        }
        if (searchStartDir != null) {
            searchStartDir.setVisibility(View.GONE);
            // An empty start direction string means no direction filter.
            if (settings.getString("startdir", "") != null) {
                if (!Objects.requireNonNull(settings.getString("startdir", "")).isEmpty()) {
                    searchStartDir.setVisibility(View.VISIBLE);
                    filterIsSet = true;
                }
            }
        }

        if (filterIsSet) {
            if (resetSearch != null) {
                resetSearch.setVisibility(View.VISIBLE);
                // The map is reloaded only when a filter is set and a search is active; onDestroy
                // clears "Searching".
                if (settings.getBoolean("Searching", false)) {
                    initMap();
                }
            }
        }

    }

    @SuppressLint("PotentialBehaviorOverride")
    private void initCluster() {

        aa_2 mapDelegate = mMap.a;
        try {
            k6.u_2 listenerWrapper = new k6.u_2(this);
            Parcel data = mapDelegate.Z();
            j6.e_2.d(data, listenerWrapper);
            mapDelegate.e3(data, 42);
        } catch (RemoteException e) {
            throw new androidx.fragment.app.u_2(e);
        }
        try {
            k6.w_2 listenerWrapper = new k6.w_2(this);
            Parcel data = mapDelegate.Z();
            j6.e_2.d(data, listenerWrapper);
            mapDelegate.e3(data, 28);
        } catch (RemoteException e) {
            throw new androidx.fragment.app.u_2(e);
        }
        mClusterManager = new fa.i_2(this, mMap, markerManager);
        FlightareaInfoWindowAdapter infoWindowAdapter = new FlightareaInfoWindowAdapter(this);
        // The info window adapter and the item info window listener must be set before the
        // renderer swap below. The swap copies the listener from mClusterManager.N onto the new
        // renderer.
        mClusterManager.E.f = infoWindowAdapter;
        FlightareaListeners infoWindowClickListener = new FlightareaListeners(this);
        mClusterManager.N = infoWindowClickListener;
        ((ha.k_2) mClusterManager.H).setOnClusterItemInfoWindowClickListener(infoWindowClickListener);
        mAreaClusterItemRenderer = new AreaClusterRenderer(this, mMap, mClusterManager);

        // Replace the cluster manager's renderer and hand its listeners over to the new one
        ((ha.k_2) mClusterManager.H).setOnClusterClickListener(null);
        ((ha.k_2) mClusterManager.H).setOnClusterItemClickListener(null);
        mClusterManager.F.b();
        mClusterManager.E.b();
        ((ha.k_2) mClusterManager.H).onRemove();
        // From here on, every listener on the renderer comes from the manager's fields. A listener
        // set only on the old renderer would be lost.
        mClusterManager.H = mAreaClusterItemRenderer;
        mAreaClusterItemRenderer.onAdd();
        ((ha.k_2) mClusterManager.H).setOnClusterClickListener(mClusterManager.O);
        ((ha.k_2) mClusterManager.H).setOnClusterInfoWindowClickListener(null);
        ((ha.k_2) mClusterManager.H).setOnClusterInfoWindowLongClickListener(null);
        ((ha.k_2) mClusterManager.H).setOnClusterItemClickListener(mClusterManager.M);
        ((ha.k_2) mClusterManager.H).setOnClusterItemInfoWindowClickListener(mClusterManager.N);
        ((ha.k_2) mClusterManager.H).setOnClusterItemInfoWindowLongClickListener(null);
        mClusterManager.c();

        FlightareasBackCallback bl = new FlightareasBackCallback(this);
        aa_2 mapDelegate2 = mMap.a;
        try {
            k6.v_2 listenerWrapper = new k6.v_2(bl);
            Parcel data = mapDelegate2.Z();
            j6.e_2.d(data, listenerWrapper);
            mapDelegate2.e3(data, 99);
        } catch (RemoteException e) {
            throw new androidx.fragment.app.u_2(e);
        }

        // Cluster and item click listeners are installed after the swap, so each is stored on the
        // manager and set on the new renderer directly.
        FlightareaListeners clusterClickListener = new FlightareaListeners(this);
        mClusterManager.O = clusterClickListener;
        ((ha.k_2) mClusterManager.H).setOnClusterClickListener(clusterClickListener);
        FlightareaListeners itemClickListener = new FlightareaListeners(this);
        mClusterManager.M = itemClickListener;
        ((ha.k_2) mClusterManager.H).setOnClusterItemClickListener(itemClickListener);

        // Route the map's marker clicks to the marker manager
        aa_2 mapDelegate3 = mMap.a;
        try {
            if (markerManager == null) {
                Parcel data = mapDelegate3.Z();
                j6.e_2.d(data, null);
                mapDelegate3.e3(data, 30);
            } else {
                k6.m_2 listenerWrapper = new k6.m_2(markerManager);
                Parcel data = mapDelegate3.Z();
                j6.e_2.d(data, listenerWrapper);
                mapDelegate3.e3(data, 30);
            }
        } catch (RemoteException e) {
            throw new androidx.fragment.app.u_2(e);
        }
    }

    private void openAreaDetails(AreaClusterItem aci) {
        intent = new Intent(this, ActivityDetails.class);
        intent.putExtra("SiteID", aci.getId());
        startActivity(intent);
    }

    /**
     * Rebuilds the cluster items from the database for the visible map bounds and the saved
     * filters. Callers run mClusterManager.c() afterwards.
     */
    private void addAreaClusterItems() {

        ga.e_2 algorithm = mClusterManager.G;
        ((ReadWriteLock) algorithm.D).writeLock().lock();
        try {
            algorithm.f();
        } finally {
            algorithm.i();
        }

        LatLngBounds curScreen = mMap.e().p().H;
        Double mapNELat = curScreen.E.D;
        Double mapNELng = curScreen.E.E;
        Double mapSWLat = curScreen.D.D;
        Double mapSWLng = curScreen.D.E;
        // Enabled filters are passed as codes: hill soaring 1, towing 3, transport 1, and 0 for
        // each one that is off.
        Integer hillSoaring = settings.getBoolean("typeHill", getResources().getBoolean(R.bool.type_hill)) ? 1 : 0;
        Integer towing = settings.getBoolean("typeTowing", getResources().getBoolean(R.bool.type_towing)) ? 3 : 0;
        Integer transport = settings.getBoolean("transport", getResources().getBoolean(R.bool.transport)) ? 1 : 0;
        Integer htDiffMin = settings.getInt("htDiffMin", getResources().getInteger(R.integer.ht_diff_min));
        Integer htDiffMax = settings.getInt("htDiffMax", getResources().getInteger(R.integer.ht_diff_max));
        String searchStartDir = settings.getString("startdir", "");

        AreaDatabase db = new AreaDatabase(this);

        for (FlightArea rec : db.getAllAreas(mapNELat, mapNELng, mapSWLat, mapSWLng,
                hillSoaring, towing, transport, htDiffMin, htDiffMax)) {

            // An area's start directions are a comma separated list, such as "N,NNO".
            String[] dirOfStartMap = rec.getStartDirMap().split(",");
            boolean addToMap;
            // Without a direction filter, every area returned by the database is added.
            if (searchStartDir != null && !searchStartDir.equals("")) {
                String[] dirOfStart = searchStartDir.split(",");
                addToMap = perfectStartDirection(dirOfStart, dirOfStartMap);
            } else
                addToMap = true;

            if (addToMap) {
                AreaClusterItem ci = new AreaClusterItem(rec);
                ga.e_2 itemAlgorithm = mClusterManager.G;
                ((ReadWriteLock) itemAlgorithm.D).writeLock().lock();
                try {
                    itemAlgorithm.a(ci);
                } finally {
                    itemAlgorithm.i();
                }
            }
        }
    }

    private boolean zoomToCluster(fa.a_2 cluster) {
        if (searchedAreaCircle != null) {
            searchedAreaCircle.a();
        }
        // Zooms two levels past the saved zoom, so a saved 9 gives 11. The search circle is
        // removed first.
        mMap.c(e8.b_2.a(cluster.c(), settings.getFloat("camZoom", camDefZoom) + 2f));
        return true;
    }

    private boolean selectArea(AreaClusterItem item) {
        if (searchedAreaCircle != null) {
            searchedAreaCircle.a();
        }
        // onMapClick clears both the id and the marker; cameraIdle clears only the id.
        selectedAreaId = item.getId();
        // If getMarker returns null, the marker access below throws NullPointerException.
        selectedAreaMk = mAreaClusterItemRenderer.getMarker(item);
        try {
            aa_2 markerDelegate = (j6.l_2) selectedAreaMk.a;
            markerDelegate.e3(markerDelegate.Z(), 11);
            return true;
        } catch (RemoteException e) {
            throw new androidx.fragment.app.u_2(e);
        }
    }

    private static boolean showMarkerInfoWindow(m6.e_2 marker) {
        try {
            aa_2 markerDelegate = (j6.l_2) marker.a;
            markerDelegate.e3(markerDelegate.Z(), 12);
            return true;
        } catch (RemoteException e) {
            throw new androidx.fragment.app.u_2(e);
        }
    }

    public static boolean onClusterClicked(ActivityFlightareas instance, fa.a_2 cluster) {
        return instance.zoomToCluster(cluster);
    }

    public static boolean onAreaMarkerClick(ActivityFlightareas instance, AreaClusterItem item) {
        return instance.selectArea(item);
    }

    public static boolean onMarkerClick(m6.e_2 marker) {
        return ActivityFlightareas.showMarkerInfoWindow(marker);
    }

    public static void onAreaInfoWindowClick(ActivityFlightareas instance, AreaClusterItem item) {
        instance.openAreaDetails(item);
    }

    private void toggleMapType(View v) {
        // A stored 0 switches to map type 2 and stores 1. Any other value switches to type 3 and
        // stores 0, matching the startup choice in onMapReady.
        if (settings.getInt("map_type", getResources().getInteger(R.integer.map_type)) == 0) {
            mMap.h(2);
            switchMapType.setImageResource(R.drawable.btn_maptype_terrain);
            editor.putInt("map_type", 1);
            editor.apply();
        } else {
            mMap.h(3);
            switchMapType.setImageResource(R.drawable.btn_maptype_satelite);
            editor.putInt("map_type", 0);
            editor.apply();
        }
    }

    /**
     * Removing the keys makes every filter fall back to its resource default. The clusters and the
     * filter icons are then rebuilt.
     */
    public void resetSearch() {
        editor.remove("typeHill");
        editor.remove("typeTowing");
        editor.remove("transport");
        editor.remove("htDiffMin");
        editor.remove("htDiffMax");
        editor.remove("startdir");
        editor.apply();
        addAreaClusterItems();
        mClusterManager.c();
        showSearchInfo();
    }

    /**
     * Only the first selected direction index is used. An index from "0" to "7" maps to eight
     * compass labels. An area matches when its list holds that label or one of the two
     * sixteen-point labels beside it: "2" maps to "O" and matches "O", "ONO" or "OSO". An index
     * outside 0 to 7 gives false.
     */
    private Boolean perfectStartDirection(String[] dirOfStart, String[] dirOfStartMap) {

        HashMap<String, String> dirFilter = new HashMap<>();
        dirFilter.put("0", "N");
        dirFilter.put("1", "NO");
        dirFilter.put("2", "O");
        dirFilter.put("3", "SO");
        dirFilter.put("4", "S");
        dirFilter.put("5", "SW");
        dirFilter.put("6", "W");
        dirFilter.put("7", "NW");

        boolean hasDir = false;

        if (dirOfStart.length > 0 && dirFilter.get(dirOfStart[0]) != null)
            switch (dirFilter.get(dirOfStart[0])) {
                case "N":
                    if (AppUtils.arrayContains(dirOfStartMap, "N") ||
                            AppUtils.arrayContains(dirOfStartMap, "NNW") ||
                            AppUtils.arrayContains(dirOfStartMap, "NNO"))
                        hasDir = true;
                    break;
                case "NO":
                    if (AppUtils.arrayContains(dirOfStartMap, "NO") ||
                            AppUtils.arrayContains(dirOfStartMap, "NNO") ||
                            AppUtils.arrayContains(dirOfStartMap, "ONO"))
                        hasDir = true;
                    break;
                case "O":
                    if (AppUtils.arrayContains(dirOfStartMap, "O") ||
                            AppUtils.arrayContains(dirOfStartMap, "ONO") ||
                            AppUtils.arrayContains(dirOfStartMap, "OSO"))
                        hasDir = true;
                    break;
                case "SO":
                    if (AppUtils.arrayContains(dirOfStartMap, "SO") ||
                            AppUtils.arrayContains(dirOfStartMap, "SSO") ||
                            AppUtils.arrayContains(dirOfStartMap, "OSO"))
                        hasDir = true;
                    break;
                case "S":
                    if (AppUtils.arrayContains(dirOfStartMap, "S") ||
                            AppUtils.arrayContains(dirOfStartMap, "SSW") ||
                            AppUtils.arrayContains(dirOfStartMap, "SSO"))
                        hasDir = true;
                    break;
                case "SW":
                    if (AppUtils.arrayContains(dirOfStartMap, "SW") ||
                            AppUtils.arrayContains(dirOfStartMap, "SSW") ||
                            AppUtils.arrayContains(dirOfStartMap, "WSW"))
                        hasDir = true;
                    break;
                case "W":
                    if (AppUtils.arrayContains(dirOfStartMap, "W") ||
                            AppUtils.arrayContains(dirOfStartMap, "WNW") ||
                            AppUtils.arrayContains(dirOfStartMap, "WSW"))
                        hasDir = true;
                    break;
                case "NW":
                    if (AppUtils.arrayContains(dirOfStartMap, "NW") ||
                            AppUtils.arrayContains(dirOfStartMap, "NNW") ||
                            AppUtils.arrayContains(dirOfStartMap, "WNW"))
                        hasDir = true;
                    break;
                default:
                    if (AppUtils.arrayContains(dirOfStartMap, Objects.requireNonNull(dirFilter.get(dirOfStart[0]))))
                        hasDir = true;
                    break;
            }

        return hasDir;
    }

    /**
     * Replaces all hotspot markers with those inside the visible bounds. Old markers are removed
     * first, so they never pile up across calls.
     */
    private void createHotspotMarkers() {

        LatLngBounds curScreen = mMap.e().p().H;
        Double mapNELat = curScreen.E.D;
        Double mapNELng = curScreen.E.E;
        Double mapSWLat = curScreen.D.D;
        Double mapSWLng = curScreen.D.E;

        for (m6.e_2 marker : hotspotMarkers) {
            marker.d();
        }
        hotspotMarkers.clear();

        for (Hotspot hs : new AreaDatabase(this).getAllHotspots(mapNELat, mapNELng, mapSWLat, mapSWLng)) {
            m6.f_2 markerOptions = new m6.f_2();
            markerOptions.g(new LatLng(hs.getLat(), hs.getLon()));
            markerOptions.G = i3.a_2.d(R.drawable.thermal2);
            m6.e_2 marker = hotspotCollection.a(markerOptions);
            hotspotMarkers.add(marker);
        }
    }

    /**
     * Also called from refreshClusters. Resets the selected area id and saves the camera so that
     * restoreMapPosition can return to it.
     */
    private void cameraIdle() {

        selectedAreaId = 0;

        float zoom = mMap.d().E;
        double lat = mMap.d().D.D;
        double lon = mMap.d().D.E;

        editor.putFloat("camZoom", zoom);
        editor.putDouble("mapCenterLat", lat);
        editor.putDouble("mapCenterLon", lon);
        editor.apply();

        boolean showHotspots = settings.getInt("hotspots", 0) == 1;

        // Hotspots need the "hotspots" setting equal to 1 and a zoom of at least 10; otherwise
        // existing ones are removed.
        if (showHotspots && zoom >= 10) {
            createHotspotMarkers();
        } else {
            if (hotspotMarkers.size() > 0) {
                for (m6.e_2 marker : hotspotMarkers) {
                    marker.d();
                }
                hotspotMarkers.clear();
            }
        }

        // Region guide markers show from zoom 4 upward.
        showRegionGuideMarkers(zoom >= 4);

        showRatingDialog();

        // Search coordinates are used once. The camera moves to zoom 12 and the circle is added.
        // The field is then cleared so later calls do not repeat this.
        if (searchForAreaCoords != null) {
            mMap.c(e8.b_2.a(searchForAreaCoords, 12));
            m6.c_2 circleOptions = new m6.c_2();
            c3.m_2.p(searchForAreaCoords, "center must not be null.");
            circleOptions.D = searchForAreaCoords;
            // Circle values are 1000 and 5, with ARGB red at alpha 0x50 (80 of 255, about 31
            // percent) and at alpha 0x30 (48 of 255, about 19 percent).
            circleOptions.E = 1000;
            circleOptions.F = 5;
            circleOptions.G = 0x50FF0000;
            circleOptions.H = 0x30FF0000;
            // Add the circle around the searched area through the map delegate
            m6.b_2 circle;
            try {
                aa_2 mapDelegate = mMap.a;
                Parcel data = mapDelegate.Z();
                j6.e_2.c(data, circleOptions);
                Parcel reply = mapDelegate.X(data, 35);
                IBinder binder = reply.readStrongBinder();
                j6.k_2 circleDelegate;
                // A null binder yields a null delegate. A delegate from the same process is used
                // directly; otherwise the binder is wrapped in j6.i_2.
                if (binder == null) {
                    circleDelegate = null;
                } else {
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.ICircleDelegate");
                    circleDelegate = localInterface instanceof j6.k_2 ? (j6.k_2) localInterface : new j6.i_2(binder);
                }
                // The reply parcel is recycled only after the binder has been read from it.
                reply.recycle();
                circle = new m6.b_2(circleDelegate);
            } catch (RemoteException e) {
                throw new androidx.fragment.app.u_2(e);
            }
            searchedAreaCircle = circle;
            searchForAreaCoords = null;
        } else {
            if (searchedAreaCircle != null) {
                // Outside zoom 10 to 14 the search circle is removed; inside that range it stays.
                if (zoom < 10 || zoom > 14) {
                    searchedAreaCircle.a();
                }
            }
        }
    }

    /**
     * Writes the same flag, 1 or 0, to every region guide marker. An empty list does nothing.
     */
    private void showRegionGuideMarkers(boolean showMarkers) {
        for (m6.e_2 marker : regionGuideMarkers) {
            try {
                aa_2 markerDelegate = (j6.l_2) marker.a;
                Parcel data = markerDelegate.Z();
                data.writeInt(showMarkers ? 1 : 0);
                markerDelegate.e3(data, 14);
            } catch (RemoteException e) {
                throw new androidx.fragment.app.u_2(e);
            }
        }
    }

    /**
     * Toggles "simulate7Days", sets "PurchaseReload" and restarts the screen. The editor is
     * created anew before writing.
     */
    final void sim7Days() {
        editor = settings.edit();
        if (!settings.getBoolean("simulate7Days", false)) {
            editor.putBoolean("simulate7Days", true).apply();
            Toast.makeText(getApplicationContext(), "7DAYS-sim: Enabled", Toast.LENGTH_SHORT).show();
        } else {
            editor.putBoolean("simulate7Days", false).apply();
            Toast.makeText(getApplicationContext(), "7DAYS-sim: Disabled", Toast.LENGTH_SHORT).show();
        }
        editor.putBoolean("PurchaseReload", true).apply();
        reloadActivityFlightareas();
    }

    final void simNoAds() {
        editor = settings.edit();
        if (!settings.getBoolean("simulateNoAds", false)) {
            editor.putBoolean("simulateNoAds", true).apply();
            Toast.makeText(getApplicationContext(), "NOADS-sim: Enabled", Toast.LENGTH_SHORT).show();
        } else {
            editor.putBoolean("simulateNoAds", false).apply();
            Toast.makeText(getApplicationContext(), "NOADS-sim: Disabled", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only every seventh call toggles the simulation; the counter then starts again at 0.
     */
    public void simulate7DaysPurchase(View view) {
        simCounter++;
        if (simCounter == 7) {
            sim7Days();
            simCounter = 0;
        }
    }

    public static void onMapTypeToggle(ActivityFlightareas instance, View v) {
        instance.toggleMapType(v);
    }

    public static void onClusterRefresh(ActivityFlightareas instance) {
        instance.refreshClusters();
    }

    /**
     * cameraIdle runs first, so the camera is saved and hotspots and the circle are updated before
     * the cluster items are rebuilt.
     */
    private void refreshClusters() {
        cameraIdle();
        addAreaClusterItems();
        mClusterManager.c();
    }

    public static void ignoreReviewResult(r6.h_2 result) {
        handleReviewIgnored(result);
    }

    /**
     * The review prompt appears only after at least five launches and once "ShowRatingNext" lies
     * in the past. The next prompt is then pushed 86,400,000 ms (24 hours) ahead, whatever the
     * outcome.
     */
    private void showRatingDialog() {
        int launchCount = settings.getInt("LaunchCount", 0);
        long dontShowRatingUntil = settings.getLong("ShowRatingNext", 0);
        if (launchCount >= 5 && dontShowRatingUntil < System.currentTimeMillis()) {
            Context context = getApplicationContext();
            if (context == null) {
                context = this;
            }
            h3_2 manager = new h3_2(new z7.f_2(context));
            z7.f_2 reviewService = (z7.f_2) manager.F;
            s2.j_2 logger = z7.f_2.c;
            logger.a("requestInAppReview (%s)", reviewService.b);
            r6.o_2 request;
            // Without a service connection an error is logged and a task is still produced. The
            // callback below is therefore attached on both paths.
            if (reviewService.a == null) {
                Object[] logArgs = new Object[0];
                if (Log.isLoggable("PlayCore", 6)) {
                    Log.e("PlayCore",
                            s2.j_2.b(logger.b, "Play Store app is either not installed or not the official version", logArgs));
                }
                request = k3.g_2.d(new u5.i_2());
            } else {
                // Queue the review request on the service connection
                r6.i_2 taskSource = new r6.i_2();
                a8.j_2 serviceConnection = reviewService.a;
                a8.h_2 requestTask = new a8.h_2(reviewService, taskSource, taskSource, 2);
                // The task source is registered with the connection under its lock before the
                // request is posted.
                synchronized (serviceConnection.f) {
                    serviceConnection.e.add(taskSource);
                    taskSource.a.i(new v5.l_2(serviceConnection, taskSource, 1));
                }
                synchronized (serviceConnection.f) {
                    if (serviceConnection.k.getAndIncrement() > 0) {
                        s2.j_2 connectionLogger = serviceConnection.b;
                        Object[] logArgs = new Object[0];
                        if (Log.isLoggable("PlayCore", 3)) {
                            Log.d("PlayCore", s2.j_2.b(connectionLogger.b, "Already connected to the service.", logArgs));
                        }
                    }
                }
                a8.h_2 postTask = new a8.h_2(serviceConnection, taskSource, requestTask, 0);
                serviceConnection.a().post(postTask);
                request = taskSource.a;
            }
            request.i(new FlightareaResultCallback(this, manager));
            editor.putLong("ShowRatingNext", System.currentTimeMillis() + 86400000L).apply();
        }
    }

    private static void handleReviewIgnored(r6.h_2 result) {
    }

    /**
     * Nothing happens unless the first check on the result passes. When flowInfo.E is false,
     * PlayCoreDialogWrapperActivity is started. It receives the confirmation intent, the window's
     * system UI flags and a receiver bound to taskSource. When flowInfo.E is true, no activity is
     * started.
     */
    private void handleReviewFlow(z7.b_2 manager, r6.h_2 result) {
        if (result.g()) {
            z7.a_2 reviewInfo = (z7.a_2) result.e();
            h3_2 reviewManager = (h3_2) manager;
            r6.o_2 flow;
            z7.c_2 flowInfo = (z7.c_2) reviewInfo;
            if (!flowInfo.E) {
                final Intent intent = new Intent(this, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", flowInfo.D);
                intent.putExtra("window_flags", getWindow().getDecorView().getWindowSystemUiVisibility());
                final r6.i_2 taskSource = new r6.i_2();
                intent.putExtra("result_receiver", new z7.d_2((Handler) reviewManager.E, taskSource));
                startActivity(intent);
                flow = taskSource.a;
            } else {
                flow = k3.g_2.e(null);
            }
            flow.i(new ReportSerializer());
        }
    }

    private void handleFabClick(View v) {
        onFabClick();
    }

    private void onFabClick() {
        intent = new Intent(this, ActivitySearch.class);
        startActivity(intent);
    }

    public static void onReviewFlowComplete(ActivityFlightareas instance, z7.b_2 manager, r6.h_2 result) {
        instance.handleReviewFlow(manager, result);
    }

    public static void onFabClicked(ActivityFlightareas instance, View v) {
        instance.handleFabClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flightareas);
        AppUtils.assureBackwardCompatibility(this, settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Apply Custom Font to Toolbar
        for (int i = 0; i < toolbar.getChildCount(); ++i) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                TextView tv = (TextView) child;
                Typeface custom_font = Typeface.createFromAsset(getAssets(), "font/impact.ttf");
                tv.setTypeface(custom_font);
            }
        }

        drawer = findViewById(R.id.drawer_layout);

        f.g_2 toggle = new f.g_2(
                this, drawer, toolbar);
        drawer.a(toggle);

        // Syncs the drawer indicator: 1 when the start drawer is open, 0 when it is closed, with
        // the matching content description.
        DrawerLayout drawerLayout = toggle.b;
        View drawerAppearing = drawerLayout.f(Gravity.START);
        boolean isDrawerOpened = drawerAppearing != null ? DrawerLayout.o(drawerAppearing) : false;

        if (isDrawerOpened) {
            toggle.e(1f);
        } else {
            toggle.e(0f);
        }
        View drawerAppearing2 = drawerLayout.f(Gravity.START);
        boolean isDrawerOpened2 = drawerAppearing2 != null ? DrawerLayout.o(drawerAppearing2) : false;
        int contentDescription = isDrawerOpened2 ? toggle.e : toggle.d;
        boolean iconWarned = toggle.f;
        f.d_2 toggleDelegate = toggle.a;
        // The warning is logged only once, because toggle.f stays true afterwards.
        if (!iconWarned && !toggleDelegate.g()) {
            Log.w("ActionBarDrawerToggle", "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            toggle.f = true;
        }
        toggleDelegate.d(toggle.c, contentDescription);

        try {
            navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
        } catch (IndexOutOfBoundsException e) {
            Log.d("-->", "ActivityFlightareas 154: " + e);
            Toast.makeText(getApplicationContext(),
                    "Navigation View Error",
                    Toast.LENGTH_LONG).show();
        }
        // The no-ads banner and menu item show only without the purchase, after the first launch,
        // and once a price has been stored. FirstLaunch turns false in onStop, so the first
        // session never shows them.
        if (!hasProductNoAds) {
            if (!settings.getBoolean("FirstLaunch", true)) {
                if (!Objects.equals(settings.getString("NoAdsPrice", null), null)) {
                    super.showNoAdsBanner();
                    Menu navigationMenu = navigationView.getMenu();
                    MenuItem navNoAd = navigationMenu.findItem(R.id.nav_noads);
                    navNoAd.setVisible(true);
                }
            }
        }

        // Location permissions are requested at runtime only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            android.support.v4.media.c_2.z(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION});
        }

        // Any extras at all require both "Lat" and "Lon" as number strings. A missing one throws
        // NullPointerException; an unparsable one throws NumberFormatException.
        if (getIntent().getExtras() != null) {
            double latSearch = Double.parseDouble(Objects.requireNonNull(getIntent().getExtras().getString("Lat")));
            double lonSearch = Double.parseDouble(Objects.requireNonNull(getIntent().getExtras().getString("Lon")));
            searchForAreaCoords = new LatLng(latSearch, lonSearch);
        }

        initMap();
    }

    // first time call and every time the layout is resumed
    @Override
    public void onResume() {
        // The listener and filter icons are refreshed on every resume, so filter changes made in
        // ActivitySearch show on return.
        super.onResume();
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new FlightareasClickListener(this, 0));
        fab.setVisibility(View.VISIBLE);
        showSearchInfo();

        if (hasProductNoAds) {
            navigationView.getMenu().findItem(R.id.nav_noads).setVisible(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The first launch counts as over once the activity stops for the first time.
        editor.putBoolean("FirstLaunch", false).apply();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        editor.putBoolean("Searching", false).apply();
    }

    /**
     * On the task root, a first back closes an open drawer, or else shows a toast and arms exit
     * for 3000 ms. A second back inside that window leaves and finishes the whole task. Off the
     * task root, back behaves normally.
     */
    @Override
    public void onBackPressed() {
        if (exit) {
            super.onBackPressed();
            finishAffinity();
        } else if (isTaskRoot()) {
            boolean isDrawerOpened1 = false;
            View view = drawer.f(Gravity.START);
            if (view != null) {
                isDrawerOpened1 = DrawerLayout.o(view);
            }
            if (isDrawerOpened1) {
                drawer.d();
            } else {
                Toast.makeText(this, getString(R.string.exit_message), Toast.LENGTH_SHORT).show();
                exit = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exit = false;
                    }
                }, 3000);
            }
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Kreiraj iconu za pretraživanje u toolbar-u
        getMenuInflater().inflate(R.menu.menu_flightareas, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        // Searchable info is set only when the search service exists; the query listener is set
        // either way.
        if (searchManager != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }

        searchView.setOnQueryTextListener(new SearchQueryListener(this));

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Every item closes the drawer, and the click always counts as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_weather) {
            intent = new Intent(this, ActivityWeather.class);
            startActivity(intent);
        } else if (id == R.id.nav_foehn) {
            intent = new Intent(this, ActivityFoehn.class);
            startActivity(intent);
        } else if (id == R.id.nav_favourites) {
            intent = new Intent(this, ActivityFavourites.class);
            startActivity(intent);
        } else if (id == R.id.nav_faq) {
            intent = new Intent(this, ActivityFaq.class);
            startActivity(intent);
        } else if (id == R.id.nav_options) {
            intent = new Intent(this, ActivityOptions.class);
            startActivity(intent);
        } else if (id == R.id.nav_noads) {
            purchaseNoAds();
        } else if (id == R.id.nav_share) {
            Context context = this;
            String appPackageName = "http://www.app-home.example";
            String message = getResources().getString(R.string.share_app_subject);

            v8.b_2 builder = new v8.b_2(context, 3);
            ((Intent) builder.E).setType("text/plain");
            ((Intent) builder.E).putExtra(Intent.EXTRA_TEXT, (CharSequence) appPackageName);
            ((Intent) builder.E).putExtra(Intent.EXTRA_SUBJECT, message);
            startActivity(Intent.createChooser(builder.l(), getResources().getString(R.string.share_app_title)));

        } else if (id == R.id.nav_feedback) {
            intent = new Intent(this, ActivityFeedback.class);
            startActivity(intent);
        } else if (id == R.id.nav_about) {
            intent = new Intent(this, ActivityAbout.class);
            startActivity(intent);
        } else if (id == R.id.nav_terms) {
            intent = new Intent(this, ActivityTermsOfUse.class);
            startActivity(intent);
        } else if (id == R.id.nav_quit) {
            finishAffinity();
        }

        drawer.d();
        return true;
    }

    /**
     * Grant results are not read. The first callback while the flag is false requests the map
     * again, so onMapReady reads the real permission state. The flag is then set true so later
     * callbacks do not reload again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!locationPermissionGranted) {
            initMap();
            locationPermissionGranted = true;
        }
    }
}
