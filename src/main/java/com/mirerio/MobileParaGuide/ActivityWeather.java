/*
 * Shows weather forecast images in a ViewPager whose pages come from WeatherPagerAdapter. Each
 * ForecastFragment loads a cloud image and a wind image with Picasso for one time offset. The
 * image URLs are built from a base URL resource plus a timestamp query, so each forecast interval
 * gets new URLs. On first use a swipe tutorial overlay fades in after one second and its flag is
 * cleared; otherwise interstitials are set up. Any configuration change finishes the activity and
 * starts a new one, so pages and images are rebuilt.
 */
package com.mirerio.MobileParaGuide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import common.TutorialDismissListener;
import tutorial.SwipeTutorial;

public class ActivityWeather extends Billing {

    private Intent intent;
    private SwipeTutorial tutoSwipe;

    private void showSwipeTuto() {
        SwipeTutorial tuto = new SwipeTutorial(this);

        // The tutorial's layout is inflated into its own container and filled to its full size.
        LayoutInflater inflater = LayoutInflater.from(tuto.rootView.getContext());
        FrameLayout frameLayout = tuto.container;
        View view = inflater.inflate(R.layout.tuto_swipe, tuto.container, false);
        // The tutorial covers the whole container.
        frameLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Context context = tuto.rootView.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.findViewById(R.id.vpager);
        }

        // The lambda reads tutoSwipe at click time, after it has been assigned below, so clicking
        // the swipe view dismisses this tutorial.
        View swipe = frameLayout.findViewById(R.id.swipe);
        if (swipe != null) {
            swipe.setOnClickListener(v -> tutoSwipe.dismiss());
        }

        // The container becomes visible, then fades to full opacity over the platform's long
        // animation time.
        frameLayout.setVisibility(View.VISIBLE);
        ViewPropertyAnimatorCompat viewPropertyAnimation = ViewCompat.animate(frameLayout);
        viewPropertyAnimation.alpha(1.0F);
        viewPropertyAnimation.setDuration(frameLayout.getResources().getInteger(android.R.integer.config_longAnimTime));
        viewPropertyAnimation.start();

        // The overlay itself gets a TutorialDismissListener built with 5 and the tutorial.
        TutorialDismissListener listener = new TutorialDismissListener(5, tuto);
        frameLayout.setOnClickListener(listener);

