/*
 * Shows flying areas on a Google map as clustered markers, with optional hotspot markers and a
 * circle around a searched spot, on a screen with a navigation drawer. onCreate sets up the
 * toolbar, the drawer, the location permission request and any Lat/Lon search extras, then asks
 * for the map. onMapReady builds the marker manager, cluster manager and renderer, restores the
 * saved camera and subscribes to the "thermals" database reference. refreshClusters runs
 * cameraIdle, which saves the camera and updates hotspot, region-guide and search-circle markers,
 * then rebuilds the cluster items from AreaDatabase using the filters saved in settings. Static
 * bridge methods take the activity instance and forward clicks, map-type toggles, review results
 * and refresh requests to private handlers.
 */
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
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.collections.MarkerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Extends Billing, and settings, editor, database, hasProductNoAds and the purchase and banner
 * helpers come through that superclass chain. The activity itself is the drawer item listener, the
 * map-ready callback, the map click listener and the map-loaded callback.
 */
public class ActivityFlightareas extends Billing
        implements NavigationView.OnNavigationItemSelectedListener, OnMapReadyCallback, GoogleMap.OnMapClickListener, GoogleMap.OnMapLoadedCallback {

    private DrawerLayout drawer;
    /**
     * Must be set in onCreate before onResume reads its menu.
     */
    private NavigationView navigationView;

    /**
     * Reused for every activity this screen launches.
     */
    private Intent intent;
    /**
     * Set in onMapReady only when both coarse and fine location are granted.
     * onRequestPermissionsResult reads a false value as the cue to reload the map.
     */
    private boolean locationPermissionGranted = false;

    /**
     * Filled from the Lat/Lon extras in onCreate. cameraIdle reads it once, then sets it back to
     * null.
     */
    private LatLng searchForAreaCoords;

    /**
     * One manager holds both the cluster collections and the hotspot collection, so the map's
     * single marker click listener reaches each collection.
     */
    MarkerManager markerManager;
    MarkerManager.Collection regionCollection;
    private MarkerManager.Collection hotspotCollection;
    /**
     * Hotspot markers now on the map. They are removed and the list is cleared before each
     * rebuild, so markers never pile up.
     */
    private final List<Marker> hotspotMarkers = new ArrayList<>();
    /**
     * Their visibility follows the zoom in cameraIdle, with a threshold of 4.
     */
    final List<Marker> regionGuideMarkers = new ArrayList<>();

    final ArrayList<Polygon> polygons = new ArrayList<>();

    /**
     * The three camera defaults serve as fallbacks when settings hold no saved centre or zoom.
     */
    private Double camDefPosLat;
    private Double camDefPosLon;
    private Float camDefZoom;

    private ImageButton switchMapType;

    /**
     * Assigned in onMapReady. Every method that touches the map needs that call to have happened
     * first.
     */
    GoogleMap mMap;
    /**
     * Drawn by cameraIdle for a search. Cluster and item clicks remove it, and so does a zoom
     * outside 10 to 14.
     */
    private Circle searchedAreaCircle;

    /**
     * Counts taps in simulate7DaysPurchase and goes back to 0 on the seventh.
     */
    private Integer simCounter = 0;

    /**
     * selectArea sets these and onMapClick clears them. cameraIdle clears only the id.
     */
    private int selectedAreaId;
    private Marker selectedAreaMk;

    private ClusterManager<AreaClusterItem> mClusterManager;
    private AreaClusterRenderer mAreaClusterItemRenderer;

    /**
     * True for 3000 ms after a first back press on the task root. A second press inside that
     * window leaves the app.
     */
    Boolean exit = false;


    /**
     * Each configuration change delivered here finishes this instance and starts a new one, so the
     * layout and the map are built again from scratch rather than adjusted in place.
     */
    @SuppressLint("ChromeOsOnConfigurationChanged")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        finish();
        intent = new Intent(this, ActivityFlightareas.class);
        startActivity(intent);
    }

    /**
     * Registered in initCluster, but the callback takes no action.
     */
    @Override
    public void onMapLoaded() {
    }

    /**
     * Runs each time getMapAsync delivers the map, and initMap can be called several times.
     * clear() removes everything drawn earlier, so a new MarkerManager, a new hotspot collection
     * and a new cluster setup are built on every call.
     */
    @Override
    public void onMapReady(GoogleMap mMap) {

        this.mMap = mMap;
        mMap.clear();
        markerManager = new MarkerManager(this.mMap);
        hotspotCollection = markerManager.newCollection();
        // Clicks on hotspot markers go to this collection's own listener, not to the cluster
        // manager.
        hotspotCollection.setOnMarkerClickListener(new TypeSwitchAdapter(0));

        switchMapType = findViewById(R.id.maptype);
        switchMapType.setOnClickListener(new FlightareasClickListener(this, 1));

        // A stored 1 means satellite and any other value means terrain. The button always shows
        // the icon of the other type, the one a tap would switch to.
        if (settings.getInt("map_type", getResources().getInteger(R.integer.map_type)) != 1) {
            mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            switchMapType.setImageResource(R.drawable.btn_maptype_satelite);
        } else {
            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            switchMapType.setImageResource(R.drawable.btn_maptype_terrain);
        }

        // A fixed fallback centre, used only when no centre has been saved.
        camDefPosLat = 55.676098;
        camDefPosLon = 12.568337;
        // The default zoom is whatever zoom the freshly delivered map starts with.
        camDefZoom = mMap.getCameraPosition().zoom;

        locationPermissionGranted = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        // Pass the permission flag to the map
        mMap.setMyLocationEnabled(locationPermissionGranted);

        // UI settings: the my-location button follows the permission flag, rotate and tilt
        // gestures are turned off
        mMap.getUiSettings().setMyLocationButtonEnabled(locationPermissionGranted);
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        mMap.getUiSettings().setTiltGesturesEnabled(false);

        // initCluster needs markerManager from above. restoreMapPosition needs the camDef values
        // just set.
        initCluster();
        restoreMapPosition();

        // addValueEventListener reports the current data and then every later change under
        // "thermals" to FlyableRegionListener.
        loadFlyableRegions();
    }

    /**
     * Reads the centre and zoom that cameraIdle saves. With no saved keys, the camera moves to the
     * fixed fallback centre at the map's starting zoom.
     */
    private void restoreMapPosition() {
        double mapCenterLat = settings.getDouble("mapCenterLat", camDefPosLat);
        double mapCenterLon = settings.getDouble("mapCenterLon", camDefPosLon);
        LatLng camDefPos = new LatLng(mapCenterLat, mapCenterLon);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(camDefPos, settings.getFloat("camZoom", camDefZoom)));
    }

    /**
     * A tap on empty map drops the current area selection.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        selectedAreaId = 0;
        selectedAreaMk = null;
    }

    /**
     * getMapAsync leads to onMapReady. If the layout has no map fragment, no map callback comes.
     */
    private void initMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    private void loadFlyableRegions() {
        database.getReference("thermals").addValueEventListener(new FlyableRegionListener(this));
    }

    /**
     * Each filter icon is hidden first and then shown only if its saved filter differs from the
     * unfiltered state. The reset button appears when at least one icon is shown. Any view that is
     * missing is skipped.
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
            // The location-type icon shows when either hill or towing sites are switched off.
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
            // For example, htDiffMin 200 with htDiffMax 3000 shows the icon. A range of 0 to 3000
            // counts as no filter.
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
                // The map is reloaded while a search is active (onDestroy clears "Searching"): here
                // with a filter set, below when none is, as after a reset on the search screen.
                if (settings.getBoolean("Searching", false)) {
                    initMap();
                }
            }
        } else if (settings.getBoolean("Searching", false)) {
            initMap();
        }

    }

    /**
     * Needs mMap and markerManager from onMapReady. The cluster manager draws its markers through
     * markerManager, which keeps one marker click dispatcher for the whole map.
     */
    @SuppressLint("PotentialBehaviorOverride")
    private void initCluster() {

        mMap.setOnMapLoadedCallback(this);
        mMap.setOnMapClickListener(this);
        mClusterManager = new ClusterManager<>(this, mMap, markerManager);
        FlightareaInfoWindowAdapter infoWindowAdapter = new FlightareaInfoWindowAdapter(this);
        // The info window adapter and the item info window listener must be set before the
        // renderer swap below. The swap copies the listener from mClusterManager onto the new
        // renderer.
        mClusterManager.getMarkerCollection().setInfoWindowAdapter(infoWindowAdapter);
        FlightareaListeners infoWindowClickListener = new FlightareaListeners(this);
        mClusterManager.setOnClusterItemInfoWindowClickListener(infoWindowClickListener);
        mAreaClusterItemRenderer = new AreaClusterRenderer(this, mMap, mClusterManager);

        // Replace the cluster manager's renderer and hand its listeners over to the new one.
        // From here on, every listener on the renderer comes from the manager. A listener set
        // only on the old renderer would be lost.
        mClusterManager.setRenderer(mAreaClusterItemRenderer);

        // The camera idle listener is a FlightareasBackCallback built with this activity.
        FlightareasBackCallback cameraIdleListener = new FlightareasBackCallback(this);
        mMap.setOnCameraIdleListener(cameraIdleListener);

        // The cluster click, item click and info window click listeners are three separate
        // FlightareaListeners instances, each holding this activity.
        FlightareaListeners clusterClickListener = new FlightareaListeners(this);
        mClusterManager.setOnClusterClickListener(clusterClickListener);
        FlightareaListeners itemClickListener = new FlightareaListeners(this);
        mClusterManager.setOnClusterItemClickListener(itemClickListener);

        // Route the map's marker clicks to the marker manager
        mMap.setOnMarkerClickListener(markerManager);
    }

    /**
     * The item's id goes to ActivityDetails under the "SiteID" extra.
     */
    private void openAreaDetails(AreaClusterItem item) {
        intent = new Intent(this, ActivityDetails.class);
        intent.putExtra("SiteID", item.getId());
        startActivity(intent);
    }

    /**
     * Rebuilds the cluster items from the database for the visible map bounds and the saved
     * filters. Callers run mClusterManager.cluster() afterwards.
     */
    private void addAreaClusterItems() {

        // Items from the previous bounds are dropped, so only the current viewport is clustered.
        mClusterManager.clearItems();

        // The query covers exactly the visible rectangle, given by its north-east and south-west
        // corners.
        LatLngBounds curScreen = mMap.getProjection().getVisibleRegion().latLngBounds;
        Double mapNELat = curScreen.northeast.latitude;
        Double mapNELng = curScreen.northeast.longitude;
        Double mapSWLat = curScreen.southwest.latitude;
        Double mapSWLng = curScreen.southwest.longitude;
        // The type flags are passed as codes: hill is 1 or 0, towing 3 or 0, transport 1 or 0.
        // With hill on and towing off, for example, getAllAreas receives 1 and 0.
        Integer hillSoaring = settings.getBoolean("typeHill", getResources().getBoolean(R.bool.type_hill)) ? 1 : 0;
        Integer towing = settings.getBoolean("typeTowing", getResources().getBoolean(R.bool.type_towing)) ? 3 : 0;
        Integer transport = settings.getBoolean("transport", getResources().getBoolean(R.bool.transport)) ? 1 : 0;
        Integer htDiffMin = settings.getInt("htDiffMin", getResources().getInteger(R.integer.ht_diff_min));
        Integer htDiffMax = settings.getInt("htDiffMax", getResources().getInteger(R.integer.ht_diff_max));
        String searchStartDir = settings.getString("startdir", "");

        AreaDatabase db = new AreaDatabase(this);

        for (FlightArea rec : db.getAllAreas(mapNELat, mapNELng, mapSWLat, mapSWLng,
                hillSoaring, towing, transport, htDiffMin, htDiffMax)) {

            // An area's start directions are stored as a comma-separated list, which is split here
            // for matching.
            String[] dirOfStartMap = rec.getStartDirMap().split(",");
            boolean addToMap;
            // The direction filter applies only when a start direction was saved. Otherwise every
            // area the query returns is added.
            if (searchStartDir != null && !searchStartDir.equals("")) {
                String[] dirOfStart = searchStartDir.split(",");
                addToMap = perfectStartDirection(dirOfStart, dirOfStartMap);
            } else
                addToMap = true;

            if (addToMap) {
                AreaClusterItem ci = new AreaClusterItem(rec);
                mClusterManager.addItem(ci);
            }
        }
    }

    /**
     * Animates to the cluster's centre at the saved zoom plus 2, so a saved zoom of 8 gives 10.
     * Returning true consumes the click, so the map's default marker handling does not run.
     */
    private boolean zoomToCluster(Cluster<AreaClusterItem> cluster) {
        if (searchedAreaCircle != null) {
            searchedAreaCircle.remove();
        }
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(cluster.getPosition(), settings.getFloat("camZoom", camDefZoom) + 2f));
        return true;
    }

    /**
     * Looks up the rendered marker for the item, records it as the selection and opens its info
     * window. Returning true consumes the click.
     */
    private boolean selectArea(AreaClusterItem item) {
        if (searchedAreaCircle != null) {
            searchedAreaCircle.remove();
        }
        selectedAreaId = item.getId();
        selectedAreaMk = mAreaClusterItemRenderer.getMarker(item);
        selectedAreaMk.showInfoWindow();
        return true;
    }

    // Shows the marker's info window and consumes the click.
    private static boolean showMarkerInfoWindow(Marker marker) {
        marker.showInfoWindow();
        return true;
    }

    /**
     * Static entry points like this one take the activity instance and forward to a private
     * instance method.
     */
    public static boolean onClusterClicked(ActivityFlightareas instance, Cluster<AreaClusterItem> cluster) {
        return instance.zoomToCluster(cluster);
    }

    public static boolean onAreaMarkerClick(ActivityFlightareas instance, AreaClusterItem item) {
        return instance.selectArea(item);
    }

    public static boolean onMarkerClick(Marker marker) {
        return ActivityFlightareas.showMarkerInfoWindow(marker);
    }

    public static void onAreaInfoWindowClick(ActivityFlightareas instance, AreaClusterItem item) {
        instance.openAreaDetails(item);
    }

    private void toggleMapType(View v) {
        // A stored 0 switches to the satellite map and stores 1. Any other value switches to the
        // terrain map and stores 0, matching the startup choice in onMapReady.
        if (settings.getInt("map_type", getResources().getInteger(R.integer.map_type)) == 0) {
            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            switchMapType.setImageResource(R.drawable.btn_maptype_terrain);
            editor.putInt("map_type", 1);
            editor.apply();
        } else {
            mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            switchMapType.setImageResource(R.drawable.btn_maptype_satelite);
            editor.putInt("map_type", 0);
            editor.apply();
        }
    }

    /**
     * Removing the filter keys makes every later read fall back to the resource defaults. The
     * items are then rebuilt and re-clustered, and showSearchInfo hides the icons and, if
     * "Searching" is set, reloads the map.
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
        mClusterManager.cluster();
        showSearchInfo();
    }

    /**
     * Only the first saved code counts. Codes "0" to "7" map to eight labels, and each label
     * matches an area listing that label or one of its two neighbouring labels. For example, "4,5"
     * uses "4", which becomes "S" and matches S, SSW or SSO. A code outside 0 to 7 gives false.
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

        // An unknown code makes the map lookup return null, and that skips the switch entirely.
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
     * Replaces all hotspot markers with the hotspots AreaDatabase returns for the visible bounds.
     * Adding them through hotspotCollection routes their clicks to that collection's listener.
     */
    private void createHotspotMarkers() {

        LatLngBounds curScreen = mMap.getProjection().getVisibleRegion().latLngBounds;
        Double mapNELat = curScreen.northeast.latitude;
        Double mapNELng = curScreen.northeast.longitude;
        Double mapSWLat = curScreen.southwest.latitude;
        Double mapSWLng = curScreen.southwest.longitude;

        for (Marker marker : hotspotMarkers) {
            marker.remove();
        }
        hotspotMarkers.clear();

        for (Hotspot hs : new AreaDatabase(this).getAllHotspots(mapNELat, mapNELng, mapSWLat, mapSWLng)) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(hs.getLat(), hs.getLon()));
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.thermal2));
            Marker marker = hotspotCollection.addMarker(markerOptions);
            hotspotMarkers.add(marker);
        }
    }

    /**
     * Saves the camera so restoreMapPosition and zoomToCluster can reuse it. It then updates the
     * overlay markers, may ask for a review, and handles a pending search target.
     */
    private void cameraIdle() {

        selectedAreaId = 0;

        float zoom = mMap.getCameraPosition().zoom;
        double lat = mMap.getCameraPosition().target.latitude;
        double lon = mMap.getCameraPosition().target.longitude;

        editor.putFloat("camZoom", zoom);
        editor.putDouble("mapCenterLat", lat);
        editor.putDouble("mapCenterLon", lon);
        editor.apply();

        boolean showHotspots = settings.getInt("hotspots", 0) == 1;

        // Hotspots need the "hotspots" setting at 1 and a zoom of at least 10. In any other case
        // the existing hotspot markers are removed.
        if (showHotspots && zoom >= 10) {
            createHotspotMarkers();
        } else {
            if (hotspotMarkers.size() > 0) {
                for (Marker marker : hotspotMarkers) {
                    marker.remove();
                }
                hotspotMarkers.clear();
            }
        }

        showRegionGuideMarkers(zoom >= 4);

        showRatingDialog();

        // A pending search target makes the camera animate to zoom 12 and draws a 1000 m circle.
        // Clearing the target afterwards means this happens once per search.
        if (searchForAreaCoords != null) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(searchForAreaCoords, 12));
            CircleOptions circleOptions = new CircleOptions();
            circleOptions.center(searchForAreaCoords);
            circleOptions.radius(1000);
            circleOptions.strokeWidth(5);
            circleOptions.strokeColor(0x50FF0000);
            circleOptions.fillColor(0x30FF0000);
            // Add the circle around the searched area
            searchedAreaCircle = mMap.addCircle(circleOptions);
            searchForAreaCoords = null;
        } else {
            if (searchedAreaCircle != null) {
                // Without a pending search, the circle stays while the zoom is from 10 to 14. A
                // zoom of 9.5, for example, removes it.
                if (zoom < 10 || zoom > 14) {
                    searchedAreaCircle.remove();
                }
            }
        }
    }

    /**
     * Sets the same visibility on every region guide marker. An empty list does nothing.
     */
    private void showRegionGuideMarkers(boolean showMarkers) {
        for (Marker marker : regionGuideMarkers) {
            marker.setVisible(showMarkers);
        }
    }

    /**
     * Flips the "simulate7Days" flag, sets "PurchaseReload", and reloads through
     * reloadActivityFlightareas. The editor field is replaced with a fresh one from settings
     * first.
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

    /**
     * Flips the "simulateNoAds" flag and shows a toast. Unlike sim7Days, it does not reload the
     * screen.
     */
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
     * Only every seventh call acts. Calls 1 to 6 just count, and the seventh toggles the 7-day
     * simulation and resets the counter.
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
     * cameraIdle runs before the items are rebuilt, so a pending search target starts its
     * animation before clustering.
     */
    private void refreshClusters() {
        cameraIdle();
        addAreaClusterItems();
        mClusterManager.cluster();
    }

    /**
     * The review flow's result is handed to a handler with an empty body.
     */
    public static void ignoreReviewResult(Task<Void> result) {
        handleReviewIgnored(result);
    }

    /**
     * Logs that a region dialog was opened, as an analytics event without parameters.
     */
    public static void addFirebaseEvent(ActivityFlightareas activity) {
        Bundle params = new Bundle();
        FirebaseAnalytics.getInstance(activity).logEvent("region_dialog_open", params);
    }

    /**
     * The review prompt appears only after at least five launches and once "ShowRatingNext" lies
     * in the past. The next prompt is then pushed a day ahead, whatever the outcome.
     */
    private void showRatingDialog() {
        int launchCount = settings.getInt("LaunchCount", 0);
        long dontShowRatingUntil = settings.getLong("ShowRatingNext", 0);
        // For example, LaunchCount 5 with no "ShowRatingNext" saved, so it reads as 0, opens the
        // prompt. The next prompt can come no sooner than one day later.
        if (launchCount >= 5 && dontShowRatingUntil < System.currentTimeMillis()) {
            ReviewManager manager = ReviewManagerFactory.create(this);
            // Without the Play Store the request fails, and a task is still produced. The
            // callback below is therefore attached on both paths.
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(new FlightareaResultCallback(this, manager));
            editor.putLong("ShowRatingNext", System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS).apply();
        }
    }

    /**
     * The body is empty, so the review outcome is dropped.
     */
    private static void handleReviewIgnored(Task<Void> result) {
    }

    /**
     * Nothing happens unless the review request succeeded. Then the review flow is launched with
     * the returned ReviewInfo, and its outcome is ignored.
     */
    private void handleReviewFlow(ReviewManager manager, Task<ReviewInfo> result) {
        if (result.isSuccessful()) {
            ReviewInfo reviewInfo = result.getResult();
            Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
            // The flow's completion goes to a ReportSerializer listener.
            flow.addOnCompleteListener(new ReportSerializer());
        }
    }

    /**
     * Opens ActivitySearch. The view argument is not read.
     */
    private void handleFabClick(View v) {
        onFabClick();
    }

    private void onFabClick() {
        intent = new Intent(this, ActivitySearch.class);
        startActivity(intent);
    }

    public static void onReviewFlowComplete(ActivityFlightareas instance, ReviewManager manager, Task<ReviewInfo> result) {
        instance.handleReviewFlow(manager, result);
    }

    public static void onFabClicked(ActivityFlightareas instance, View v) {
        instance.handleFabClick(v);
    }

    /**
     * The content view must be set before any findViewById. searchForAreaCoords is filled before
     * initMap asks for the map.
     */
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
                // The same asset font is loaded for each TextView child, which covers the toolbar
                // title.
                Typeface custom_font = Typeface.createFromAsset(getAssets(), "font/impact.ttf");
                tv.setTypeface(custom_font);
            }
        }

        drawer = findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);

        // Syncs the drawer indicator: open or closed as the start drawer is, with the matching
        // content description.
        toggle.syncState();

        try {
            navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
        } catch (IndexOutOfBoundsException e) {
            Log.d("-->", "ActivityFlightareas 154: " + e);
            Toast.makeText(getApplicationContext(),
                    "Navigation View Error",
                    Toast.LENGTH_LONG).show();
        }
        // The no-ads banner and menu item appear only when no-ads is not owned, this is not the
        // first launch, and a "NoAdsPrice" string is stored. onStop clears "FirstLaunch", so the
        // first session never shows them.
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

        // Asks for both location permissions with request code 1. The answer comes back in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }

        // Any extras must include "Lat" and "Lon" as numeric strings. A missing one throws in
        // requireNonNull, and a non-number throws NumberFormatException.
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
        // Runs on each return to the screen, so coming back from ActivitySearch refreshes the
        // filter icons. While "Searching" is set, it also reloads the map.
        super.onResume();
        FloatingActionButton fab = findViewById(R.id.fab);
        // The FAB and the map-type button share FlightareasClickListener and differ by the code
        // passed, 0 here and 1 in onMapReady.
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
        // From now on, later onCreate calls may show the no-ads banner.
        editor.putBoolean("FirstLaunch", false).apply();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the search state that showSearchInfo checks before reloading the map.
        editor.putBoolean("Searching", false).apply();
    }

    @Override
    public void onBackPressed() {
        // A second press within 3000 ms leaves the whole task. On the task root, the first press
        // closes the drawer if it is open, or shows the exit toast and arms the flag. For example,
        // presses at 0 s and 2 s exit, while a second press at 4 s only shows the toast again. On
        // any other activity in the stack, back works as usual.
        if (exit) {
            super.onBackPressed();
            finishAffinity();
        } else if (isTaskRoot()) {
            boolean isDrawerOpen = drawer.isDrawerOpen(GravityCompat.START);
            if (isDrawerOpen) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                Toast.makeText(this, getString(R.string.exit_message), Toast.LENGTH_SHORT).show();
                exit = true;
                // The delayed reset disarms the flag 3000 ms after the first press, so a late
                // second press counts as a new first press.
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
        // The searchable configuration is attached only when the SearchManager service is
        // available. Typed queries go to SearchQueryListener either way.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        if (searchManager != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }

        searchView.setOnQueryTextListener(new SearchQueryListener(this));

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each item opens its activity, starts the no-ads purchase, shares the app link, or quits the
     * task. For any id, including unknown ones, the drawer is closed and true is returned, marking
     * the item as selected.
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
            String appUrl = "http://www.app-home.example";
            String message = getResources().getString(R.string.share_app_subject);

            // Builds a plain-text share intent with the app link as its text and a subject from
            // resources, then shows it in a chooser.
            ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(this);
            builder.setType("text/plain");
            builder.setText(appUrl);
            builder.setSubject(message);
            startActivity(Intent.createChooser(builder.getIntent(), getResources().getString(R.string.share_app_title)));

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

        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code and grant results are not checked. When the flag is false, the map is
        // reloaded so onMapReady checks the permissions again, and the flag is then set to true
        // whatever the user chose.
        if (!locationPermissionGranted) {
            initMap();
            locationPermissionGranted = true;
        }
    }
}
