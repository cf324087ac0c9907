/*
 * Shows one flying area in three tabs: details with a map of its locations, nearby places or
 * webcams, and a weather forecast. onCreate reads the area id from a shared link or from intent
 * extras, loads the area from AreaDatabase, and builds the tabs. The map arrives later through
 * onMapReady, and the location markers need it in mMap. The three Boolean flags make each network
 * task start at most once per screen, while an offline call shows a toast and leaves its flag
 * unset so a later call can try again.
 */
package com.mirerio.MobileParaGuide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

/**
 * The flag fields are package-visible, so code outside this class can read or reset them.
 */
public class ActivityDetails extends Billing implements OnMapReadyCallback {

    GoogleMap mMap;
    int currTab;
    FlightArea area;
    TabHost host;
    private Context context;
    private boolean fromExternal;
    /**
     * Static, so it outlives this screen and is shared by every instance; getAreaId exposes the id
     * that was last opened.
     */
    private static Integer areaId;
    private int translate;
    private ListView nearbyList;
    ImageButton switchMapType;
    Boolean locationsLoaded = false;
    Boolean placesLoaded = false;
    private Boolean weatherLoaded = false;

    /**
     * Asks the map fragment for its GoogleMap asynchronously; the result arrives in onMapReady, so
     * mMap is still null right after this returns.
     */
    final void initMap() {
        // Instantiating the getMapAsync method to OnMapReadyCallback
        @SuppressLint("NonConstantResourceId") SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_details);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    public static Integer getAreaId() {
        return areaId;
    }

