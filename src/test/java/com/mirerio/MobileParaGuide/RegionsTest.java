/*
 * Robolectric tests, on a w411dp by h891dp screen, of the map's flyable-region overlay built from
 * data-server regions and of the dialog a guide marker opens. mapWithRegions starts the server and
 * the map, then waits with await until guide markers exist; assertions then check polygon colours,
 * marker order, icons and visibility by zoom. The map helpers come from FlightareasTest, and icon
 * reads marker icons that the map object keeps in a field. Further tests call RegionRepository's
 * lookup and FlyabilityTextGenerator's colour and text methods directly, with describe starting
 * from fixed values and ratings and applying each test's changes.
 */
package com.mirerio.MobileParaGuide;

import static com.mirerio.MobileParaGuide.FlightareasTest.field;
import static com.mirerio.MobileParaGuide.FlightareasTest.idle;
import static com.mirerio.MobileParaGuide.FlightareasTest.moveCamera;
import static com.mirerio.MobileParaGuide.FlightareasTest.startMap;
import static com.mirerio.MobileParaGuide.FlightareasTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import dataserver.DataServer;

/** The flyable-region overlay and the region dialog, with thermals from the data server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RegionsTest {

    /**
     * Reads the same "settings" preferences the map and dialog write, such as PurchaseActivity.
     */
    final AppPreferences settings = new AppPreferences(RuntimeEnvironment.getApplication(), "settings");

    /**
     * Polls at most 250 times at 20 ms, about 5 s, draining the main looper each round; the final
     * assertion fails the test if the condition never held.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The map is centred at 47.6, 12.0 at the given zoom, and is returned only after at least one
     * guide marker has been added.
     */
    static ActivityFlightareas mapWithRegions(float zoom) throws Exception {
        DataServer.start();
        ActivityFlightareas map = startMap(null, zoom, 47.6, 12.0);
        await(() -> !map.regionGuideMarkers.isEmpty());
        return map;
    }

    /**
     * Reads the "markerIcons" field of the map object and looks the marker up in it, giving null
     * for a marker it does not hold.
     */
    static Object icon(ActivityFlightareas map, Marker marker) throws Exception {
        return ((Map<?, ?>) field(map.mMap, "markerIcons")).get(marker);
    }

    @Test
    public void regionPolygonsAndGuideMarkersAppearColouredByTodaysFlyability() throws Exception {
        ActivityFlightareas map = mapWithRegions(7);
        assertEquals(14, map.polygons.size());
        // drawn koessen, oberstdorf, fiesch, annecy, standre, ...: today green, yellow, blue, red, grey
        int[] fills = {0x4000a86b, 0x30ffbe0a, 0x30258fff, 0x30ff0000, 0x30111111};
        for (int i = 0; i < fills.length; i++) assertEquals(fills[i], map.polygons.get(i).getFillColor());
        assertEquals(0x6000a86b, map.polygons.get(0).getStrokeColor());

        List<String> ids = new ArrayList<>();
        for (Marker m : map.regionGuideMarkers) {
            ids.add(m.getTitle());
            assertTrue(m.isVisible());
        }
        assertEquals(List.of("koessen", "oberstdorf", "fiesch", "annecy", "standre", "bassano", "bruneck", "tolmin",
                "castellucio", "letreh", "organya", "algodonales", "brezno", "bodenmais"), ids);
        int[] guides = {R.drawable.guide_green, R.drawable.guide_yellow, R.drawable.guide_blue, R.drawable.guide_red, R.drawable.guide_grey};
        for (int i = 0; i < guides.length; i++) {
            assertEquals(BitmapDescriptorFactory.fromResource(guides[i]), icon(map, map.regionGuideMarkers.get(i)));
        }

        // every camera idle shows them from zoom 4; on loading, only from a saved zoom of 7
        moveCamera(map, 47.6, 12.0, 3.5f);
        assertFalse(map.regionGuideMarkers.get(0).isVisible());
        moveCamera(map, 47.6, 12.0, 4);
        assertTrue(map.regionGuideMarkers.get(0).isVisible());
        // Loaded at a saved zoom of 6, the markers stay hidden until a camera idle at 6, which is
        // at least 4, shows them.
        ActivityFlightareas wide = mapWithRegions(6);
        assertFalse(wide.regionGuideMarkers.get(0).isVisible());
        moveCamera(wide, 47.6, 12.0, 6);
        assertTrue(wide.regionGuideMarkers.get(0).isVisible());

        // no answer from the database: the toast, and no overlay
        ActivityController<ActivityFlightareas> offline = Robolectric.buildActivity(ActivityFlightareas.class).create();
        // The database is swapped for an unreachable address before start, so the region load
        // fails and the toast is shown.
        offline.get().database = FirebaseDatabase.getInstance("http://127.0.0.1:1/firebase");
        offline.start().resume().visible();
        await(() -> ShadowToast.showedToast("Sorry! Loading regional info failed!"));
        assertTrue(offline.get().polygons.isEmpty());
    }

    @Test
    public void guideMarkerTapOpensTheRegionDialogWithItsDaysAndThePurchaseButton() throws Exception {
        ActivityFlightareas map = mapWithRegions(7);
        // Tapping the first marker, koessen, opens the Bavarian Alps dialog.
        map.mMap.tap(map.regionGuideMarkers.get(0));
        // The first log line under the "FA" tag is the dialog-open event.
        assertTrue(ShadowLog.getLogsForTag("FA").get(0).msg.startsWith("Logging event: name=region_dialog_open"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Bavarian Alps", text(dialog, R.id.flyable_region_header));
        assertEquals("Flying region of the Bavarian Alps between Garmisch and Berchtesgaden.", text(dialog, R.id.flyable_region_text));
        assertEquals("Around midday only: good thermals with cumulus clouds. Hardly any wind. Gusty thermals near the ground.",
                text(dialog, R.id.current_conditions_txt));
        assertEquals("1850m 2000m", text(dialog, R.id.val_cloudbase_curr) + " " + text(dialog, R.id.val_cloudbase_expt));

        // DAY_OF_WEEK runs from 1 for Sunday, hence minus one as the array index; the first three
        // columns show today and the next two days, the fourth stays empty.
        String[] shortdays = map.getResources().getStringArray(R.array.shortdays);
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 4; i++) {
            assertEquals(i < 3 ? shortdays[day.get(Calendar.DAY_OF_WEEK) - 1] : "", text(dialog, id("forecast_cond_day" + i + "_shortcut")));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Selecting the second day column changes the header to tomorrow's date and the values to
        // that day's.
        dialog.findViewById(id("forecast_cond_day1_col")).performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals("Conditions on " + new SimpleDateFormat("dd.MM.", Locale.US).format(tomorrow.getTime()), text(dialog, R.id.current_conditions_hdr));
        assertEquals("2100m 2500m", text(dialog, R.id.val_cloudbase_expt) + " " + text(dialog, R.id.val_inversion_expt));

        // no subscription: the description and the button with the stored price
        assertEquals(View.GONE, dialog.findViewById(R.id.has_7days).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.region_desc).getVisibility());
        assertEquals("7-day forecast: try it free, then 1,49 €", text(dialog, R.id.extended_weather_txt));
        dialog.findViewById(R.id.extended_weather_abo).performClick();
        idle();
        // The purchase started from the dialog records the map as the screen to reload.
        assertEquals("ActivityFlightareas", settings.getString("PurchaseActivity", null));
        assertTrue(ShadowLog.getLogsForTag("BillingClient").stream().anyMatch(l -> l.msg.startsWith("Purchase flow for sevendays_forecast")));
        assertFalse(settings.getBoolean("7DayForecast", true));

        // Without a trial the button text drops the free-trial wording and shows only the price.
        settings.edit().putBoolean("7DaysTrial", false).apply();
        map.mMap.tap(map.regionGuideMarkers.get(0));
        assertEquals("7-day forecast for 1,49 €", text(ShadowDialog.getLatestDialog(), R.id.extended_weather_txt));
        // a region name that the dialog's lists lack takes the Bavarian Alps' texts, as it takes their data
        Marker unlisted = map.regionCollection.addMarker(new MarkerOptions().position(new LatLng(47.5, 11.0)).title("zugspitze"));
        map.mMap.tap(unlisted);
        assertEquals("Bavarian Alps", text(ShadowDialog.getLatestDialog(), R.id.flyable_region_header));

        // held subscription (the purchase check keeps 7DayForecast false here, so the test marks it
        // through the flag hasExtWeatherAbo also honours)
        settings.edit().putBoolean("simulate7Days", true).apply();
        // A second map opened with simulate7Days set.
        ActivityFlightareas subscriber = mapWithRegions(7);
        // The second marker, oberstdorf, opens the Allgaeu Alps dialog.
        subscriber.mMap.tap(subscriber.regionGuideMarkers.get(1));
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Allgaeu Alps", text(dialog, R.id.flyable_region_header));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.has_7days).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.region_desc).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.extended_weather_abo).getVisibility());
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Resolves a view id from a name built at run time, such as "forecast_cond_day" plus a number
     * plus "_shortcut", which R constants cannot do in a loop.
     */
    static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.mirerio.MobileParaGuide");
    }

    @Test
    public void getRegionMapsKnownIdsAndFallsBackToTheBavarianAlps() {
        RegionRepository repo = new RegionRepository();
        // The region maps are filled directly: koessen in the Bavarian Alps map, and fiesch with
        // an elevation in the Swiss north map.
        repo.bavarian_alps.put("name", "koessen");
        repo.swiss_north.put("name", "fiesch");
        repo.swiss_north.put("elevation", 1050L);
        assertEquals("fiesch", repo.getRegion("fiesch").name);
        assertEquals(1050L, (long) repo.getRegion("fiesch").elevation);
        assertEquals("koessen", repo.getRegion("koessen").name);
        // The lookup is case-sensitive: "Fiesch" matches no id and falls back to the Bavarian Alps
        // entry.
        assertEquals("koessen", repo.getRegion("Fiesch").name);
    }

    @Test
    public void flyabilityColoursAndTexts() {
        // null and "purple" are expected to give the same stroke as "yellow".
        String[] names = {"grey", "red", "blue", "green", "yellow", null, "purple"};
        int[] strokes = {1343295761, 1358888960, 1344638975, 1610655851, 1358937610, 1358937610, 1358937610};
        for (int i = 0; i < names.length; i++) {
            assertEquals(strokes[i], FlyabilityTextGenerator.getCurrentRegionFlyabilityColor(names[i]).getStroke());
        }

        // No changes: the baseline values and ratings with ground at 600 m.
        assertEquals("Around midday only: good thermals with cumulus clouds. Hardly any wind. Gusty thermals near the ground.", describe(Map.of(), Map.of(), 600));
        assertEquals("No usable thermals. Hardly any wind.", describe(Map.of("climbRate", 0L), Map.of(), 600));
        // the inversion counts from 8 steps of 124 m above ground, below the cloud base
        String inversion = describe(Map.of("inversion", 2000L, "cloudbase", 2500L), Map.of(), 900);
        assertTrue(inversion, inversion.contains("thermals with cumulus clouds below an inversion at 2000 m."));
        // The inversion counts above ground plus 8 × 124 m: 900 + 992 = 1892 lies below 2000, so
        // it is named; 1010 + 992 = 2002 lies above, so it is not.
        assertFalse(describe(Map.of("inversion", 2000L, "cloudbase", 2500L), Map.of(), 1010).contains("inversion"));
        assertEquals("From the morning on: good blue thermals. Light wind.", describe(Map.of("lowClouds", 0L, "cloudCover", 10L,
                "weather", 0L, "releaseTemp", 30L, "thermalsBegin", 9L), Map.of("wind", 1L, "range", 2L), 600));
        assertEquals("Around midday only: good but turbulent thermals with cumulus clouds. Many low clouds. Very unstable air, risk of overdevelopment."
                + " Moderate wind, take care in the lee. Gusty thermals near the ground.",
                describe(Map.of("lowClouds", 120L, "gradient", -95L), Map.of("wind", 2L), 600));
    }

    /** The description for koessen's data of today, with some values and ratings changed. */
    static String describe(Map<String, Long> values, Map<String, Long> ratings, long ground) {
        // Baseline values for today's data; each test's values are put over these keys.
        HashMap<String, Long> v = new HashMap<>(Map.of("lowClouds", 20L, "cloudCover", 30L, "weather", 1L, "releaseTemp", 140L,
                "climbRate", 22L, "inversion", 0L, "cloudbase", 2000L, "gradient", -70L, "thermalsBegin", 11L, "thermalsEnd", 18L));
        v.putAll(values);
        // Baseline ratings, overridden the same way by each test's ratings.
        HashMap<String, Long> r = new HashMap<>(Map.of("cloudbase", 2L, "clouds", 1L, "cape", 0L, "range", 1L, "wind", 0L));
        r.putAll(ratings);
        // The region colour is fixed at "green", and ground is the height used in the inversion
        // check.
        return FlyabilityTextGenerator.generateDescription(RuntimeEnvironment.getApplication(), r, v, "green", ground);
    }
}
