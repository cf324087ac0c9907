/*
 * Fetches a weather forecast as JSON from a URL in the background and shows it as an expandable
 * list of days, each day group holding its hourly snapshots. doInBackground returns the response
 * body, or null on an I/O error; onPostExecute hides the loader, parses the body, and
 * getExpandListData turns each day and its kept hours into WeatherSnapshot objects built by
 * getLocalWeatherItem. The sunrise and sunset fields are shared state: each day's values are set
 * before that day's snapshots are built, and those snapshots read them to mark day or night. The
 * extended flag keeps every hourly step instead of every third and leaves groups closed instead of
 * expanding all.
 */
package com.mirerio.MobileParaGuide;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WeatherForecastTask extends AsyncFetchTask<String, Void, String> {

    final Activity context;
    /**
     * Unboxed in the constructor, so it must be non-null; true selects the extended forecast.
     */
    private final Boolean hasAboExtWeather;
    private final ExpandableListView flightWeatherList;
    private final ProgressBar weatherLoader;
    /**
     * Epoch seconds of the current day's sunrise and sunset shifted by the time zone offset,
     * written by getExpandListData and read by getLocalWeatherItem.
     */
    private Long sunrise = 0L, sunset = 0L;
    /**
     * Step between kept hourly entries: with 24 hours in a day, 3 keeps indexes 0, 3, ..., 21 (8
     * entries) and 1 keeps all 24.
     */
    private int hourlyRate = 3;

    public WeatherForecastTask(Activity context, Boolean hasAboExtWeather) {
        this.context = context;
        this.hasAboExtWeather = hasAboExtWeather;

        if (hasAboExtWeather) { // for extended forecast
            hourlyRate = 1;
        }
        flightWeatherList = (ExpandableListView) context.findViewById(R.id.flight_weather);
        weatherLoader = (ProgressBar) context.findViewById(R.id.weather_loader);
    }

    private void expandAll(ExpandableListAdapter adapter) {
        int count = adapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            flightWeatherList.expandGroup(i);
        }
    }

    /**
     * Builds one group snapshot per day that has at least one kept hourly step; a JSONException
     * raised in this loop ends it, keeping the days already built and showing a toast.
     */
    private ArrayList<Object> getExpandListData(JSONObject jsonRootObject) {
        ArrayList<Object> forecastList = new ArrayList<>();
        WeatherSnapshot forecastItem;

        try {
            int timezone = AppUtils.getTzDiff(jsonRootObject.getString("timezone"));

            JSONArray forecastDays = jsonRootObject.getJSONArray("days");
            int daysLength = forecastDays.length();
            int hoursLength;

            for (int i = 0; i < daysLength; i++) {
                JSONObject forecastDay = (JSONObject) forecastDays.get(i);
                JSONArray forecastSteps = forecastDay.getJSONArray("hours");
                hoursLength = forecastSteps.length();
                // Set before the hourly loop so that each snapshot of this day, and the day
                // snapshot itself, compares its time against this day's sunrise and sunset.
                sunrise = forecastDay.getLong("sunriseEpoch") + timezone;
                sunset = forecastDay.getLong("sunsetEpoch") + timezone;

                ArrayList<Object> eventList = new ArrayList<>();
                for (int j = 0; j < hoursLength; j = (j + hourlyRate)) {
                    JSONObject forecastStep = (JSONObject) forecastSteps.get(j);
                    // Only steps whose source is fcst are kept; others are skipped but still use
                    // up their index in the stride.
                    if (forecastStep.has("source")
                            && forecastStep.getString("source").equals("fcst")) {
                        forecastItem = getLocalWeatherItem(forecastStep, timezone, null);
                        eventList.add(forecastItem);
                    }
                }
                // Both sides reduce to a non-empty hourly list, so a day with no kept steps yields
                // no group.
                if ((!this.hasAboExtWeather && eventList.size() > 0) || (this.hasAboExtWeather && eventList.size() > 0)) {
                    forecastItem = getLocalWeatherItem((JSONObject) forecastDays.get(i), timezone, eventList);
                    forecastList.add(forecastItem);
                }
            }
        } catch (JSONException e) {
            Log.d("--> B ", "" + e);
            Toast msg = Toast.makeText(this.context, "Sorry! There is currently no data for this location.", Toast.LENGTH_SHORT);
            msg.show();
            e.printStackTrace();
        }
        return forecastList;
    }

    /**
     * Copies each present field into a new snapshot; hourlyList is null for hourly steps and holds
     * the day's steps for a day group. isNull is true for absent and null keys alike, so missing
     * values leave the snapshot's defaults, and a JSONException stops the copying where it occurs
     * while the partly filled snapshot is still returned.
     */
    private WeatherSnapshot getLocalWeatherItem(JSONObject forecastJson, int timezone, ArrayList<Object> hourlyList) {
        WeatherSnapshot item = new WeatherSnapshot();
        try {
            // Set some info for extended weather
            item.setHourlyList(hourlyList);

            // Weather info
            item.setTimestamp(forecastJson.getLong("datetimeEpoch") + timezone);
            if (!forecastJson.isNull("datetime")) {
                item.setDatetime(forecastJson.getString("datetime"));
            }
            if (!forecastJson.isNull("humidity")) {
                item.setMainHumidity(forecastJson.getInt("humidity"));
            }
            if (!forecastJson.isNull("temp")) {
                // getInt truncates fractional values, e.g. a temp of 12.7 becomes 12.
                item.setMainTemp(forecastJson.getInt("temp"));
            }
            if (!forecastJson.isNull("dew")) {
                item.setDew(forecastJson.getInt("dew"));
            }
            if (!forecastJson.isNull("pressure")) {
                item.setMainSeaPressure(forecastJson.getInt("pressure"));
            }
            if (!forecastJson.isNull("cloudcover")) {
                item.setClouds(forecastJson.getInt("cloudcover"));
            }
            if (!forecastJson.isNull("severerisk")) {
                // Risk values of 30 or more count as severe, e.g. 30 gives true and 29.9 false.
                item.setSevereRisk(forecastJson.getDouble("severerisk") >= 30);
            }
            if (!forecastJson.isNull("windspeed")) {
                item.setWindSpeed(forecastJson.getInt("windspeed"));
            }
            if (!forecastJson.isNull("windgust")) {
                item.setWindGust(forecastJson.getInt("windgust"));
            }
            if (!forecastJson.isNull("winddir")) {
                item.setWindDeg(forecastJson.getInt("winddir"));
            }
            if (!forecastJson.isNull("visibility")) {
                item.setVisibility(forecastJson.getInt("visibility"));
            } else {
                item.setVisibility(100);
            }
            if (!forecastJson.isNull("precip")) {
                // Rounds to two decimals through a string; the English locale makes the decimal
                // separator a point, which parseDouble needs, e.g. 0.456 becomes "0.46" and then
                // 0.46.
                item.setPrecp(Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", forecastJson.getDouble("precip"))));
            }
            if (!forecastJson.isNull("snow")) {
                item.setSnow(Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", forecastJson.getDouble("snow"))));
            }
            if (!forecastJson.isNull("precipprob")) {
                item.setPrecpProbability((int) forecastJson.getDouble("precipprob"));
            }
            if (!forecastJson.isNull("description")) {
                item.setConditions(forecastJson.getString("description"));
            }
            // Rain needs positive precip with snow absent or zero; otherwise positive snow means
            // snow even when precip is also positive, and with neither the precipitation type
            // stays unset.
            if (!forecastJson.isNull("precip") && forecastJson.getDouble("precip") > 0 && (forecastJson.isNull("snow") || forecastJson.getDouble("snow") == 0)) {
                item.setPrecpType("rain");
            } else if (!forecastJson.isNull("snow") && forecastJson.getDouble("snow") > 0) {
                item.setPrecpType("snow");
            }
            if (!forecastJson.isNull("uvindex")) {
                item.setUvIndex(forecastJson.getInt("uvindex"));
            }
            if (!forecastJson.isNull("solarradiation")) {
                item.setSolar(forecastJson.getInt("solarradiation"));
            }

            // Times are compared at hour precision as yyyyMMddHH integers formatted in the
            // device's default time zone; because the digits run from year down to hour, numeric
            // order matches time order.
            Format formatter = new SimpleDateFormat("yyyyMMddHH", Locale.ENGLISH);
            int tstmp = Integer.parseInt(formatter.format(item.getTimestamp() * 1000L));
            int sunr = Integer.parseInt(formatter.format(sunrise * 1000L));
            int suns = Integer.parseInt(formatter.format(sunset * 1000L));

            // Sunrise's own hour counts as night and sunset's hour as day: with sunrise in hour 06
            // and sunset in hour 20 of the same date, steps at 06 are night, 07 to 20 day and 21
            // night.
            if (tstmp > sunr && tstmp <= suns) {
                item.setPod("d");
            } else {
                item.setPod("n");
            }
        } catch (JSONException e) {
            Log.d("--> C ", "" + e);
            e.printStackTrace();
        }
        return item;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Reads the whole body line by line into one string, dropping line breaks, which leaves the
     * parsed JSON unchanged; returns null on any IOException, including the one getInputStream
     * throws for an error status.
     */
    @Override
    public String doInBackground(String url) {
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        try {
            URL forecastUrl = new URL(url);
            urlConnection = (HttpURLConnection) forecastUrl.openConnection();
            // Tells caches a stored response up to 600 seconds old is acceptable.
            urlConnection.addRequestProperty("Cache-Control", "max-age=600");
            urlConnection.connect();

            InputStream inputStream = urlConnection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder buffer = new StringBuilder();

            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }

            reader.close();
            return buffer.toString();
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(String jsonData) {
        this.weatherLoader.setVisibility(View.GONE);
        JSONObject json;
        try {
            // A null body from a failed fetch makes this constructor throw NullPointerException,
            // which the handler below turns into the timeout message.
            json = new JSONObject(jsonData);

            ArrayList<Object> forecastList = getExpandListData(json);
            ExpandableListView flightWeatherList = context.findViewById(R.id.flight_weather);
            WeatherForecastAdapter mNewAdapter = new WeatherForecastAdapter(context, forecastList, context.getResources(), this.hasAboExtWeather);
            flightWeatherList.setAdapter(mNewAdapter);
            if (hasAboExtWeather) {
                flightWeatherList.setOnGroupExpandListener(new ExpandOnlyOneListener(this, flightWeatherList));
            }

            // Adds the footer only once, so running the task again on the same list does not stack
            // footers.
            if (flightWeatherList.getFooterViewsCount() == 0) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.weather_list_footer, null, false);
                TextView vcLink = view.findViewById(R.id.visual_crossing_add);
                vcLink.setOnClickListener(new AddLinkClickListener(this));
                flightWeatherList.addFooterView(view);
            }

            // The regular forecast opens every day at once; the extended one leaves groups closed
            // for the listener set above.
            if (!hasAboExtWeather) {
                expandAll(mNewAdapter);
            }

        } catch (NullPointerException e) {
            Log.d("--> A ", "" + e);
            Toast msg = Toast.makeText(context, R.string.alert_timout_msg, Toast.LENGTH_SHORT);
            msg.show();
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