    /**
     * Has three cases. Stored locations are drawn straight away. With none stored and the device
     * online, an import task fetches them and reports back through handleLocationsLoaded. With
     * none stored and the device offline, only a toast is shown. Calling this before onMapReady
     * would pass a null map to the markers.
     */
    final void getAreaLocations() {
        if (!locationsLoaded) {
            if (area.getLocations().size() > 0) {
                // Add Location Markers when Locations are loaded
                AreaMarkers.addMarker(this, area, mMap);
                ((FrameLayout) findViewById(R.id.loc_map_loader)).setVisibility(View.GONE);
                renderLocationsList();
                locationsLoaded = true;
            } else if (area.getLocations().size() == 0 && AppUtils.isOnline(this)) {
                LocationImportTask locationImportTask = new LocationImportTask(this, this.mMap, area);
                locationImportTask.execute(getResources().getString(R.string.locations_import_url, area.getId()));
                locationImportTask.setImportFinishedListener(c -> handleLocationsLoaded(this, c));

                // Set as soon as the import starts rather than when it ends, so a second call
                // during the download does not start a second import.
                locationsLoaded = true;
            } else if (area.getLocations().size() == 0 && !AppUtils.isOnline(this)) {
                Toast.makeText(context, R.string.alert_offline_msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The forecast covers 3 days, or 7 days with the extended-weather subscription. The day count,
     * the area's "lat,lon" and the API key are filled into the URL template.
     */
    final void getWeatherForecast(FlightArea area) {
        if (!weatherLoaded && AppUtils.isOnline(this)) {
            int howMuch = 3; // 3 Days for regular weather
            if (hasAboExtWeather) {
                howMuch = 7; // 7 Days for extended weather abo
            }
            WeatherForecastTask weatherTask = new WeatherForecastTask(this, hasAboExtWeather);
            weatherTask.execute(getResources()
                    .getString(R.string.visualcrossing_api_url, area.getLat() + "," + area.getLon(), howMuch, getResources().getString(R.string.visualcrossing_api_key)));
            weatherLoaded = true;
        } else if (!AppUtils.isOnline(this)) {
            Toast.makeText(context, R.string.alert_offline_msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares placesLoaded with getGooglePlaces, so whichever runs first blocks both until the flag
     * is set back to false.
     */
    final void getWebcams(FlightArea area) {
        if (!placesLoaded && AppUtils.isOnline(this)) {
            // The webcam query is the area's "lat,lon" followed by ",6", filled into the URL
            // template.
            String latLon = area.getLat() + "," + area.getLon() + ",6";

            ProgressBar pBar = findViewById(R.id.places_loader);
            WebcamsTask webcamsTask = new WebcamsTask(this, area, nearbyList, pBar);
            webcamsTask.execute(getResources().getString(R.string.windy_api_url, latLon));
            placesLoaded = true;
        } else if (!AppUtils.isOnline(this)) {
            Toast.makeText(context, R.string.alert_offline_msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * selectedPlacesType indexes R.array.places_types, so it must lie inside that array. The
     * search centres on the landing site when landing coordinates exist, and on the area's own
     * position otherwise.
     */
    public void getGooglePlaces(FlightArea area, int selectedPlacesType) {
        if (!placesLoaded && AppUtils.isOnline(this)) {
            String[] types = getResources().getStringArray(R.array.places_types);
            String placeType = types[selectedPlacesType];

            // Use Landing-Coordinates, if available otherwise use normal Lat/Lon
            String latLon;
            if (area.getLandingCoords().length() > 0) {
                latLon = convDMS(area.getLandingCoords());
            } else {
                latLon = area.getLat() + "," + area.getLon();
            }

            ProgressBar pBar = findViewById(R.id.places_loader);
            PlacesSearchTask placesTask = new PlacesSearchTask(this, nearbyList, pBar, latLon);
            placesTask.execute(getResources().getString(R.string.google_places_api_url, latLon, placeType, getResources().getString(R.string.google_places_api_key)));
            placesLoaded = true;
        } else if (!AppUtils.isOnline(this)) {
            Toast.makeText(context, R.string.alert_offline_msg, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        // Show Consent only, if user hasn't bought no_ads-product
        if (!hasProductNoAds) {
            new ConsentHelper(this, settings).consent(false);
        }
        super.initInterstitials();

        // The subscription offer appears only without the subscription and only once a
        // "7DaysPrice" has been stored. "7DaysTrial" chooses between the trial and no-trial text
        // format.
        if (!hasAboExtWeather && !Objects.equals(settings.getString("7DaysPrice", null), null)) {
            final RelativeLayout sevenDayPurchase = findViewById(R.id.seven_day_forecast);
            sevenDayPurchase.setOnClickListener(new ClickDispatcher(0, this));
            String priceFormat;
            if (settings.getBoolean("7DaysTrial", false)) {
                priceFormat = getString(R.string.abo_weather_price_trial);
            } else {
                priceFormat = getString(R.string.abo_weather_price_no_trial);
            }
            String price = String.format(priceFormat, settings.getString("7DaysPrice", ""));
            ((TextView) findViewById(R.id.seven_day_purchase_text)).setText(price);

            sevenDayPurchase.setVisibility(View.VISIBLE);
        }

        // Setup Toolbar
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        context = this;
        // This translation setting is passed on when the location list is rendered.
        translate = settings.getInt("translation", getResources().getInteger(R.integer.translation_type));

        Intent intent = getIntent();
        // If called from external source, get Area-Id and open correct tab
        if (intent.getData() != null) {
            this.fromExternal = true;
            String id;
            currTab = 0; // External will always call tab-0

            Uri url = (intent.getData());
            // Links end in "<id>.html", the same shape the share action builds, so "123.html"
            // loses its last 5 characters and gives areaId 123.
            id = url.getLastPathSegment();
            //Remove .html
            if (id != null) {
                areaId = Integer.parseInt(id.substring(0, (id.length() - 5)));
            }
        } else {
            this.fromExternal = false;
            currTab = settings.getInt("current_tab", 0);
            // Without extras, areaId keeps the value left by an earlier screen, because the field
            // is static.
            if (getIntent().getExtras() != null) {
                areaId = getIntent().getExtras().getInt("SiteID");
            }
        }

        // Save AreaId to Settings
        editor.putInt("areaId", areaId);
        editor.apply();

        AreaDatabase db = new AreaDatabase(this);
        // Everything below reads from area, so it has to be loaded before any view is filled in.
        area = db.getAreaById(areaId);

        this.setTitle(area.getName());

        // Call initMap if we start with Tab 1 (Details)
        if (currTab == 0) {
            initMap();
        }

        String[] sportType = getResources().getStringArray(R.array.area_types);
        String[] cablecar = getResources().getStringArray(R.array.transport);

        host = findViewById(R.id.tabhost);
        // setup() has to run before the first addTab when a TabHost is found with findViewById.
        host.setup();

        // Initialize Switch-Map-Type Button
        switchMapType = findViewById(R.id.maptype);
        switchMapType.setOnClickListener(new MapTypeToggleListener(this));


        // ------ TAB 1 / Details ------
        TabHost.TabSpec spec = host.newTabSpec("tab_details");
        spec.setIndicator(context.getResources().getString(R.string.toolbar_show_details));
        spec.setContent(R.id.tab_details);
        host.addTab(spec);

        TextView label = findViewById(R.id.details_city);
        label.setText(area.getCity());
        label = findViewById(R.id.details_country);
        // Builds a locale with no language and area.getCountry() as its region, so a code such as
        // "DE" shows the country name in the device's language.
        Locale locale = new Locale("", area.getCountry());
        label.setText(locale.getDisplayCountry());
        label = findViewById(R.id.details_type);
        // area.getType() and area.getCablecar() are used directly as indexes into the area_types
        // and transport arrays.
        label.setText(sportType[area.getType()]);
        label = findViewById(R.id.details_transport);
        label.setText(cablecar[area.getCablecar()]);
        label = findViewById(R.id.details_heightdiff);
        label.setText(String.valueOf(area.getHeightDiff()).concat(" m"));
        label = findViewById(R.id.details_startdir);
        label.setText(area.getStartDir());
        LinearLayout descr = findViewById(R.id.descr);
        ArrayList<String> descrArrList = new ArrayList<>();
        // The block is hidden only when both texts are empty. Otherwise the non-empty ones are
        // joined with a blank line between them.
        if (TextUtils.isEmpty(area.getDescription()) && TextUtils.isEmpty(area.getRequirements())) {
            descr.setVisibility(View.GONE);
        } else {
            String descrStr;
            if (!TextUtils.isEmpty(area.getDescription())) {
                descrArrList.add(area.getDescription());
            }
            if (!TextUtils.isEmpty(area.getRequirements())) {
                descrArrList.add(area.getRequirements());
            }
            descrStr = TextUtils.join("\n\n", descrArrList);
            label = findViewById(R.id.details_description);
            label.setText(descrStr);
        }

        // ------ TAB 2 / Nearby ------
        spec = host.newTabSpec("tab_nearby");
        spec.setIndicator(getResources().getString(R.string.tab_nearby));
        spec.setContent(R.id.tab_nearby);
        host.addTab(spec);

        final Spinner spinner = findViewById(R.id.select_places);
        String[] placesTypes = getResources().getStringArray(R.array.places);
        PlaceSpinnerAdapter spinnerAdapter = new PlaceSpinnerAdapter(this, placesTypes);
        spinner.setAdapter(spinnerAdapter);
        // Restores the place type last stored in settings; the spinner position and
        // selectedPlacesType use the same index.
        int selectedPlacesType = settings.getInt("places_type", 0);
        spinner.setSelection(selectedPlacesType);

        spinner.setOnItemSelectedListener(
                new PlacesTypeSelectedListener(this)
        );

        nearbyList = findViewById(R.id.nearby);

        // ------ TAB 3 / Weather ------
        spec = host.newTabSpec("tab_weather");
        if (hasAboExtWeather) {
            spec.setIndicator(getResources().getString(R.string.tab_weather_ext));
        } else {
            spec.setIndicator(getResources().getString(R.string.tab_weather));
        }
        spec.setContent(R.id.tab_weather);
        host.addTab(spec);

        // The listener is attached before setCurrentTab, so restoring a non-zero saved tab
        // notifies it. Tab 0 is already current after the first addTab, so restoring tab 0 does
        // not.
        host.setOnTabChangedListener(new TabChangeListener(this));
        // Set Tab from Settings
        host.setCurrentTab(currTab);

        // Formating tabs
        TabWidget widget = findViewById(android.R.id.tabs);
        int nbTabs = widget.getTabCount();
        // Centres each tab title on one line, filling the tab's height and sizing its width to the
        // text. Tabs whose title view is missing or not a TextView are left as they are.
        for (int i = 0; i < nbTabs; i++) {
            View nextChild = widget.getChildTabViewAt(i);
            if (nextChild == null) continue;
            View textViewTab = nextChild.findViewById(android.R.id.title);
            if (!(textViewTab instanceof TextView)) continue;
            TextView tv = (TextView) textViewTab;
            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            tv.setSingleLine(true);
            textViewTab.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            textViewTab.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_details, menu);
        FavouritesManager favourites = new FavouritesManager(this);
        MenuItem item = menu.findItem(R.id.favourites);
        // The icon and title show the action a tap will take: "remove" when the area is already a
        // favourite, "add" otherwise.
        if (favourites.isFavourite(areaId.toString())) {
            item.setIcon(R.drawable.toolbar_favourite_remove_dark);
            item.setTitle(R.string.favourites_remove);
        } else {
            item.setIcon(R.drawable.toolbar_favourite_add_dark);
            item.setTitle(R.string.favourites_add);
        }

        return true;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i;
        switch (item.getItemId()) {
            case R.id.route:
                String address;
                // The route uses the raw landing coordinates when they are present, unlike the
                // places search, which converts them with convDMS first.
                if (!area.getLandingCoords().isEmpty()) {
                    address = area.getLandingCoords();
                } else {
                    address = area.getLat() + "," + area.getLon();
                }
                String url = getResources().getString(R.string.google_maps_route_url, address);
                i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(i);
                return true;
            case R.id.favourites:
                FavouritesManager favourites = new FavouritesManager(this);

                // Toggles membership and swaps the icon and title so they match the new state.
                if (favourites.isFavourite(String.valueOf(area.getId()))) {
                    favourites.remove(String.valueOf(area.getId()));
                    item.setIcon(R.drawable.toolbar_favourite_add_dark);
                    item.setTitle(R.string.favourites_add);
                } else {
                    favourites.add(String.valueOf(area.getId()));
                    item.setIcon(R.drawable.toolbar_favourite_remove_dark);
                    item.setTitle(R.string.favourites_remove);
                }
                return true;
            case R.id.dhv:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(area.getUrl()));
                context.startActivity(browserIntent);
                return true;
            case R.id.fb_share:
                String shareUrl;
                if (AppUtils.getLanguage().equals("de")) {
                    shareUrl = getResources().getString(R.string.share_de_url);
                } else {
                    shareUrl = getResources().getString(R.string.share_en_url);
                }
                ShareCompat.IntentBuilder shareIntentBuilder = ShareCompat.IntentBuilder.from(this);
                shareIntentBuilder.setType("text/plain");
                // Produces "<base>/<id>.html", the link form that onCreate parses back into an
                // area id.
                shareUrl += "/" + area.getId() + ".html";
                shareIntentBuilder.setText(shareUrl);
                String subject = getResources().getString(R.string.share_subject) + " '" + area.getName() + "'?";
                shareIntentBuilder.setSubject(subject);
                i = shareIntentBuilder.getIntent();
                startActivity(Intent.createChooser(i, getResources().getString(R.string.share_title)));
                return true;
            case android.R.id.home:
                this.onBackPressed();
                return true;
            // Unhandled items are still reported as consumed.
            default:
                return true;
        }
    }

    /**
     * Precondition: after every character other than letters, digits and '.' becomes a space and
     * the text is split on single spaces, the tokens must hold the latitude letter at 0, its
     * degrees, minutes and seconds at 1 to 3, the longitude letter at 5, and its values at 6 to 8.
     * For example, "N 47°12'30.5\" E 11°5'20\"" gives about 47.2085,11.0889.
     */
    private String convDMS(String coords) {
        String[] split = coords.replaceAll("[^A-Za-z0-9.]", " ").split(" ");

        int latDeg = Integer.parseInt(split[1]);
        int latMin = Integer.parseInt(split[2]);
        double latSec = Double.parseDouble(split[3]);
        int lonDeg = Integer.parseInt(split[6]);
        int lonMin = Integer.parseInt(split[7]);
        double lonSec = Double.parseDouble(split[8]);

        int latFac, lonFac;

        // Any token other than "N" counts as south, and any token other than "E" counts as west.
        if (split[0].equals("N")) {
            latFac = 1;
        } else {
            latFac = -1;
        }

        if (split[5].equals("E")) {
            lonFac = 1;
        } else {
            lonFac = -1;
        }

        // = deg + min/60 + sec/3600
        double lat = (latDeg + latMin / 60D + latSec / 3600D) * latFac;
        double lon = (lonDeg + lonMin / 60D + lonSec / 3600D) * lonFac;

        return Double.toString(lat) + "," + Double.toString(lon);
    }

    /**
     * Stores the map for the marker and location methods, then applies the saved map type. The
     * switch button shows the icon of the other type, the one a tap would change to.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        MapLoadedListener mapLoadedListener = new MapLoadedListener(this);
        mMap.setOnMapLoadedCallback(mapLoadedListener);
        if ((settings.getInt("map_type_details", getResources().getInteger(R.integer.map_type))) == 1) {
            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            switchMapType.setImageResource(R.drawable.btn_maptype_terrain);
        } else {
            mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            switchMapType.setImageResource(R.drawable.btn_maptype_satelite);
        }
    }

    private void renderLocationsList() {
        CustomViewLocations locationsView = findViewById(R.id.locations);
        locationsView.renderLocations(area.getLocations(), mMap, translate);
    }

    /**
     * With the extended weather on tab 2, a back press first collapses any expanded forecast
     * group. Only when none was expanded does it leave the screen. If the screen was opened from a
     * link, it then restarts the area list with CLEAR_TOP and finishes.
     */
    @Override
    public void onBackPressed() {
        boolean back = false;
        // If Collapsible details view isn't collapsed, collapse it!
        if (currTab == 2 && hasAboExtWeather) {
            ExpandableListView weatherView = findViewById(R.id.flight_weather);
            for (int i = 0; i < weatherView.getCount(); i++) {
                if (weatherView.isGroupExpanded(i)) {
                    weatherView.collapseGroup(i);
                    back = true;
                }
            }
        }
        if (!back) {
            super.onBackPressed();
            if (fromExternal) {
                Intent intent = new Intent(this, ActivityFlightareas.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Runs when the location import reports that it has finished; it draws the markers and the
     * list that getAreaLocations draws directly when the locations are already stored.
     */
    private void onLocationsLoaded(Integer countLocs) {
        AreaMarkers.addMarker(context, area, mMap);
        renderLocationsList();
    }

    private void onSevenDayClick(View v) {
        // Records this screen as the starting point of the purchase before the subscription flow
        // begins.
        editor.putString("PurchaseActivity", "ActivityDetails").apply();
        purchaseExtWeatherAbo();
    }

    /**
     * Public static entry points that forward to the private instance handlers.
     */
    public static void handleSevenDayClick(ActivityDetails activity, View id) {
        activity.onSevenDayClick(id);
    }

    public static void handleLocationsLoaded(ActivityDetails activity, Integer countLocs) {
        activity.onLocationsLoaded(countLocs);
    }
}
