/*
 * Checks the weather tab of ActivityDetails in its three-hourly and hourly forms, along with the
 * parsing and the fly-o-meter rating beneath it. Before each test the data server starts and the
 * default zone is set to UTC; after each test, the zone captured when the test object was built is
 * put back. Screen tests switch the tab host to tab 2 and wait for the list's adapter. Rule tests
 * call WeatherForecastTask's private getExpandListData by reflection on hand-built JSON. They also
 * build WeatherForecastAdapter group headers directly from snapshots.
 */
package com.mirerio.MobileParaGuide;

import static com.mirerio.MobileParaGuide.DetailsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The weather tab's job (3 or 7 days) through ActivityDetails, and the rules beneath it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class WeatherForecastTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone deviceZone = TimeZone.getDefault();

    @Before
    public void startServer() throws Exception {
        dataserver.DataServer.start();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(deviceZone);
    }

    private ExpandableListView openWeather(ActivityDetails details) throws InterruptedException {
        ((TabHost) details.findViewById(R.id.tabhost)).setCurrentTab(2);
        ExpandableListView list = details.findViewById(R.id.flight_weather);
        // The adapter is set only later, so await polls until it is non-null.
        await(() -> list.getExpandableListAdapter() != null);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void withoutTheSubscriptionThreeDaysOfThreeHourlyEntriesAllOpen() throws Exception {
        ActivityDetails details = DetailsTest.open(new Intent(app, ActivityDetails.class).putExtra("SiteID", 1));
        ExpandableListView list = openWeather(details);
        ExpandableListAdapter days = list.getExpandableListAdapter();
        // Without simulate7Days the list has three day groups of eight three-hourly rows, all
        // expanded.
        assertEquals(3, days.getGroupCount());
        List<String> times = new ArrayList<>();
        for (int d = 0; d < 3; d++) {
            assertEquals(8, days.getChildrenCount(d));
            assertTrue(list.isGroupExpanded(d));
        }
        for (int h = 0; h < 8; h++) times.add(text(days.getChildView(0, h, false, null, list), R.id.time));
        // the place's own hours (its zone from the forecast, shifted by AppUtils.getTzDiff)
        assertEquals(List.of("00:00 AM", "03:00 AM", "06:00 AM", "09:00 AM", "00:00 PM", "03:00 PM", "06:00 PM", "09:00 PM"), times);
        // Row 4 of day 1 is the 12:00 entry, which must show all four detail lines and a visible
        // day/night marker.
        View noon = days.getChildView(1, 4, false, null, list);
        assertTrue(text(noon, R.id.weather_air).matches("Air: -?\\d+° C, \\d+ hPa QNH, \\d+% .*"));
        assertTrue(text(noon, R.id.weather_wind).matches("Wind: \\d+( - \\d+)? km/h, \\w+ \\(\\d+°\\)"));
        assertTrue(text(noon, R.id.weather_clouds).startsWith("Clouds: "));
        assertTrue(text(noon, R.id.weather_rain).startsWith("Precipitation: "));
        assertEquals(View.VISIBLE, noon.findViewById(R.id.pod).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.weather_loader).getVisibility());

        details.findViewById(R.id.visual_crossing_add).performClick();
        // The add-on button opens the URL held in the visualcrossing_url string.
        assertEquals(app.getString(R.string.visualcrossing_url), shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void withTheSubscriptionSevenDaysHourlyWithFlyOMeterAndOneDayOpen() throws Exception {
        // The simulate7Days preference selects the hourly form: seven collapsed groups of 24 rows,
        // each header with a fly-o-meter rating.
        new AppPreferences(app, "settings").edit().putBoolean("simulate7Days", true).apply();
        ActivityDetails details = DetailsTest.open(new Intent(app, ActivityDetails.class).putExtra("SiteID", 1));
        ExpandableListView list = openWeather(details);
        ExpandableListAdapter days = list.getExpandableListAdapter();
        assertEquals(7, days.getGroupCount());
        Set<String> ratings = new HashSet<>();
        for (int d = 0; d < 7; d++) {
            assertEquals(24, days.getChildrenCount(d));
            assertFalse(list.isGroupExpanded(d));
            View header = days.getGroupView(d, false, null, list);
            TextView rating = header.findViewById(R.id.flyometer_hdr);
            ratings.add(rating.getText().toString());
            // The rating text and the header bar share one colour.
            assertEquals(rating.getCurrentTextColor(), ((ColorDrawable) header.findViewById(R.id.flyometer_bar).getBackground()).getColor());
            assertFalse(text(header, R.id.flyometer_txt).isEmpty());
        }
        // the week's weathers differ, and so do the ratings
        assertTrue(ratings.toString(), ratings.size() >= 3);

        // a tap on a day opens it and closes the one open before; Back first closes the open day
        list.performItemClick(null, 0, 0);
        assertTrue(list.isGroupExpanded(0));
        // With day 0 open, its 24 rows follow its header, so day 3's header sits at flat position
        // 27 (1 + 24 + 1 + 1).
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(3)), 3);
        assertTrue(list.isGroupExpanded(3));
        assertFalse(list.isGroupExpanded(0));
        details.onBackPressed();
        assertFalse(list.isGroupExpanded(3));
        // The first Back only collapses day 3, and the activity stays open.
        assertFalse(details.isFinishing());
    }

    private static JSONObject hour(long epoch, String source) throws Exception {
        // A minimal hour or day record: epoch seconds, temperature, dew point and a source tag.
        return new JSONObject().put("datetimeEpoch", epoch).put("temp", 20).put("dew", 5).put("source", source);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void forecastKeepsEveryThirdOrEveryFcstHourInThePlacesTime() throws Exception {
        // AppUtils.getTzDiff: the place's offset less the device's, in seconds
        assertEquals(7200, AppUtils.getTzDiff("Etc/GMT-2"));
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+3"));
        // Etc/GMT+3 is UTC-3 and Etc/GMT-1 is UTC+1, since the POSIX sign is inverted, so the
        // difference is 4 h, or 14400 s.
        assertEquals(4 * 3600, AppUtils.getTzDiff("Etc/GMT-1"));
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));

        // 1_700_006_400 is a whole multiple of 86400 and so a UTC midnight; two hours before it, a
        // UTC+2 clock reads 00:00.
        long midnight = 1_700_006_400L - 7200; // 00:00 at UTC+2
        JSONArray hours = new JSONArray();
        // Hours 0 to 5 are observed and hours 6 to 23 are forecast.
        for (int h = 0; h < 24; h++) hours.put(hour(midnight + h * 3600L, h < 6 ? "obs" : "fcst"));
        // The second day holds one observed hour and no forecast hour.
        JSONArray observed = new JSONArray().put(hour(midnight + 86400, "obs"));
        JSONObject json = new JSONObject().put("timezone", "Etc/GMT-2").put("days", new JSONArray()
                .put(hour(midnight, "comb").put("sunriseEpoch", midnight + 7 * 3600 + 1800).put("sunsetEpoch", midnight + 19 * 3600 + 1800).put("hours", hours))
                .put(hour(midnight + 86400, "comb").put("sunriseEpoch", 0).put("sunsetEpoch", 0).put("hours", observed)));
        ActivityDetails details = Robolectric.buildActivity(ActivityDetails.class,
                new Intent(app, ActivityDetails.class).putExtra("SiteID", 1)).create().get();
        Method expand = WeatherForecastTask.class.getDeclaredMethod("getExpandListData", JSONObject.class);
        expand.setAccessible(true);

        // With false (three-hourly), only forecast hours that fall on multiples of three are kept.
        List<Object> threeHourly = (List<Object>) expand.invoke(new WeatherForecastTask(details, false), json);
        assertEquals(1, threeHourly.size()); // the day without a forecast hour is left out
        List<Object> kept = ((WeatherSnapshot) threeHourly.get(0)).getHourlyList();
        List<Long> hoursOfDay = new ArrayList<>();
        List<String> pods = new ArrayList<>();
        for (Object o : kept) {
            // Kept timestamps are shifted by getTzDiff (7200 s with the device on UTC). Worked:
            // the 06:00 entry is midnight + 6 h + 2 h, and that minus 1_700_006_400 is 21600 s, or
            // hour 6.
            hoursOfDay.add((((WeatherSnapshot) o).getTimestamp() - 1_700_006_400L) / 3600);
            pods.add(((WeatherSnapshot) o).getPod());
        }
        // Hours 0 and 3 are observed, so the list starts at 6.
        assertEquals(List.of(6L, 9L, 12L, 15L, 18L, 21L), hoursOfDay);
        // the sunrise hour (7) and later count as day up to the sunset hour (19)
        assertEquals(List.of("n", "d", "d", "d", "d", "n"), pods);

        // With true (hourly), every forecast hour from 6 to 23 is kept: 18 entries.
        List<Object> hourly = (List<Object>) expand.invoke(new WeatherForecastTask(details, true), json);
        assertEquals(18, ((WeatherSnapshot) hourly.get(0)).getHourlyList().size());
    }

    private static WeatherSnapshot snapshot(int hour, int wind, int gust) {
        WeatherSnapshot s = new WeatherSnapshot();
        // Hours count from the same UTC midnight; the other values are fixed, so only wind and
        // gust change the rating.
        s.setTimestamp(1_700_006_400L + hour * 3600L);
        s.setWindSpeed(wind);
        s.setWindGust(gust);
        s.setMainTemp(24);
        s.setDew(6);
        s.setClouds(10);
        s.setUvIndex(7);
        return s;
    }

    private String rate(ActivityDetails details, WeatherSnapshot... hours) {
        WeatherSnapshot day = new WeatherSnapshot();
        day.setTimestamp(1_700_006_400L);
        // A single day whose hourly list is the given snapshots, wrapped as a one-item week.
        day.setHourlyList(new ArrayList<>(List.of((Object[]) hours)));
        ArrayList<Object> week = new ArrayList<>(List.of(day));
        // The trailing true builds headers with the fly-o-meter; the view is inflated against a
        // plain FrameLayout parent.
        View header = new WeatherForecastAdapter(details, week, details.getResources(), true)
                .getGroupView(0, false, null, new FrameLayout(details));
        int colour = ((ColorDrawable) header.findViewById(R.id.flyometer_bar).getBackground()).getColor();
        // Returns "text/rrggbb": toHexString of an opaque colour has eight digits, and
        // substring(2) drops the alpha byte.
        return text(header, R.id.flyometer_hdr) + "/" + Integer.toHexString(colour).substring(2);
    }

    @Test
    public void flyOMeterRatesTheHoursFromTwelveToEighteen() {
        ActivityDetails details = Robolectric.buildActivity(ActivityDetails.class,
                new Intent(app, ActivityDetails.class).putExtra("SiteID", 1)).create().get();
        String blue = Integer.toHexString(ContextCompat.getColor(app, R.color.flyometer_blue)).substring(2);
        // calm and clear from 12 to 18: a storm at 10 and 20 does not count
        assertEquals(app.getString(R.string.flyometer_blue_hdr) + "/" + blue,
                rate(details, snapshot(10, 60, 90), snapshot(12, 5, 8), snapshot(15, 6, 9), snapshot(18, 7, 10), snapshot(20, 60, 90)));
        // gusts above 40 on average inside the window: not flyable
        assertEquals(app.getString(R.string.flyometer_grey_hdr) + "/" + Integer.toHexString(ContextCompat.getColor(app, R.color.flyometer_grey)).substring(2),
                rate(details, snapshot(12, 5, 8), snapshot(15, 30, 80), snapshot(18, 7, 40)));
        // hours only outside the window: not predictable
        assertEquals(app.getString(R.string.flyometer_hdr) + "/" + Integer.toHexString(ContextCompat.getColor(app, R.color.gray_600)).substring(2),
                rate(details, snapshot(9, 5, 8), snapshot(21, 5, 8)));
    }
}
