/*
 * Drives ActivityDetails under Robolectric at a fixed screen size, with a local data server
 * started before each test to answer the remote loads. Tests open the screen through open(), which
 * registers the image loader's provider, runs the activity's lifecycle and drains the main looper,
 * then poll with await() while background work finishes. Assertions read the GoogleMap's private
 * marker and map-type fields by reflection, intents from the shadow application, the latest toast,
 * and what AppPreferences, FavouritesManager and AreaDatabase have stored.
 */
package com.mirerio.MobileParaGuide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The details screen's tab, map and menu jobs, through ActivityDetails. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class DetailsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Serves the remote data used below: the sites of areas without stored ones and the area
        // web page.
        dataserver.DataServer.start();
    }

    /**
     * Polls up to 250 times, 20 ms apart (about 5 s), idling the main looper each round so results
     * posted from background threads run; fails with "timed out" if the condition never holds.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static ActivityDetails open(Intent intent) {
        // on a phone the system starts the manifest's PicassoProvider with the app; Robolectric does not
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // setup() runs create, start and resume; the following idle runs work posted during
        // startup.
        ActivityDetails details = Robolectric.buildActivity(ActivityDetails.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return details;
    }

    /**
     * Opens the screen the way the app does, with the area id in the SiteID extra.
     */
    private ActivityDetails open(int siteId) {
        return open(new Intent(app, ActivityDetails.class).putExtra("SiteID", siteId));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The stand-in map's markers and their icons (test-only look inside GoogleMap). */
    @SuppressWarnings("unchecked")
    static Map<Marker, BitmapDescriptor> markers(GoogleMap map) {
        // GoogleMap keeps each added marker with its icon in the private markerIcons field; a
        // missing field fails the test with an AssertionError.
        try {
            Field f = GoogleMap.class.getDeclaredField("markerIcons");
            f.setAccessible(true);
            return (Map<Marker, BitmapDescriptor>) f.get(map);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Keeps the titles whose icon equals the descriptor for the given drawable, and sorts them so
     * insertion order does not matter.
     */
    private static List<String> titles(Map<Marker, BitmapDescriptor> markers, int icon) {
        List<String> titles = new ArrayList<>();
        for (Map.Entry<Marker, BitmapDescriptor> e : markers.entrySet())
            if (e.getValue().equals(BitmapDescriptorFactory.fromResource(icon))) titles.add(e.getKey().getTitle());
        titles.sort(null);
        return titles;
    }

    @Test
    public void detailsTabShowsTheAreaAndTheScreenKeepsItsTab() {
        ActivityDetails details = open(1);
        View root = details.getWindow().getDecorView();
        // Area 1's name becomes the title, and each field of the details tab shows its formatted
        // database value.
        assertEquals("Wallberg", details.getTitle().toString());
        assertEquals("Rottach-Egern", text(root, R.id.details_city));
        assertEquals("Germany", text(root, R.id.details_country));
        assertEquals("Hill site", text(root, R.id.details_type));
        assertEquals("Cable car", text(root, R.id.details_transport));
        assertEquals("900 m", text(root, R.id.details_heightdiff));
        assertEquals("N, NO", text(root, R.id.details_startdir));
        assertEquals("Cable car up, grass start facing north.\n\nA-licence", text(root, R.id.details_description));

        // a tab change (what a tap on a tab calls; Robolectric's TabHost draws no tabs) is stored,
        // and the next screen opens on it
        ((TabHost) details.findViewById(R.id.tabhost)).setCurrentTab(1);
        // The tab index is stored under current_tab, and the next screen, here area 2, opens on
        // it.
        assertEquals(1, new AppPreferences(app, "settings").getInt("current_tab", 0));
        assertEquals(1, ((TabHost) open(2).findViewById(R.id.tabhost)).getCurrentTab());

        // a share link opens the screen (the manifest's filter takes it) on tab 0; Back goes to the map
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://paraguide.example/en/4.html")).setPackage(app.getPackageName());
        // resolveActivity confirms the manifest filter routes this link to ActivityDetails; the
        // area id 4 comes from the path.
        assertEquals(ActivityDetails.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        ActivityDetails linked = open(link);
        assertEquals("Unterberg", linked.getTitle().toString());
        // A linked screen ignores the stored tab 1 and opens on tab 0.
        assertEquals(0, ((TabHost) linked.findViewById(R.id.tabhost)).getCurrentTab());
        linked.onBackPressed();
        Intent back = shadowOf(app).getNextStartedActivity();
        // Other started intents are skipped until the one for ActivityFlightareas turns up.
        while (back != null && !back.getComponent().getClassName().equals(ActivityFlightareas.class.getName()))
            back = shadowOf(app).getNextStartedActivity();
        // Back from a link starts the map with CLEAR_TOP and finishes the details screen.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(linked.isFinishing());
    }

    @Test
    public void detailsMapShowsTheSitesHotspotsAndList() throws Exception {
        // With hotspots set to 1, the map also draws hotspot markers.
        new AppPreferences(app, "settings").edit().putInt("hotspots", 1).apply();
        ActivityDetails details = open(2);
        // Waits until the activity reports its sites as placed on the map.
        await(() -> details.locationsLoaded);
        Map<Marker, BitmapDescriptor> markers = markers(details.mMap);
        assertEquals(List.of("Tegelberg east", "Tegelberg west"), titles(markers, R.drawable.mk_hill_site));
        assertEquals(List.of("Tegelberg landing"), titles(markers, R.drawable.mk_landing_site));
        // hotspot 4 (47.57, 10.78) lies in the sites' bounds, the others far off
        assertEquals(1, titles(markers, R.drawable.thermal2).size());
        LatLng target = details.mMap.getCameraPosition().target;
        // The camera target lies inside the box spanned by the sites (lat 47.561 to 47.58, lon
        // 10.761 to 10.78).
        assertTrue(target.latitude > 47.561 && target.latitude < 47.58 && target.longitude > 10.761 && target.longitude < 10.78);
        assertEquals(View.GONE, details.findViewById(R.id.loc_map_loader).getVisibility());

        // one row per site (and the closing line); a tap on a row moves the camera there
        ViewGroup rows = details.findViewById(R.id.locations);
        // Three sites plus the closing line make four children.
        assertEquals(4, rows.getChildCount());
        assertEquals("Tegelberg landing", text(rows.getChildAt(2), R.id.loc_name));
        rows.getChildAt(2).performClick();
        // Tapping the landing row centres on its position, (47.58, 10.761), at zoom 18.
        assertEquals(new LatLng(47.58, 10.761), details.mMap.getCameraPosition().target);
        assertEquals(18f, details.mMap.getCameraPosition().zoom, 0f);
    }

    @Test
    public void areaWithoutSitesLoadsThemFromTheServerAndOfflineShowsAToast() throws Exception {
        // Area 6 has no stored sites, so opening it fetches them from the server; the wait ends
        // when one site, the map and one marker all exist.
        ActivityDetails details = open(6);
        await(() -> details.area.getLocations().size() == 1 && details.mMap != null && markers(details.mMap).size() == 1);
        assertEquals(List.of("Kematen winch"), titles(markers(details.mMap), R.drawable.mk_towing_site));
        // A single fetched site centres the camera on it at zoom 16.
        assertEquals(new LatLng(47.258, 11.27), details.mMap.getCameraPosition().target);
        assertEquals(16f, details.mMap.getCameraPosition().zoom, 0f);
        assertEquals("Kematen winch", text(details.findViewById(R.id.locations), R.id.loc_name));
        // stored: the next screen reads them from the database
        assertEquals(601, new AreaDatabase(app).getAreaById(6).getLocations().get(0).getId());

        // Clearing the active network makes the screen behave as offline; area 5 also has no
        // stored sites, so it must ask the network and fails.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityDetails offline = open(5);
        await(() -> offline.mMap != null);
        // A further idle lets the posted toast appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.alert_offline_msg), ShadowToast.getTextOfLatestToast());
        // Offline, the area's site list stays empty.
        assertEquals(0, offline.area.getLocations().size());
    }

    private static int iconRes(Drawable icon) {
        return shadowOf(icon).getCreatedFromResId();
    }

    @Test
    public void mapTypeButtonAndMenuSendTheirIntents() throws Exception {
        ActivityDetails details = open(4);
        await(() -> details.locationsLoaded);
        AppPreferences settings = new AppPreferences(app, "settings");
        // Map type defaults to R.integer.map_type, and each click flips it between 0 and 1.
        int stored = settings.getInt("map_type_details", app.getResources().getInteger(R.integer.map_type));
        details.findViewById(R.id.maptype).performClick();
        int toggled = settings.getInt("map_type_details", -1);
        assertEquals(stored == 0 ? 1 : 0, toggled);
        Field type = GoogleMap.class.getDeclaredField("mapType");
        type.setAccessible(true);
        // A stored 1 maps to satellite and 0 to terrain, read from GoogleMap's private mapType
        // field.
        assertEquals(toggled == 1 ? GoogleMap.MAP_TYPE_SATELLITE : GoogleMap.MAP_TYPE_TERRAIN, type.getInt(details.mMap));
        details.findViewById(R.id.maptype).performClick();
        // A second click brings back the original value.
        assertEquals(stored == 0 ? 0 : 1, settings.getInt("map_type_details", -1));

        // route: the landing coordinates as they are stored
        Toolbar toolbar = details.findViewById(R.id.toolbar);
        details.findViewById(R.id.route).performClick();
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        // The route URL embeds area 4's landing coordinates as the stored degree-minute-second
        // text.
        assertEquals(app.getString(R.string.google_maps_route_url, "N 47°39'50.0\" E 12°24'20.0\""), route.getData().toString());

        // favourite: toggled with its icon and toast
        MenuItem favourite = toolbar.getMenu().findItem(R.id.favourites);
        // One click adds area 4 to favourites, switches the icon to the remove variant and shows a
        // toast; the second click reverses all three.
        details.findViewById(R.id.favourites).performClick();
        assertTrue(new FavouritesManager(app).isFavourite("4"));
        assertEquals(R.drawable.toolbar_favourite_remove_dark, iconRes(favourite.getIcon()));
        assertEquals(app.getString(R.string.favourite_added), ShadowToast.getTextOfLatestToast());
        details.findViewById(R.id.favourites).performClick();
        assertTrue(!new FavouritesManager(app).isFavourite("4"));
        assertEquals(R.drawable.toolbar_favourite_add_dark, iconRes(favourite.getIcon()));
        assertEquals(app.getString(R.string.favourite_removed), ShadowToast.getTextOfLatestToast());

        // the area's web page and the share chooser (overflow items)
        toolbar.getMenu().performIdentifierAction(R.id.dhv, 0);
        // The dhv item opens the area page on the local server; fetching it checks that the page
        // names Unterberg.
        String page = shadowOf(app).getNextStartedActivity().getData().toString();
        assertEquals("http://127.0.0.1:18089/areas/4.html", page);
        HttpURLConnection get = (HttpURLConnection) new URL(page).openConnection();
        assertEquals(200, get.getResponseCode());
        assertTrue(new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Unterberg</h1>"));
        toolbar.getMenu().performIdentifierAction(R.id.fb_share, 0);
        // The share item starts a chooser titled share_title; the inner intent carries the public
        // link as text and the quoted area name in the subject.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.share_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://paraguide.example/en/4.html", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(app.getString(R.string.share_subject) + " 'Unterberg'?", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void convDmsTurnsLandingCoordinatesIntoDecimalDegrees() throws Exception {
        // convDMS is private, so it is called through reflection on an activity that is only
        // constructed, not created.
        Method conv = ActivityDetails.class.getDeclaredMethod("convDMS", String.class);
        conv.setAccessible(true);
        ActivityDetails details = Robolectric.buildActivity(ActivityDetails.class).get();
        // Degrees + minutes/60 + seconds/3600: N 47°41'30" gives 47 + 0.68333 + 0.00833 ≈ 47.6917.
        // Latitude and longitude are joined by a comma.
        assertEquals((47 + 41 / 60d + 30 / 3600d) + "," + (11 + 47 / 60d + 10 / 3600d),
                conv.invoke(details, "N 47°41'30.0\" E 11°47'10.0\""));
        // S and W make a value negative: S 33°52'4.5" gives -(33 + 0.86667 + 0.00125) ≈ -33.8679,
        // and W 70°3'0 gives -70.05, so whole seconds are accepted too.
        assertEquals((-(33 + 52 / 60d + 4.5 / 3600d)) + "," + (-(70 + 3 / 60d)),
                conv.invoke(details, "S 33°52'4.5\" W 70°3'0\""));
    }

    @Test
    public void locationImportStoresEachSiteAndAFailedLoadShowsTheTimeoutToast() {
        // Only onCreate runs, so the area is loaded without the later lifecycle steps, and
        // onPostExecute can be fed JSON directly.
        ActivityDetails details = Robolectric.buildActivity(ActivityDetails.class,
                new Intent(app, ActivityDetails.class).putExtra("SiteID", 3)).create().get();
        FlightArea area = details.area;
        LocationImportTask task = new LocationImportTask(details, null, area);
        List<Integer> counts = new ArrayList<>();
        task.setImportFinishedListener(counts::add);
        // One complete record is stored under area 3 and added to the area's list, and the
        // listener receives the count 1.
        task.onPostExecute("[{\"id\":901,\"name\":\"N\",\"city\":\"C\",\"country\":\"DE\",\"altitude\":700,\"startDir\":\"W\","
                + "\"lat\":47.8,\"lon\":11.9,\"coords\":\"\",\"hanggliding\":\"yes\",\"paragliding\":\"no\","
                + "\"description\":\"d\",\"rules\":\"r\",\"type\":2}]");
        assertEquals(List.of(1), counts);
        FlightSite site = area.getLocations().get(0);
        assertEquals(3, site.getAreaId());
        assertEquals(2, site.getType());
        assertEquals(47.8, site.getLat(), 0);
        // Area 3 already had one stored site, so the database now holds two.
        assertEquals(2, new AreaDatabase(app).getAreaById(3).getLocations().size());

        // a record missing a field: earlier ones stay stored, the area's list and listener are untouched
        task.onPostExecute("[{\"id\":902,\"name\":\"A\",\"city\":\"C\",\"country\":\"DE\",\"altitude\":1,\"startDir\":\"\","
                + "\"lat\":1,\"lon\":2,\"coords\":\"\",\"hanggliding\":\"\",\"paragliding\":\"\",\"description\":\"\","
                + "\"rules\":\"\",\"type\":1},{\"id\":903}]");
        // Record 903 lacks fields, so parsing stops after 902 is stored: the database gains it,
        // but the listener gets no new count.
        assertEquals(List.of(1), counts);
        // The area's list still holds only 901 after the failed batch.
        assertEquals(1, area.getLocations().size());
        // Record 902 was written before the failure, so the database now holds three sites for
        // area 3.
        assertEquals(3, new AreaDatabase(app).getAreaById(3).getLocations().size());

        // A null result, as after a failed download, shows the timeout toast.
        task.onPostExecute(null);
        assertEquals(app.getString(R.string.alert_timout_msg), ShadowToast.getTextOfLatestToast());
    }
}
