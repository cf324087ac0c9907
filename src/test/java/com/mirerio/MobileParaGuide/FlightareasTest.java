/*
 * Drives the splash and the map screen through Robolectric, checking the map's markers, circles,
 * map type and info window by reading the map object's private fields. Each test seeds the
 * settings file with a saved camera and filters, then starts ActivityFlightareas through startMap.
 * It then moves the camera with moveCamera so the screen refreshes, and asserts on marker titles,
 * stored preferences and the intents the screen started. Posted work runs only when idle or frames
 * advance the main looper, so any asynchronous step needs one of them before its assertion.
 * startedActivity consumes the application's queue of started intents, which is why startMap
 * drains it first.
 */
package com.mirerio.MobileParaGuide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The start and the map screen's jobs, through ActivityFlightareas as the app joins it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class FlightareasTest {

    /**
     * Gravity handed to openDrawer and isDrawerOpen in the drawer and back tests.
     */
    static final int START = android.view.Gravity.START;
    /**
     * Both are opened on the name settings: settings is the app's wrapper, which also writes
     * doubles for the camera centre, while prefs is the plain SharedPreferences used to clear the
     * file and to test whether a key is there at all.
     */
    final AppPreferences settings = new AppPreferences(RuntimeEnvironment.getApplication(), "settings");
    final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);

    /**
     * Runs every task already due on the main looper without moving its clock; map callbacks and
     * camera listeners posted by the screen fire only after this.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for this long, drawing frames (Robolectric draws none by itself, and the drawer slides in them). */
    static void frames(Activity screen, int ms) {
        // A 1x1 bitmap is enough because the draw call is there only to run the draw pass, not to
        // inspect pixels. The loop steps in 100 ms slices, so 1000 gives ten frames and a
        // remainder such as 150 rounds up to two.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            screen.getWindow().getDecorView().draw(canvas);
        }
    }

    /**
     * getDeclaredField sees only fields declared on that exact class, so the lookup climbs from
     * the runtime class through each superclass. Once Object has been searched, its superclass is
     * null and the last NoSuchFieldException is rethrown. The tests use this to read private state
     * such as the map's marker list or the screen's selectedAreaId.
     */
    static Object field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) throw e;
            }
        }
    }

    /** The map screen with its camera saved before at this zoom and centre, once the map is ready and idle. */
    static ActivityFlightareas startMap(Intent intent, float zoom, double lat, double lon) {
        // The camera is written before the screen is built, and the later tests assert that the
        // screen starts from it. setup runs create, start and resume, and idle then lets the map's
        // ready callback place the markers.
        new AppPreferences(RuntimeEnvironment.getApplication(), "settings").edit().putFloat("camZoom", zoom)
                .putDouble("mapCenterLat", lat).putDouble("mapCenterLon", lon).apply();
        ActivityFlightareas map = Robolectric.buildActivity(ActivityFlightareas.class, intent).setup().get();
        idle();
        // drop the permission request, the first activity the screen starts
        while (startedActivity() != null) ;
        return map;
    }

    static void moveCamera(ActivityFlightareas map, double lat, double lon, float zoom) {
        // The move alone does not refresh anything visible to the tests; idle runs the work it
        // posts, after which the markers are filtered again and the camera is stored.
        map.mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), zoom));
        idle();
    }

    /** The visible markers on the map, without the region guide markers. */
    @SuppressWarnings("unchecked")
    static List<Marker> markers(ActivityFlightareas map) throws Exception {
        // The map object's list also holds hidden markers and the region guide markers. Keeping
        // only visible markers outside regionGuideMarkers leaves the area, cluster and hotspot
        // markers in list order, which the title assertions depend on.
        List<Marker> shown = new ArrayList<>();
        for (Marker m : (List<Marker>) field(map.mMap, "markers")) {
            if (m.isVisible() && !map.regionGuideMarkers.contains(m)) shown.add(m);
        }
        return shown;
    }

    /** The marker titles: area names; null for a cluster or a hotspot. */
    static List<String> titles(ActivityFlightareas map) throws Exception {
        List<String> titles = new ArrayList<>();
        for (Marker m : markers(map)) titles.add(m.getTitle());
        return titles;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the next one and
     * null once the queue is empty.
     */
    static Intent startedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Throws a NullPointerException when nothing was started. The short class name keeps a leading
     * dot for classes in the application package, hence expected values like .ActivitySearch.
     */
    static String started() {
        return startedActivity().getComponent().getShortClassName();
    }

    /**
     * Collects texts depth first, each parent before its children; views that are not TextViews
     * add nothing themselves but are still searched.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    @Test
    public void splashCountsTheLaunchAndOpensTheMap() {
        // The 1000 ms on the looper's clock let the splash's delayed work count the launch and
        // start the map screen. Preferences start empty in each test, so the count reads 1.
        Robolectric.buildActivity(ActivitySplash.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        assertEquals(1, new AppPreferences(RuntimeEnvironment.getApplication(), "settings").getInt("LaunchCount", 0));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityFlightareas.class.getName(), next.getComponent().getClassName());

        // Building the map from the very intent the splash started checks that this handoff yields
        // a map.
        ActivityFlightareas map = Robolectric.buildActivity(ActivityFlightareas.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(map.mMap);
    }

    @Test
    public void areasShowInViewFilteredBySavedSettingsAndTheCameraIsKept() throws Exception {
        // At zoom 7 around 47.6, 12.0 all six areas are in view. The first marker's snippet puts
        // the place on one line and the start directions on the next.
        ActivityFlightareas map = startMap(null, 7, 47.6, 12.0);
        assertEquals(List.of("Wallberg", "Irschenberg", "Kematen", "Tegelberg", "Unterberg", "Gaisberg"), titles(map));
        assertEquals("Rottach-Egern, Germany\nStart: N, NO", markers(map).get(0).getSnippet());

        // hill sites with a cable car, from 1000 m, starting north-east (the second direction is not used)
        settings.edit().putBoolean("typeTowing", false).putBoolean("transport", true)
                .putInt("htDiffMin", 1000).putString("startdir", "1,3").apply();
        // Moving the camera, even to the same spot and zoom, makes the screen apply the new
        // filters without a restart.
        moveCamera(map, 47.6, 12.0, 7);
        assertEquals(List.of("Unterberg"), titles(map));

        // Clearing the file removes the filters and the saved camera. The move to zoom 9 over
        // 47.6, 10.6 then shows the one area there and stores the zoom again, as the camZoom
        // assertion checks.
        prefs.edit().clear().apply();
        moveCamera(map, 47.6, 10.6, 9);
        assertEquals(List.of("Tegelberg"), titles(map));
        assertEquals(9f, settings.getFloat("camZoom", 0), 0f);

        // A new screen built without an intent takes its camera from the stored values, so it
        // opens at zoom 9 over 47.6, 10.6 with the same single area.
        ActivityFlightareas again = Robolectric.buildActivity(ActivityFlightareas.class).setup().get();
        idle();
        assertEquals(9f, again.mMap.getCameraPosition().zoom, 0f);
        assertEquals(new LatLng(47.6, 10.6), again.mMap.getCameraPosition().target);
        assertEquals(List.of("Tegelberg"), titles(again));
    }

    @Test
    public void perfectStartDirectionMatchesTheFirstDirectionAndItsNeighbours() throws Exception {
        // The private rule is reached by reflection and takes the chosen direction indexes first
        // and an area's direction names second.
        ActivityFlightareas map = startMap(null, 7, 47.6, 12.0);
        Method rule = ActivityFlightareas.class.getDeclaredMethod("perfectStartDirection", String[].class, String[].class);
        rule.setAccessible(true);
        String[] ono = {"ONO"};
        // Index 2 and its neighbour 1 both match ONO, but with 3 first and 2 second the result is
        // false, so only the first index counts. 7 matches because WNW is among S and WNW, while 8
        // and -1 do not match N.
        assertEquals(true, rule.invoke(map, new String[]{"2"}, ono));
        assertEquals(true, rule.invoke(map, new String[]{"1"}, ono));
        assertEquals(false, rule.invoke(map, new String[]{"3", "2"}, ono));
        assertEquals(true, rule.invoke(map, new String[]{"7"}, new String[]{"S", "WNW"}));
        assertEquals(false, rule.invoke(map, new String[]{"8"}, new String[]{"N"}));
        assertEquals(false, rule.invoke(map, new String[]{"-1"}, new String[]{"N"}));
    }

    @Test
    public void mapTypeButtonTogglesSatelliteAndTerrain() throws Exception {
        ActivityFlightareas map = startMap(null, 7, 47.6, 12.0);
        ImageButton button = map.findViewById(R.id.maptype);
        // The map object starts at type 2. Each row of expected holds the map type, the button's
        // drawable and the stored map_type after one click. So two clicks make a full cycle: type
        // 3 with the satellite icon and index 0, then type 2 again with the terrain icon and index
        // 1.
        assertEquals(2, field(map.mMap, "mapType"));
        int[][] expected = {{3, R.drawable.btn_maptype_satelite, 0}, {2, R.drawable.btn_maptype_terrain, 1}};
        for (int[] e : expected) {
            button.performClick();
            assertEquals(e[0], field(map.mMap, "mapType"));
            assertEquals(e[1], shadowOf(button.getDrawable()).getCreatedFromResId());
            assertEquals(e[2], settings.getInt("map_type", -1));
        }
    }

    @Test
    public void clusterTapZoomsInMarkerTapShowsInfoWindowWhoseTapOpensDetails() throws Exception {
        // At zoom 5 the six areas collapse into one cluster marker without a title. Tapping it
        // zooms the camera to 7, where the six separate markers show.
        ActivityFlightareas map = startMap(null, 5, 47.6, 12.0);
        assertEquals(1, markers(map).size());
        assertNull(markers(map).get(0).getTitle());
        map.mMap.tap(markers(map).get(0));
        idle();
        assertEquals(7f, map.mMap.getCameraPosition().zoom, 0f);
        assertEquals(6, markers(map).size());

        // The first tap on an area marker selects it and opens its info window, whose text views
        // hold the name and the snippet.
        Marker wallberg = markers(map).get(titles(map).indexOf("Wallberg"));
        map.mMap.tap(wallberg);
        assertTrue(wallberg.isInfoWindowShown());
        assertEquals(1, field(map, "selectedAreaId"));
        View window = (View) field(map.mMap, "infoWindowView");
        assertEquals(List.of("Wallberg", "Rottach-Egern, Germany\nStart: N, NO"), texts(window));

        // A second tap while the window is shown opens ActivityDetails with the area's id as an
        // int extra.
        map.mMap.tap(wallberg);
        Intent details = startedActivity();
        assertEquals(ActivityDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(1, details.getIntExtra("SiteID", 0));

        // Tapping empty map closes the window and clears the selection: the id goes back to 0 and
        // the selected marker to null.
        map.mMap.tap(new LatLng(46.5, 10.5));
        assertFalse(wallberg.isInfoWindowShown());
        assertEquals(0, field(map, "selectedAreaId"));
        assertNull(field(map, "selectedAreaMk"));
    }

    @Test
    public void hotspotsShowWithTheSettingAtOneFromZoomTen() throws Exception {
        // With the setting at 1 and zoom 10, hotspots show as markers without a title; the two
        // expected positions are in marker list order.
        settings.edit().putInt("hotspots", 1).apply();
        ActivityFlightareas map = startMap(null, 10, 47.66, 11.8);
        List<LatLng> hotspots = new ArrayList<>();
        for (Marker m : markers(map)) if (m.getTitle() == null) hotspots.add(m.getPosition());
        assertEquals(List.of(new LatLng(47.67, 11.8), new LatLng(47.65, 11.77)), hotspots);

        // At zoom 9.5 none show, and with the setting at 2 none show even at zoom 11.
        moveCamera(map, 47.66, 11.8, 9.5f);
        assertFalse(titles(map).contains(null));
        settings.edit().putInt("hotspots", 2).apply();
        moveCamera(map, 47.66, 11.8, 11);
        assertFalse(titles(map).contains(null));
    }

    @Test
    public void filterIconsShowForNarrowingFiltersAndResetClearsThem() throws Exception {
        // Towing sites only, the cable car setting off, 0 to 2000 m and no start direction. This
        // leaves two areas and shows the reset, type and height icons, while the cable car and
        // direction icons stay gone.
        settings.edit().putBoolean("typeHill", false).putBoolean("typeTowing", true).putBoolean("transport", false)
                .putInt("htDiffMin", 0).putInt("htDiffMax", 2000).putString("startdir", "").apply();
        ActivityFlightareas map = startMap(null, 7, 47.6, 12.0);
        assertEquals(List.of("Irschenberg", "Kematen"), titles(map));
        int[] icons = {R.id.search_reset, R.id.search_loctype, R.id.search_cablecar, R.id.search_heightdiff, R.id.search_startdir};
        int[] shown = {View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE};
        for (int i = 0; i < icons.length; i++) assertEquals(shown[i], map.findViewById(icons[i]).getVisibility());

        // Reset removes each filter key from the file rather than writing default values. It then
        // hides every icon and brings back all six areas.
        map.findViewById(R.id.search_reset).performClick();
        for (String key : new String[]{"typeHill", "typeTowing", "transport", "htDiffMin", "htDiffMax", "startdir"}) {
            assertFalse(key, prefs.contains(key));
        }
        for (int icon : icons) assertEquals(View.GONE, map.findViewById(icon).getVisibility());
        assertEquals(6, titles(map).size());
    }

    // a return from the search screen shows the areas of the stored filters at once, after a reset too
    @Test
    public void returnFromSearchShowsTheAreasOfTheStoredFilters() throws Exception {
        // The camera is written by hand because visitSearch needs the controller to pause and
        // restart the screen, and startMap returns only the activity.
        settings.edit().putFloat("camZoom", 7).putDouble("mapCenterLat", 47.6).putDouble("mapCenterLon", 12.0).apply();
        ActivityController<ActivityFlightareas> screen = Robolectric.buildActivity(ActivityFlightareas.class).setup();
        idle();
        assertEquals(6, titles(screen.get()).size());
        // towing off, cable car on, 450-950 m, north
        Runnable filters = () -> prefs.edit().putBoolean("typeTowing", false).putBoolean("transport", true)
                .putInt("htDiffMin", 450).putInt("htDiffMax", 950).putString("startdir", "0").apply();
        // The first visit sets filters, the second only resets, and the third resets and then sets
        // the filters in the same visit. After each visit the map shows the areas of whatever was
        // stored last.
        visitSearch(screen, search -> filters.run());
        assertEquals(List.of("Wallberg"), titles(screen.get()));
        visitSearch(screen, search -> shadowOf(search).clickMenuItem(R.id.reset));
        assertEquals(6, titles(screen.get()).size());
        visitSearch(screen, search -> {
            shadowOf(search).clickMenuItem(R.id.reset);
            filters.run();
        });
        assertEquals(List.of("Wallberg"), titles(screen.get()));
    }

    /** Leaves the map for the search screen, does this there, and comes back. */
    static void visitSearch(ActivityController<ActivityFlightareas> screen, Consumer<ActivitySearch> actions) {
        // Pausing and stopping keeps the same map instance, so the return runs through restart and
        // resume, where the screen must pick up what the search screen stored.
        screen.pause().stop();
        ActivityController<ActivitySearch> search = Robolectric.buildActivity(ActivitySearch.class).setup();
        actions.accept(search.get());
        search.pause().stop().destroy();
        screen.restart().resume();
        idle();
    }

    @Test
    public void fabAndDrawerItemsOpenTheirScreens() throws Exception {
        // The no-ads item is asserted visible below with these values stored.
        settings.edit().putBoolean("FirstLaunch", false).putString("NoAdsPrice", "2,99 €").apply();
        ActivityFlightareas map = startMap(null, 7, 47.6, 12.0);
        map.findViewById(R.id.fab).performClick();
        assertEquals(".ActivitySearch", started());

        DrawerLayout drawer = map.findViewById(R.id.drawer_layout);
        Menu nav = ((NavigationView) map.findViewById(R.id.nav_view)).getMenu();
        // Map.of has no fixed order, so each item reopens the drawer without animation before
        // running its action. frames then lets the closing slide finish, so isDrawerOpen reads its
        // end state.
        Map<Integer, String> screens = Map.of(R.id.nav_weather, ".ActivityWeather", R.id.nav_foehn, ".ActivityFoehn",
                R.id.nav_favourites, ".ActivityFavourites", R.id.nav_faq, ".ActivityFaq", R.id.nav_options, ".ActivityOptions",
                R.id.nav_feedback, ".ActivityFeedback", R.id.nav_about, ".ActivityAbout", R.id.nav_terms, ".ActivityTermsOfUse");
        for (Map.Entry<Integer, String> item : screens.entrySet()) {
            drawer.openDrawer(START, false);
            nav.performIdentifierAction(item.getKey(), 0);
            assertEquals(item.getValue(), started());
            frames(map, 1000);
            assertFalse(drawer.isDrawerOpen(START));
        }

        // Sharing starts a chooser that wraps a plain-text intent carrying the app's link, a title
        // and a subject.
        nav.performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = startedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share MobileParaGuide", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("http://www.app-home.example", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Have a look at MobileParaGuide, the paragliding guide", share.getStringExtra(Intent.EXTRA_SUBJECT));

        assertTrue(nav.findItem(R.id.nav_noads).isVisible());
        // Two idles let the billing client's posted work run until it logs the purchase flow. No
        // purchase completes here, so NoAds stays false.
        nav.performIdentifierAction(R.id.nav_noads, 0);
        idle();
        idle();
        assertTrue(ShadowLog.getLogsForTag("BillingClient").stream().anyMatch(l -> l.msg.startsWith("Purchase flow for noads")));
        assertFalse(settings.getBoolean("NoAds", false));

        nav.performIdentifierAction(R.id.nav_quit, 0);
        assertTrue(map.isFinishing());

        // Each static page is built on its own and must show its whole string somewhere in its
        // view tree.
        Map<Class<? extends Activity>, Integer> pages = Map.of(ActivityFaq.class, R.string.faq_text,
                ActivityFeedback.class, R.string.feedback_text, ActivityAbout.class, R.string.about_text,
                ActivityTermsOfUse.class, R.string.terms_text);
        for (Map.Entry<Class<? extends Activity>, Integer> page : pages.entrySet()) {
            Activity screen = Robolectric.buildActivity(page.getKey()).setup().get();
            assertTrue(texts(screen.getWindow().getDecorView()).contains(screen.getString(page.getValue())));
        }
    }

    @Test
    public void toolbarSearchNeedsThreeLettersAndReachesSearchResults() throws Exception {
        ActivityFlightareas map = startMap(null, 7, 47.6, 12.0);
        SearchView search = (SearchView) ((Toolbar) map.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search).getActionView();
        // Fewer than three letters only shows a toast and starts nothing.
        search.setQuery("Ko", true);
        assertTrue(ShadowToast.showedToast("Please enter at least 3 letters."));
        assertNull(startedActivity());

        // Robolectric's SearchManager has no searchable info; the system's reads it from the manifest:
        // the map's default_searchable names the searchable activity, whose meta-data is res/xml/searchable.
        assertNull(((android.app.SearchManager) map.getSystemService(Context.SEARCH_SERVICE)).getSearchableInfo(map.getComponentName()));
        PackageManager pm = map.getPackageManager();
        String target = pm.getActivityInfo(map.getComponentName(), PackageManager.GET_META_DATA).metaData.getString("android.app.default_searchable");
        ActivityInfo searchable = pm.getActivityInfo(new ComponentName(map, map.getPackageName() + target), PackageManager.GET_META_DATA);
        // getActivityMetaData is a static method not in the public API, so it is called by
        // reflection with a null receiver. It parses the searchable activity's meta-data into the
        // SearchableInfo the view needs to start a search.
        Method parse = SearchableInfo.class.getDeclaredMethod("getActivityMetaData", Context.class, ActivityInfo.class, int.class);
        search.setSearchableInfo((SearchableInfo) parse.invoke(null, map, searchable, 0));

        // the build is not debuggable, so a debug word is searched like any text
        assertEquals(0, map.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        // The query is passed on unchanged and the simulate7Days setting stays unset.
        search.setQuery("!$-7", true);
        assertFalse(prefs.contains("simulate7Days"));
        assertEquals("!$-7", startedActivity().getStringExtra(android.app.SearchManager.QUERY));

        // Three or more letters start ActivitySearchResults with ACTION_SEARCH. Built from that
        // intent, the results screen titles itself with the query and lists Unterberg.
        search.setQuery("Koessen", true);
        Intent query = startedActivity();
        assertEquals(Intent.ACTION_SEARCH, query.getAction());
        assertEquals(ActivitySearchResults.class.getName(), query.getComponent().getClassName());
        ActivitySearchResults results = Robolectric.buildActivity(ActivitySearchResults.class, query).setup().get();
        assertEquals("Results for \"Koessen\"", results.getTitle().toString());
        assertTrue(texts(results.getWindow().getDecorView()).contains("Unterberg"));
    }

    @Test
    public void latLonExtrasCentreTheMapWithARedCircleUntilZoomLeavesTenToFourteen() throws Exception {
        // Lat, Lon and SiteID come as string extras. The screen centres on that point at zoom 12
        // instead of the saved zoom 7. It draws one 1000 m circle there, translucent red, with the
        // stroke more opaque than the fill.
        Intent intent = new Intent().putExtra("Lat", "47.652").putExtra("Lon", "12.403").putExtra("SiteID", "4");
        ActivityFlightareas map = startMap(intent, 7, 47.6, 12.0);
        assertEquals(12f, map.mMap.getCameraPosition().zoom, 0f);
        assertEquals(new LatLng(47.652, 12.403), map.mMap.getCameraPosition().target);
        @SuppressWarnings("unchecked")
        List<Circle> circles = (List<Circle>) field(map.mMap, "circles");
        assertEquals(1, circles.size());
        assertEquals(1000, circles.get(0).getRadius(), 0);
        assertEquals(0x50FF0000, circles.get(0).getStrokeColor());
        assertEquals(0x30FF0000, circles.get(0).getFillColor());

        // circles is the map object's live list, so its emptying shows without reading the field
        // again: at zoom 14 the circle stays, and at 14.5 it is removed.
        moveCamera(map, 47.652, 12.403, 14);
        assertEquals(1, circles.size());
        moveCamera(map, 47.652, 12.403, 14.5f);
        assertTrue(circles.isEmpty());
    }

    // the review prompt, with its launch and time conditions
    @Test
    public void reviewIsRequestedFromTheFifthLaunchAndThenADayLater() throws Exception {
        // At a launch count of 4 nothing is scheduled.
        settings.edit().putInt("LaunchCount", 4).apply();
        ActivityFlightareas map = startMap(null, 7, 47.6, 12.0);
        assertFalse(prefs.contains("ShowRatingNext"));

        // From count 5, a camera move asks for a rating and schedules the next ask one day later.
        // So next lies between the time before the move plus 86400000 ms and the time after it
        // plus the same. The Play Core log shows the request reached that library, which fails
        // without the Play Store app.
        settings.edit().putInt("LaunchCount", 5).apply();
        long before = System.currentTimeMillis();
        moveCamera(map, 47.6, 12.0, 8);
        long next = settings.getLong("ShowRatingNext", 0);
        assertTrue(next >= before + 86400000L && next <= System.currentTimeMillis() + 86400000L);
        assertTrue(ShadowLog.getLogsForTag("PlayCore").get(0).msg.contains("Play Store app is either not installed"));

        // A second move within that day leaves the stored time and the single log entry unchanged.
        moveCamera(map, 47.6, 12.0, 7);
        assertEquals(next, settings.getLong("ShowRatingNext", 0));
        assertEquals(1, ShadowLog.getLogsForTag("PlayCore").size());
    }

    @Test
    public void locationPermissionsAreAskedAndWhenGrantedMyLocationIsOn() throws Exception {
        ActivityFlightareas map = startMap(null, 7, 47.6, 12.0);
        // The screen asks for fine and coarse location together, and the location layer stays off
        // until a result arrives.
        String[] asked = shadowOf(map).getLastRequestedPermission().requestedPermissions;
        assertEquals(List.of(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), List.of(asked));
        assertEquals(false, field(map.mMap, "myLocationEnabled"));

        // Granting alone changes nothing on the map; the result is delivered by hand with request
        // code 1, after which the location layer and its button are on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        map.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(true, field(map.mMap, "myLocationEnabled"));
        assertEquals(true, field(map.mMap.getUiSettings(), "myLocationButtonEnabled"));
    }

    @Test
    public void backClosesTheDrawerThenAsksThenLeavesWithinThreeSeconds() throws Exception {
        ActivityFlightareas map = startMap(null, 7, 47.6, 12.0);
        DrawerLayout drawer = map.findViewById(R.id.drawer_layout);
        // With the drawer open, back only closes it and shows no toast; frames runs the slide to
        // its end.
        drawer.openDrawer(START, false);
        map.onBackPressed();
        frames(map, 1000);
        assertFalse(drawer.isDrawerOpen(START));
        assertFalse(ShadowToast.showedToast("Press back again to quit"));

        // With the drawer closed, back shows the toast. After 3100 ms that window has passed, so
        // the next back asks again instead of quitting, and only a back inside the new window
        // finishes the screen.
        map.onBackPressed();
        assertTrue(ShadowToast.showedToast("Press back again to quit"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        map.onBackPressed();
        assertFalse(map.isFinishing());
        map.onBackPressed();
        assertTrue(map.isFinishing());
    }
}
