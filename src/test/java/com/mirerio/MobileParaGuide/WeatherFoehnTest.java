/*
 * Exercises the weather-chart pager and the foehn pressure chart after DataServer.start(),
 * together with the rules beneath them. Screen tests build the activity and then poll with await
 * until background loads fill the views. While polling, they move Robolectric's main-looper clock
 * along with real time so that delayed callbacks run. Private ForecastFragment methods are reached
 * by reflection with the default zone pinned to UTC and restored afterwards. The helpers are
 * package-visible statics.
 */
package com.mirerio.MobileParaGuide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dataserver.DataServer;

/** The weather-chart pager and the foehn chart, through their activities. */
@RunWith(RobolectricTestRunner.class)
public class WeatherFoehnTest {

    static AppPreferences settings() {
        // A new AppPreferences over the "settings" store on each call, so reads see what the
        // activities wrote.
        return new AppPreferences(RuntimeEnvironment.getApplication(), "settings");
    }

    /** Waits for background work; the clock moves too, for Picasso's delayed batches. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times at 20 ms, about 5 s of real time, and advances the main looper by
        // the same 20 ms each round.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Checks once more after the loop, so a timeout fails here instead of the test going on
        // with empty views.
        assertTrue(done.getAsBoolean());
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the data server and Picasso's provider (a phone creates it at app start). */
    static void startWeather() throws Exception {
        DataServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private static ActivityWeather.ForecastFragment firstPage(ActivityWeather weather) {
        // Takes the first fragment held by the activity's fragment manager as the pager's first
        // page.
        return (ActivityWeather.ForecastFragment) weather.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void weatherPagerLoadsChartsShowsTutorialOnceAndHelp() throws Exception {
        startWeather();
        ActivityWeather weather = Robolectric.buildActivity(ActivityWeather.class).setup().get();
        assertEquals(32, ((ViewPager) weather.findViewById(R.id.vpager)).getAdapter().getCount());
        View page = firstPage(weather).getView();
        // The date reads like "Monday, 05/06 06:00 AM": a weekday, month/day, and a full hour with
        // AM/PM.
        assertTrue(((TextView) page.findViewById(R.id.datetime)).getText().toString().matches("\\w+day, \\d\\d/\\d\\d \\d\\d:00 [AP]M"));

        // first visit: the swipe tutorial after a second, gone on a tap
        assertNull(weather.findViewById(R.id.swipe));
        // The tutorial view is added only after a second of clock time, and idleFor moves the
        // looper that far.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        weather.findViewById(R.id.swipe).performClick();
        assertNull(weather.findViewById(R.id.swipe));
        assertFalse(settings().getBoolean("showSwipeTuto", true));

        ImageView clouds = page.findViewById(R.id.clouds);
        ImageView wind = page.findViewById(R.id.wind);
        // Both chart images load in the background, so await polls until each has a drawable.
        await(() -> clouds.getDrawable() != null && wind.getDrawable() != null);

        shadowOf(weather).clickMenuItem(R.id.help);
        Intent help = nextStarted();
        assertEquals(ActivityWeatherHelp.class.getName(), help.getComponent().getClassName());
        ViewGroup helpRoot = Robolectric.buildActivity(ActivityWeatherHelp.class, help).setup().get().findViewById(android.R.id.content);
        // The help text is the first child of the first child under the content root.
        TextView text = (TextView) ((ViewGroup) helpRoot.getChildAt(0)).getChildAt(0);
        assertEquals(weather.getString(R.string.weather_help_text), text.getText().toString());

        // later visit: no tutorial, the interstitial check runs (no ad fill: the app's own one)
        settings().edit().putBoolean("DSGVO", true).putBoolean("FirstLaunch", false).apply();
        ActivityWeather again = Robolectric.buildActivity(ActivityWeather.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(again.findViewById(R.id.swipe));
        // The help intent was already taken, so the next queued start is the one the later visit
        // made.
        Intent next = nextStarted();
        assertEquals(ActivityCustomInterstitial.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void nextIntervalAndDisplayDateRules() throws Exception {
        startWeather();
        TimeZone zone = TimeZone.getDefault();
        // Pins UTC so that the fixed instants below read the same hours on any machine; the
        // finally block restores the previous zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            ActivityWeather.ForecastFragment page = firstPage(Robolectric.buildActivity(ActivityWeather.class).setup().get());
            Method nextInterval = ActivityWeather.ForecastFragment.class.getDeclaredMethod("nextInterval");
            Method displayDate = ActivityWeather.ForecastFragment.class.getDeclaredMethod("displayDate", Long.class, int.class);
            nextInterval.setAccessible(true);
            displayDate.setAccessible(true);

            // the next of 02:20, 08:20, 14:20 and 20:20 after now
            long now = System.currentTimeMillis();
            // The reflective result is epoch milliseconds, boxed as Long.
            long next = (Long) nextInterval.invoke(page);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(next);
            assertTrue(next > now && next - now <= 6 * 3600000L);
            assertEquals(20, c.get(Calendar.MINUTE));
            // Minute 20 with hour mod 6 equal to 2 matches only 02:20, 08:20, 14:20 and 20:20.
            assertEquals(2, c.get(Calendar.HOUR_OF_DAY) % 6);

            // shown: the time of the page (offset - 6 h) 8 h earlier, on the full hour
            long mon0820 = 1714983600000L; // Monday 2024-05-06 08:20 UTC
            // Worked: 08:20 less 8 h is 00:20, plus (6 - 6) h stays 00:20, floored to 00:00; with
            // offset 12 it becomes 06:00. Hour 0 is written as "00" with AM.
            assertEquals("Monday, 05/06 00:00 AM", displayDate.invoke(page, mon0820, 6));
            assertEquals("Monday, 05/06 06:00 AM", displayDate.invoke(page, mon0820, 12));
            // Six hours earlier, 02:20 less 8 h crosses midnight to Sunday 18:20, shown as 06:00
            // PM.
            assertEquals("Sunday, 05/05 06:00 PM", displayDate.invoke(page, mon0820 - 6 * 3600000L, 6));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void foehnChartDrawsThePressureSeries() throws Exception {
        DataServer.start();
        ActivityFoehn foehn = Robolectric.buildActivity(ActivityFoehn.class).setup().get();
        BarChart chart = foehn.findViewById(R.id.chart);
        await(() -> chart.getBarData() != null);
        assertEquals(View.GONE, foehn.findViewById(R.id.progress_foehn).getVisibility());

        List<IBarDataSet> sets = chart.getBarData().getDataSets();
        // Three sets in a fixed order, each with six values; the first set starts at 1.2 and the
        // third ends at -2.2.
        assertEquals("Lugano - Zuerich", sets.get(0).getLabel());
        assertEquals("Bozen - Innsbruck", sets.get(1).getLabel());
        assertEquals("Klagenfurt - Salzburg", sets.get(2).getLabel());
        assertEquals(6, sets.get(0).getEntryCount());
        assertEquals(1.2f, sets.get(0).getEntryForIndex(0).getY(), 1e-6);
        assertEquals(-2.2f, sets.get(2).getEntryForIndex(5).getY(), 1e-6);
        // grouped: the bars of one day stand side by side in the order of the sets
        assertTrue(sets.get(0).getEntryForIndex(1).getX() < sets.get(1).getEntryForIndex(1).getX());

        String[] days = foehn.getResources().getStringArray(R.array.shortdays);
        // DAY_OF_WEEK counts from 1 for Sunday, so minus one indexes the short-day array; x
        // position 0 is labelled with today.
        String today = days[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
        assertEquals(today, chart.getXAxis().getValueFormatter().getFormattedValue(0f));
        List<Float> limits = new ArrayList<>();
        for (LimitLine l : chart.getAxisLeft().getLimitLines()) {
            limits.add(l.getLimit());
        }
        // Limit lines at 0, +4 and -4, in the order they were added.
        assertEquals(List.of(0f, 4f, -4f), limits);
        // the chart's labels stand out from its background
        int background = ((ColorDrawable) chart.getBackground()).getColor();
        // The axis text is lighter than the background by more than 0.5 luminance.
        assertTrue(Color.luminance(chart.getXAxis().getTextColor()) - Color.luminance(background) > 0.5f);

        // the description until tapped once
        TextView description = foehn.findViewById(R.id.foehn_description);
        assertEquals(View.VISIBLE, description.getVisibility());
        description.performClick();
        assertEquals(View.GONE, description.getVisibility());
        // A second activity opens with the description already hidden, so the tap is remembered
        // beyond the first screen.
        ActivityFoehn again = Robolectric.buildActivity(ActivityFoehn.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.foehn_description).getVisibility());

        // a failed read hides the loader and says so
        new FoehnDataListener(again).onCancelled(null);
        assertEquals(View.GONE, again.findViewById(R.id.progress_foehn).getVisibility());
        assertEquals("Sorry! Please try again later!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void regionSeriesAreOrderedByKeyAsText() {
        RegionSeriesData data = new RegionSeriesData();
        // Keys sort as text, not as numbers: "08" < "10" < "9", so west yields the values 3, 2, 1.
        data.west.put("9", 1f);
        data.west.put("10", 2f);
        data.west.put("08", 3f);
        data.east.put("b", 5f);
        data.east.put("a", 4f);
        List<BarEntry> west = data.getWest();
        assertEquals(3, west.size());
        // x is the position in sorted order (0 to 2), not the key.
        assertEquals(0f, west.get(0).getX(), 0f);
        assertEquals(3f, west.get(0).getY(), 0f);
        assertEquals(2f, west.get(1).getY(), 0f);
        assertEquals(1f, west.get(2).getY(), 0f);
        assertEquals(2f, west.get(2).getX(), 0f);
        assertEquals(4f, data.getEast().get(0).getY(), 0f);
        // A region with no entries gives an empty list.
        assertTrue(data.getCentral().isEmpty());
    }
}