        tutoSwipe = tuto;
        // Clearing the flag means onCreate skips the tutorial on later starts and goes straight to
        // interstitials.
        editor.putBoolean("showSwipeTuto", false).apply();
    }

    /**
     * Lets a click listener dismiss the swipe tutorial.
     */
    public static void onSwipeTutoDismiss(ActivityWeather activity, View v) {
        // Uses the tutorial stored by showSwipeTuto, so it must not run before that method has.
        activity.tutoSwipe.dismiss();
    }

    @SuppressLint("ChromeOsOnConfigurationChanged")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Instead of adapting in place, the activity ends and a new instance is started,
        // rebuilding the pager and reloading the images.
        finish();
        intent = new Intent(this, ActivityWeather.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        WeatherPagerAdapter weatherPagerAdapter = new WeatherPagerAdapter(getSupportFragmentManager());

        ViewPager viewPager = findViewById(R.id.vpager);
        viewPager.setAdapter(weatherPagerAdapter);

        // The flag defaults to true, so the first start shows the tutorial one second later;
        // interstitials are set up only on starts without it.
        if (settings.getBoolean("showSwipeTuto", true)) {
            new Handler().postDelayed(() -> showSwipeTuto(), 1000);
        } else {
            super.initInterstitials();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_weather, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Help opens ActivityWeatherHelp and home goes back; every item is reported as handled.
        switch (item.getItemId()) {
            case R.id.help:
                intent = new Intent(this, ActivityWeatherHelp.class);
                startActivity(intent);
                break;

            case android.R.id.home:
                super.onBackPressed();
                break;
        }

        return true;
    }

    /**
     * Fragment showing the weather forecast images for one time offset.
     */
    public static class ForecastFragment extends Fragment {

        /**
         * Argument key for the page's forecast offset in hours.
         */
        private static final String IMG_TIME_OFFSET = "time_offset";
        private Context context;
        private String url;

        private String displayDate(Long timestamp, int offset) {
            // Shifts the base time by the page offset minus 6 hours, e.g. offset 12 adds 6 hours;
            // then 8 hours are taken off and the minutes zeroed, so offset 12 shows the base time
            // minus 2 hours on the hour.
            long msOffset = 60 * 60 * 1000 * ((long) offset - 6);
            Calendar c = Calendar.getInstance(); // this gives a default TimeZone
            c.setTimeInMillis(timestamp + msOffset);

            c.add(Calendar.HOUR, -8);
            c.set(Calendar.MINUTE, 0);

            String lang = AppUtils.getLanguage();
            int weekdayNumber = c.get(Calendar.DAY_OF_WEEK);
            String[] weekdaysName = context.getResources().getStringArray(R.array.weekdays);
            // DAY_OF_WEEK runs from 1 for Sunday, so subtracting 1 indexes the weekday name array
            // from 0.
            String formattedText = weekdaysName[weekdayNumber - 1] + ", ";
            TimeZone tz = c.getTimeZone();

            // German uses day.month and 24-hour time with " Uhr" appended; other languages get
            // month/day with a 12-hour clock and AM/PM marker.
            String pattern = (lang.equals("de")) ? "dd.MM HH:mm" : "MM/dd KK:mm a";

            SimpleDateFormat dateFormatter = new SimpleDateFormat(pattern, Locale.getDefault());

            // add the time zone offset of the displayed time
            formattedText += dateFormatter.format(c.getTimeInMillis() + tz.getOffset(timestamp + msOffset));

            if (lang.equals("de")) {
                formattedText += " Uhr";
            }

            return formattedText;
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static ForecastFragment newInstance(int weatherTimeOffset) {
            // Page n is stored as n times 6 hours, e.g. page 2 becomes offset 12.
            ForecastFragment fragment = new ForecastFragment();
            Bundle args = new Bundle();
            args.putInt(IMG_TIME_OFFSET, weatherTimeOffset * 6);
            fragment.setArguments(args);
            return fragment;
        }

        private Long nextInterval() {
            final Calendar calendar = Calendar.getInstance();
            // Calendar.HOUR is the 12-hour field, 0 to 11. It is joined with the two-digit minute
            // into one number, e.g. 3:05 becomes 305.
            final int curHour = calendar.get(Calendar.HOUR);
            final int minute = calendar.get(Calendar.MINUTE);
            String curMinute = (minute < 10) ? "0" + Integer.toString(minute) : Integer.toString(minute);
            int imgOffset = 0;

            // The joined hour-minute number picks the image offset: e.g. 305 falls in 220 to 819
            // and gives 6, while 100 is below 220 and keeps 0.
            if (Integer.parseInt(curHour + curMinute) >= 220 && Integer.parseInt(curHour + curMinute) < 820) {
                imgOffset = 6;
            }

            if (Integer.parseInt(curHour + curMinute) >= 820 && Integer.parseInt(curHour + curMinute) < 1420) {
                imgOffset = 12;
            }

            if (Integer.parseInt(curHour + curMinute) >= 1420 && Integer.parseInt(curHour + curMinute) < 2020) {
                imgOffset = 18;
            }

            if (Integer.parseInt(curHour + curMinute) >= 2020 || Integer.parseInt(curHour + curMinute) < 220) {
                imgOffset = 0;
            }

            // HOUR 0 resets to the start of the current AM or PM half, then 2 + offset hours and
            // 20 minutes are added; e.g. 3:05 with offset 6 gives 8:20 of that half day.
            calendar.set(Calendar.HOUR, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.add(Calendar.HOUR, 2 + imgOffset);
            calendar.add(Calendar.MINUTE, 20);

            Date next = calendar.getTime();
            return next.getTime();
        }

        private void preloadImages(final int weatherTimeOffset, Long timestamp) {
            // Only offsets below 192 (384/2) build the URLs for the next page, whose offset is 6
            // higher, e.g. 12 leads to 18.
            if (weatherTimeOffset < 384 / 2) {
                // Preload the next images into the cache
                int wtoPreload = weatherTimeOffset + 6;

                String url1 = url + "gfs+" + wtoPreload + ".png?" + timestamp.toString();
                Picasso.get().load(url1);

                String url2 = url + "Rmgfs" + wtoPreload + "13.gif?" + timestamp.toString();
                Picasso.get().load(url2);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_weather, container, false);
            // The offset is zero-padded below 10 for the cloud image name, e.g. 6 becomes "06",
            // while the wind image name uses it unpadded.
            int weatherTimeOffset = getArguments().getInt(IMG_TIME_OFFSET);
            String wtoString = (weatherTimeOffset < 10) ? "0" + weatherTimeOffset : Integer.toString(weatherTimeOffset);
            // context and url are set here before displayDate and preloadImages, which read them.
            context = getContext();
            url = getResources().getString(R.string.weather_images_url);

            // The interval timestamp is the base for the displayed date and the query string of
            // every image URL.
            Long timestamp = nextInterval();
            String formattedText = displayDate(timestamp, weatherTimeOffset);
            String url1 = url + "gfs+" + wtoString + ".png?" + timestamp.toString();

            ImageView image1 = rootView.findViewById(R.id.clouds);
            Picasso.get().load(url1).into(image1);

            String url2 = url + "GFSOPME00_" + weatherTimeOffset + "_27.png?" + timestamp.toString();

            ImageView image2 = rootView.findViewById(R.id.wind);
            Picasso.get().load(url2).into(image2);

            preloadImages(weatherTimeOffset, timestamp);

            TextView datetime = rootView.findViewById(R.id.datetime);
            datetime.setText(formattedText);

            return rootView;
        }
    }
}
