/*
 * Binds a list of daily weather snapshots to an expandable list: each day is a group row and each
 * entry of that day's hourly list is a child row. Group rows show a weekday and date header. In
 * extended mode they also show condition icons and a colour-coded flying rating with a composed
 * advice sentence, both computed from the hours 12 to 18 of that day's hourly list. Child rows
 * show one hour's figures as text plus icons from the same kind of rules, applied to that single
 * hour. Rows are recycled through holder objects kept in each view's tag, so every bind sets each
 * text and each icon's visibility again rather than relying on what the reused view held.
 */
package com.mirerio.MobileParaGuide;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * One group row per entry of dailyList and one child row per entry of that day's hourly list.
 * Every element of both lists must be a WeatherSnapshot, because each accessor casts it.
 */
public final class WeatherForecastAdapter extends BaseExpandableListAdapter {

    /**
     * Source of every string, string array and colour the rows display, and of the inflater
     * service fetched in the constructor.
     */
    private final Activity context;
    public Resources res;
    /**
     * Static, so all adapter instances share one inflater; each constructor call replaces it with
     * the inflater of the newest Activity, and every row view is inflated through whichever was
     * set last.
     */
    private static LayoutInflater inflater = null;
    /**
     * The caller's list itself, not a copy, so changes to it show up the next time the list view
     * rebinds rows.
     */
    private final ArrayList<Object> dailyList;
    /**
     * Chooses the extended group layout when true; getGroupView unboxes it, so a null value throws
     * NullPointerException there.
     */
    private final Boolean hasAboExtWeather;
    /**
     * Start of the averaging window as an hour of day, inclusive: an hour stamped 12:00 counts,
     * 11:00 does not.
     */
    private final int predictableStartHour = 12;
    /**
     * End of the averaging window, inclusive: 18:00 counts, 19:00 does not, so the window holds at
     * most seven hourly entries per day.
     */
    private final int predictableLandingHour = 18;

    public WeatherForecastAdapter(Activity context, ArrayList<Object> dailyList, Resources res, Boolean hasAboExtWeather) {
        this.context = context;
        this.dailyList = dailyList;
        this.res = res;
        this.hasAboExtWeather = hasAboExtWeather;
        // Must run before any view is requested, because the row methods inflate through this
        // static field without a null check.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return dailyList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The expand button logic in the extended header relies on this count; a day with an empty
        // hourly list has no children and shows no expand icon.
        return ((WeatherSnapshot)getGroup(groupPosition)).getHourlyList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dailyList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Child rows come from the hourly list owned by the group's own snapshot, so each day can
        // have a different number of children.
        ArrayList<Object> hourList = ((WeatherSnapshot)getGroup(groupPosition)).getHourlyList();
        return hourList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group position is the ID, so IDs move when dailyList is reordered; hasStableIds
        // returning false matches that.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The result is discarded; the only effect of this lookup is an IndexOutOfBoundsException
        // when groupPosition is out of range.
        dailyList.get(groupPosition);
        // Every child of every group reports the same ID 0.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // The two layouts use different holder types stored in the view tag, and a recycled view
        // is cast to the holder of the current mode; that works because the mode is final and
        // fixed for the adapter's lifetime.
        if (hasAboExtWeather)
            return get8DayGroupView(groupPosition, isExpanded, view, parent);
        else
            return get3DayGroupView(groupPosition, view, parent);
    }

    /**
     * Builds the basic header: only the weekday and date of the day's timestamp, with no icons or
     * rating.
     */
    private View get3DayGroupView(int groupPosition, View view, ViewGroup parent){

        View vi = view;

        WeatherTimeHolder holder;
        // A null view means nothing to recycle, so the layout is inflated and its text view cached
        // in a new holder; otherwise the cached holder is read back from the tag.
        if (view == null) {
            vi = inflater.inflate(R.layout.weather_list_header, parent, false);
            holder = new WeatherTimeHolder();
            holder.weatherTime = vi.findViewById(R.id.time);
            vi.setTag(holder);
        } else
            holder = (WeatherTimeHolder) vi.getTag();

        WeatherSnapshot forecast = (WeatherSnapshot)getGroup(groupPosition);
        // Timestamps are in seconds since the epoch; each use multiplies by 1000 to get the
        // milliseconds Calendar and SimpleDateFormat expect.
        Long unixTime = forecast.getTimestamp();

        // Calendar.getInstance uses the device's default time zone, so the weekday is the local
        // one for the device, not for the forecast location.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(unixTime * 1000);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so weekdays[dayOfWeek-1] needs an
        // array of at least seven entries starting with Sunday.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        String[] weekdays = context.getResources().getStringArray(R.array.weekdays);
        String format;
        // German gets day-first dotted dates; every other language gets month-first dates with
        // slashes.
        if (AppUtils.getLanguage().equals("de"))
            format = "dd.MM.yyyy";
        else
            format = "MM/dd/yyyy";
        // Locale.ENGLISH keeps the digits Western regardless of the device locale; the pattern
        // contains only numeric fields, so nothing else depends on it.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        String fdate = sdf.format(unixTime * 1000L);
        // The header reads as the weekday name, a comma and a space, then the date in the chosen
        // pattern.
        String header = weekdays[dayOfWeek-1] + ", " + fdate;
        holder.weatherTime.setText(header);

        return vi;
    }

    /**
     * Builds the extended header: the same weekday and date text as the basic header, plus the
     * expand indicator, the icon row and the rating bar with its header and advice text.
     */
    private View get8DayGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent){

        View vi = view;

        FlyOMeterViews holder;
        // The holder caches every view the icon and rating code writes to, so those methods never
        // call findViewById themselves.
        if (view == null) {
            vi = inflater.inflate(R.layout.weather_list_header_ext, parent, false);
            holder = new FlyOMeterViews();
            holder.weatherTime = vi.findViewById(R.id.time);
            holder.flyOMeterBar = vi.findViewById(R.id.flyometer_bar);
            holder.flyOMeterHeader = vi.findViewById(R.id.flyometer_hdr);
            holder.flyOMeterText = vi.findViewById(R.id.flyometer_txt);
            holder.weatherIconPod = vi.findViewById(R.id.pod);
            holder.weatherIconClouds = vi.findViewById(R.id.clouds);
            holder.weatherIconCirrus = vi.findViewById(R.id.cirrus);
            holder.weatherIconFog = vi.findViewById(R.id.fog);
            holder.weatherIconRain = vi.findViewById(R.id.rain);
            holder.weatherIconSnow = vi.findViewById(R.id.snow);
            holder.weatherIconWind = vi.findViewById(R.id.wind);
            holder.weatherIconLightning = vi.findViewById(R.id.lightning);
            holder.weatherIconUnpredictable = vi.findViewById(R.id.dunno);
            holder.expandBtn = vi.findViewById(R.id.expand_btn);
            vi.setTag(holder);
        } else
            holder = (FlyOMeterViews) vi.getTag();

        WeatherSnapshot forecast = (WeatherSnapshot)getGroup(groupPosition);
        // The indicator reflects the expanded state only when the day has hourly entries to
        // expand.
        if (forecast.getHourlyList().size() > 0) {
            if (isExpanded)
                holder.expandBtn.setImageResource(R.drawable.ic_list_collapse);
            else
                holder.expandBtn.setImageResource(R.drawable.ic_list_expand);
        } else {
            // Resource 0 clears the image, so a recycled row that showed an arrow loses it when
            // its new day has no hours.
            holder.expandBtn.setImageResource(0);
        }

        Long unixTime = forecast.getTimestamp();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(unixTime * 1000);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        String[] weekdays = context.getResources().getStringArray(R.array.weekdays);
        String format;
        if (AppUtils.getLanguage().equals("de"))
            format = "dd.MM.yyyy";
        else
            format = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        String fdate = sdf.format(unixTime * 1000L);
        String header = weekdays[dayOfWeek-1] + ", " + fdate;
        holder.weatherTime.setText(header);

        // Both calls read the same hourly window independently; neither depends on the other's
        // output, so their order does not matter.
        createDailyIcon(forecast, holder);
        createSpecialFlightForecast(forecast, holder);
        return vi;
    }

    /**
     * Maps a bearing in degrees to one of sixteen compass codes from the compass array. Entry i-1
     * covers [i*22.5-11, i*22.5+11.5), and the ranges join up, running from 11.5 to 371.5.
     * Example: 100 falls in i=4 (79 to 101.5) and returns compassPnts[3]; 360 falls in i=16 and
     * returns compassPnts[15].
     */
    private String getWindDir(int windDeg) {

        // The default covers every angle below 11.5, including negative input such as the -1
        // sentinel passed by the rating code.
        String windDir = "N";

        String[] compassPnts = context.getResources().getStringArray(R.array.compass);

        // The loop never breaks early, but the ranges do not overlap, so at most one iteration
        // assigns a value.
        for (int i = 1; i <= 16; i++) {
            if (windDeg >= ((i * 22.5) - 11) && windDeg < ((i * 22.5) + 11.5))
                windDir = compassPnts[i-1];
        }
        return windDir;
    }

    /**
     * Chooses the day's condition icons from averages over the 12:00 to 18:00 hours, or from the
     * day snapshot's own values when no hour falls in that window. Each icon's visibility is set
     * on every path because the holder may belong to a recycled row.
     */
    private void createDailyIcon(WeatherSnapshot forecast, FlyOMeterViews holder){

        int windSpeedTotal = 0, windGustTotal = 0, cloudsTotal = 0, precpProbTotal = 0, uviTotal = 0;
        Double precpTotal = 0.0;
        int count = 0;
        ArrayList<Object> hourlyList = forecast.getHourlyList();
        // One Calendar is reused for every hour; each setTimeInMillis fully replaces the previous
        // time.
        Calendar calendar = Calendar.getInstance();

        for (int x = 0; x < hourlyList.size(); x++) {

            WeatherSnapshot hourForecastX = (WeatherSnapshot)hourlyList.get(x);

            calendar.setTimeInMillis(hourForecastX.getTimestamp() * 1000);
            int amPmX = calendar.get(Calendar.AM_PM);
            // HOUR is 0 to 11 and AM_PM is 0 or 1, so this yields the hour of day 0 to 23; 3 PM
            // gives 3 + 12 = 15.
            int startHourX = calendar.get(Calendar.HOUR) + (amPmX * 12);

            // Every field summed here is summed only for hours in the window, so all averages
            // share the same divisor, count.
            if (startHourX >= predictableStartHour && startHourX <= predictableLandingHour) {
                windSpeedTotal += hourForecastX.getWindSpeed();
                windGustTotal += hourForecastX.getWindGust();
                cloudsTotal += hourForecastX.getClouds();
                precpTotal += hourForecastX.getPrecp();
                uviTotal += hourForecastX.getUvIndex();
                // The gap between temperature and dew point; under 10 degrees the hour's
                // precipitation probability is replaced by its cloud cover.
                int temp2RhX = (hourForecastX.getMainTemp() - hourForecastX.getDew());
                int precpProbX = hourForecastX.getPrecpProbability();
                // The check uses the running precipitation total, so once any earlier window hour
                // had precipitation, each later hour with a positive probability contributes its
                // cloud cover instead of its probability.
                if ((precpProbX > 0 && precpTotal > 0) || temp2RhX < 10)
                    precpProbX = hourForecastX.getClouds();
                precpProbTotal += precpProbX;
                count++;
            }
        }

        int windSpeedAvg, windGustAvg, cloudsAvg, precpProbAvg, uviAvg;
        Double precpAvg;
        // Integer division truncates: clouds of 50, 55 and 60 give 165 / 3 = 55. precpTotal is a
        // Double, so only precpAvg keeps its fraction.
        if (count > 0) {
            windSpeedAvg = windSpeedTotal / count;
            windGustAvg = windGustTotal / count;
            cloudsAvg = cloudsTotal / count;
            precpProbAvg = precpProbTotal / count;
            uviAvg = uviTotal / count;
            precpAvg = precpTotal / count;
        } else {
            // No hour fell in the window, which includes an empty hourly list, so the day
            // snapshot's own values stand in for the averages.
            windSpeedAvg = forecast.getWindSpeed();
            windGustAvg = forecast.getWindGust();
            cloudsAvg = forecast.getClouds();
            precpProbAvg = forecast.getPrecpProbability();
            precpAvg = forecast.getPrecp();
            // uviTotal is still 0 on this path, so uviAvg is 0 and the sun icon hides whenever the
            // probability exceeds 90.
            uviAvg = uviTotal;
            int temp2RhX = (forecast.getMainTemp() - forecast.getDew());
            if ((forecast.getPrecpProbability() > 0 && forecast.getPrecp() > 0) || temp2RhX < 10)
                precpProbAvg = forecast.getClouds();
        }

        // Example: an averaged probability of 80 with average clouds of 60 becomes 60, so the
        // cloud icon can never show more than the cloud cover.
        if (precpProbAvg > cloudsAvg)
            precpProbAvg = cloudsAvg;   // Capped at the average cloud cover

        // The sun icon is hidden only when the probability exceeds 90 and either the average
        // precipitation exceeds 0.1 or the averaged UV index is 0.
        if (precpProbAvg > 90 && (precpAvg > 0.1 || uviAvg == 0))
            holder.weatherIconPod.setVisibility(View.GONE); // Sunshine shall not be displayed when it will rain.
        else {
            holder.weatherIconPod.setVisibility(View.VISIBLE);
            holder.weatherIconPod.setImageResource(R.drawable.owm_pod_d);
        }

        // THICK CLOUDS
        boolean masked = (cloudsAvg > 30 && precpAvg > 0.1 && precpProbAvg <= 20);

        // CIRRUS
        if (cloudsAvg >= 20 && precpProbAvg <= 55)
            holder.weatherIconCirrus.setVisibility(View.VISIBLE);
        else
            holder.weatherIconCirrus.setVisibility(View.GONE);

        // CLOUDS
        holder.weatherIconClouds.setVisibility(View.VISIBLE);
        // A masked day has over 30 percent clouds and over 0.1 precipitation yet a capped
        // probability of at most 20, and gets the mid-level cloud image. Otherwise the probability
        // picks the image in bands: under 1 hides the icon, up to 25, 40, 55, 70 and 85 pick
        // rising images, and above 85 the fullest. Example: 48 falls in the 41 to 55 band.
        if (masked)
            holder.weatherIconClouds.setImageResource(R.drawable.owm_clouds_40);
        else if (precpProbAvg < 1)
            holder.weatherIconClouds.setVisibility(View.GONE);
        else if (precpProbAvg <= 25)
            holder.weatherIconClouds.setImageResource(R.drawable.owm_clouds_10);
        else if (precpProbAvg <= 40)
            holder.weatherIconClouds.setImageResource(R.drawable.owm_clouds_30);
        else if (precpProbAvg <= 55)
            holder.weatherIconClouds.setImageResource(R.drawable.owm_clouds_40);
        else if (precpProbAvg <= 70)
            holder.weatherIconClouds.setImageResource(R.drawable.owm_clouds_60);
        else if (precpProbAvg <= 85)
            holder.weatherIconClouds.setImageResource(R.drawable.owm_clouds_80);
        else
            holder.weatherIconClouds.setImageResource(R.drawable.owm_clouds_100);

        // RAIN
        if (precpProbAvg > 40 && precpAvg > 0.1 && forecast.getPrecpType().equals("rain")) {
            // Reached only when the probability exceeds 40, the average exceeds 0.1 and the day
            // snapshot's type is "rain"; the type comes from the day, not from the hours.
            holder.weatherIconRain.setVisibility(View.VISIBLE);
            // Intensity bands by average amount: under 1, 1 to under 4, 4 to under 16, 16 to under
            // 50, and 50 or more. Example: 5.2 selects the heavy image.
            if (precpAvg < 1)
                holder.weatherIconRain.setImageResource(R.drawable.owm_rain_light);
            else if (precpAvg >= 1 && precpAvg < 4)
                holder.weatherIconRain.setImageResource(R.drawable.owm_rain_moderate);
            else if (precpAvg >= 4 && precpAvg < 16)
                holder.weatherIconRain.setImageResource(R.drawable.owm_rain_heavy);
            else if (precpAvg >= 16 && precpAvg < 50)
                holder.weatherIconRain.setImageResource(R.drawable.owm_rain_intense);
            else
                holder.weatherIconRain.setImageResource(R.drawable.owm_rain_extreme);
        } else
            holder.weatherIconRain.setVisibility(View.GONE);

        // SNOW
        if (precpProbAvg > 40 && precpAvg > 0.1 && forecast.getPrecpType().equals("snow")) {
            // Same gate as rain but for type "snow", so a day can show at most one of the rain and
            // snow icons; the bands match the rain bands.
            holder.weatherIconSnow.setVisibility(View.VISIBLE);
            if (precpAvg < 1)
                holder.weatherIconSnow.setImageResource(R.drawable.owm_snow_light);
            else if (precpAvg >= 1 && precpAvg < 4)
                holder.weatherIconSnow.setImageResource(R.drawable.owm_snow_moderate);
            else if (precpAvg >= 4 && precpAvg < 16)
                holder.weatherIconSnow.setImageResource(R.drawable.owm_snow_heavy);
            else if (precpAvg >= 16 && precpAvg < 50)
                holder.weatherIconSnow.setImageResource(R.drawable.owm_snow_intense);
            else
                holder.weatherIconSnow.setImageResource(R.drawable.owm_snow_extreme);
        } else
            holder.weatherIconSnow.setVisibility(View.GONE);

        // WIND
        if (windSpeedAvg >= 34 || windGustAvg > 40) {
            // Shown when the average wind is 34 or more or the average gust exceeds 40; both
            // values are truncated integer averages.
            holder.weatherIconWind.setVisibility(View.VISIBLE);
            holder.weatherIconWind.setImageResource(R.drawable.owm_wind);
        } else
            holder.weatherIconWind.setVisibility(View.GONE);

        // LIGHTNING & THUNDER
        if ((forecast.getSevereRisk() && precpProbAvg > 40 && precpAvg > 0.1) ||
                (forecast.getConditions().toLowerCase().contains("storm") && precpProbAvg > 40 && precpAvg > 0.1)) {
            // Either the day's severe risk flag or a condition text containing "storm" in any case
            // enables the icon, but both also need a probability above 40 and precipitation above
            // 0.1.
            holder.weatherIconLightning.setVisibility(View.VISIBLE);
            holder.weatherIconLightning.setImageResource(R.drawable.owm_lightning);
        } else
            holder.weatherIconLightning.setVisibility(View.GONE);

        // FOG
        int temp2DewSpread = forecast.getMainTemp() - forecast.getDew();
        // Fog uses the day snapshot's temperature and dew point, not window averages, and needs a
        // negative spread together with a probability above 40.
        if (temp2DewSpread < 0 && precpProbAvg > 40) {
            holder.weatherIconFog.setVisibility(View.VISIBLE);
            holder.weatherIconFog.setImageResource(R.drawable.owm_fog);
        } else
            holder.weatherIconFog.setVisibility(View.GONE);
    }

    /**
     * Chooses one hour's icons from that hour's values alone, with no averaging. Its thresholds
     * mostly follow the day rules, but it shows day or night sun, gates rain on amount without
     * type, and gates snow on type without amount.
     */
    private void createHourlyIcon(WeatherSnapshot forecast, WeatherViews holder){

        // THICK CLOUDS
        int cloudsPerc = forecast.getClouds();
        // Unlike the day averages, the UV index here is this hour's own value.
        int uv = forecast.getUvIndex();
        Double precip = forecast.getPrecp();
        int precpProb = forecast.getPrecpProbability();
        int tempDewSpread = forecast.getMainTemp() - forecast.getDew();
        // Here the check uses this hour's own precipitation, so the cloud cover replaces the
        // probability when the hour has both probability and precipitation above 0, or a spread
        // under 10.
        if ((precpProb > 0 && precip > 0) || tempDewSpread < 10)
            precpProb = cloudsPerc;
        // Example: probability 70 with 45 percent cloud becomes 45.
        if (precpProb > cloudsPerc)
            precpProb = cloudsPerc;   // Capped at the cloud cover
        // The masked test needs only precipitation above 0, where the day rule needs above 0.1.
        boolean masked = (cloudsPerc > 30 && precip > 0 && precpProb <= 20);

        // SUN
        if (precpProb == 100 && uv == 0)
            holder.weatherIconPod.setVisibility(View.GONE);
        else {
            // The sun stays unless the probability is exactly 100 with a UV index of 0; the
            // snapshot's pod value "d" picks the day image and any other value the night image.
            holder.weatherIconPod.setVisibility(View.VISIBLE);
            if (forecast.getPod().equals("d"))
                holder.weatherIconPod.setImageResource(R.drawable.owm_pod_d);
            else
                holder.weatherIconPod.setImageResource(R.drawable.owm_pod_n);
        }

        // CIRRUS
        if (cloudsPerc >= 20 && precpProb <= 55)
            holder.weatherIconCirrus.setVisibility(View.VISIBLE);
        else
            holder.weatherIconCirrus.setVisibility(View.GONE);

        // CLOUDS
        holder.weatherIconClouds.setVisibility(View.VISIBLE);
        // Same bands as the day icons: a masked hour gets the mid-level image, a probability under
        // 1 hides the icon, and the bands at 25, 40, 55, 70 and 85 pick the rest.
        if (masked)
            holder.weatherIconClouds.setImageResource(R.drawable.owm_clouds_40);
        else if (precpProb < 1)
            holder.weatherIconClouds.setVisibility(View.GONE);
        else if (precpProb <= 25)
            holder.weatherIconClouds.setImageResource(R.drawable.owm_clouds_10);
        else if (precpProb <= 40)
            holder.weatherIconClouds.setImageResource(R.drawable.owm_clouds_30);
        else if (precpProb <= 55)
            holder.weatherIconClouds.setImageResource(R.drawable.owm_clouds_40);
        else if (precpProb <= 70)
            holder.weatherIconClouds.setImageResource(R.drawable.owm_clouds_60);
        else if (precpProb <= 85)
            holder.weatherIconClouds.setImageResource(R.drawable.owm_clouds_80);
        else
            holder.weatherIconClouds.setImageResource(R.drawable.owm_clouds_100);

        // RAIN
        if (precpProb > 40 && precip > 0) {
            // Gated on probability above 40 and any precipitation above 0, with no check of the
            // precipitation type, so a snowy hour can show the rain icon as well as the snow icon.
            holder.weatherIconRain.setVisibility(View.VISIBLE);
            if (precip < 1)
                holder.weatherIconRain.setImageResource(R.drawable.owm_rain_light);
            else if (precip >= 1 && precip < 4)
                holder.weatherIconRain.setImageResource(R.drawable.owm_rain_moderate);
            else if (precip >= 4 && precip < 16)
                holder.weatherIconRain.setImageResource(R.drawable.owm_rain_heavy);
            else if (precip >= 16 && precip < 50)
                holder.weatherIconRain.setImageResource(R.drawable.owm_rain_intense);
            else
                holder.weatherIconRain.setImageResource(R.drawable.owm_rain_extreme);
        } else
            holder.weatherIconRain.setVisibility(View.GONE);

        // SNOW
        if (precpProb > 40 && forecast.getPrecpType().equals("snow")) {
            // Gated on probability above 40 and type "snow" without an amount check; with zero
            // precipitation it falls in the lightest band.
            holder.weatherIconSnow.setVisibility(View.VISIBLE);
            if (precip < 1)
                holder.weatherIconSnow.setImageResource(R.drawable.owm_snow_light);
            else if (precip >= 1 && precip < 4)
                holder.weatherIconSnow.setImageResource(R.drawable.owm_snow_moderate);
            else if (precip >= 4 && precip < 16)
                holder.weatherIconSnow.setImageResource(R.drawable.owm_snow_heavy);
            else if (precip >= 16 && precip < 50)
                holder.weatherIconSnow.setImageResource(R.drawable.owm_snow_intense);
            else
                holder.weatherIconSnow.setImageResource(R.drawable.owm_snow_extreme);
        } else
            holder.weatherIconSnow.setVisibility(View.GONE);

        // WIND
        if (forecast.getWindSpeed() >= 34 || forecast.getWindGust() > 40) {
            // The same thresholds as the day rule, applied to this hour's raw wind and gust.
            holder.weatherIconWind.setVisibility(View.VISIBLE);
            holder.weatherIconWind.setImageResource(R.drawable.owm_wind);
        } else
            holder.weatherIconWind.setVisibility(View.GONE);

        // LIGHTNING & THUNDER
        if ((forecast.getSevereRisk() && precpProb > 40 && precip > 0) ||
                (forecast.getConditions().toLowerCase().contains("storm") && precpProb > 40 && precip > 0)) {
            // Same rule as the day, but precipitation need only exceed 0.
            holder.weatherIconLightning.setVisibility(View.VISIBLE);
            holder.weatherIconLightning.setImageResource(R.drawable.owm_lightning);
        } else
            holder.weatherIconLightning.setVisibility(View.GONE);

        // FOG
        if (tempDewSpread < 0 && precpProb > 40) {
            // This hour's temperature must be below its dew point and the probability above 40.
            holder.weatherIconFog.setVisibility(View.VISIBLE);
            holder.weatherIconFog.setImageResource(R.drawable.owm_fog);
        } else
            holder.weatherIconFog.setVisibility(View.GONE);
    }

    /**
     * Rates the day for flying and writes the rating bar colour, the header text and an advice
     * sentence. Averages come from the 12:00 to 18:00 window; temperature, dew point and wind
     * direction come from the first hour at 14:00 or later. Each input is banded into a level, the
     * levels choose a rating, and the rating and levels then choose the text fragments joined at
     * the end.
     */
    private void createSpecialFlightForecast(WeatherSnapshot forecast, FlyOMeterViews holder){

        // -1 marks "no start hour found yet"; if it survives the loop, getWindDirText receives -1,
        // which getWindDir reports as north.
        int startTemp = 0, startDew = 0, startWindAngle = -1;
        int windSpeedTotal = 0, windGustTotal = 0, cloudsTotal = 0, precpProbTotal = 0, uviTotal = 0;
        Double precpTotal = 0.0;
        // Every level keeps 0 unless a branch below assigns it; rainLevel and fogLevel often stay
        // 0.
        int tempLevel = 0, windLevel = 0, dewLevel = 0, cloudLevel = 0, rainLevel = 0, fogLevel = 0;
        ArrayList<Object> hourlyList = forecast.getHourlyList();
        Calendar calendar = Calendar.getInstance();
        // Only the day snapshot's type is consulted; the hours' own types are ignored.
        String precpType = forecast.getPrecpType();

        int count = 0;
        for (int x = 0; x < hourlyList.size(); x++) {

            WeatherSnapshot hourForecastX = (WeatherSnapshot)hourlyList.get(x);
            calendar.setTimeInMillis(hourForecastX.getTimestamp() * 1000);
            int amPmX = calendar.get(Calendar.AM_PM);
            int startHourX = calendar.get(Calendar.HOUR) + (amPmX * 12);

            // Fires only once, at the first hour at or after 14:00. If the window holds only 12:00
            // and 13:00, startTemp and startDew stay 0, giving a spread of 0 (dew level 4) and
            // temp level 5.
            if (startWindAngle < 0 && startHourX >= 14) {
                startWindAngle = hourForecastX.getWindDeg();
                startTemp = hourForecastX.getMainTemp();
                startDew = hourForecastX.getDew();
            }

            if (startHourX >= predictableStartHour && startHourX <= predictableLandingHour) {
                windSpeedTotal += hourForecastX.getWindSpeed();
                windGustTotal += hourForecastX.getWindGust();
                cloudsTotal += hourForecastX.getClouds();
                precpTotal += hourForecastX.getPrecp();
                uviTotal += hourForecastX.getUvIndex();
                int temp2RhX = (hourForecastX.getMainTemp() - hourForecastX.getDew());
                int precpProbX = hourForecastX.getPrecpProbability();
                // Unlike createDailyIcon, the adjusted value goes straight into the total rather
                // than through a local variable, but the rule is the same, including its use of
                // the running precipitation total.
                if ((precpProbX > 0 && precpTotal > 0) || temp2RhX < 10)
                    precpProbTotal += hourForecastX.getClouds();
                else
                    precpProbTotal += precpProbX;
                count++;
            }
        }

        int windSpeedAvg2, windGustAvg, cloudsAvg, precpProbAvg, uviAvg;
        Double precpAvg;
        // Integer division truncates every average except precipitation; example: gusts of 20, 25
        // and 31 give 76 / 3 = 25.
        if (count > 0) {
            windSpeedAvg2 = windSpeedTotal / count;
            windGustAvg = windGustTotal / count;
            cloudsAvg = cloudsTotal / count;
            precpProbAvg = precpProbTotal / count;
            uviAvg = uviTotal / count;
            precpAvg = precpTotal / count;
        } else {
            // Fallback when no hour is in the window: the day's values replace the averages and
            // the start values, but the probability is taken as is, without the cloud substitution
            // the loop applies.
            windSpeedAvg2 = forecast.getWindSpeed();
            windGustAvg = forecast.getWindGust();
            cloudsAvg = forecast.getClouds();
            startTemp = forecast.getMainTemp();
            startDew = forecast.getDew();
            precpProbAvg = forecast.getPrecpProbability();
            precpAvg = forecast.getPrecp();
            // uviTotal is 0 here, so uviAvg is 0 and the top rating, which needs 6 or more, cannot
            // be reached.
            uviAvg = uviTotal;
        }

        // Example: average gust 28 minus average speed 15 gives 13, which is not under 8 and so
        // does not count as laminar.
        int gustSpread = windGustAvg - windSpeedAvg2;
        int temp2DewSpread = startTemp - startDew;

        // The cloud level, the rain level and the cloud-text overrides below all read this capped
        // value.
        if (precpProbAvg > cloudsAvg)
            precpProbAvg = cloudsAvg;   // Capped at the average cloud cover

        // FLY-O-METER

        // Wind level, km/h
        if (windGustAvg <= 40) {
            // Only when the average gust is at most 40 does the average speed set the level: under
            // 10 is 1, under 18 is 2, under 26 is 3, under 34 is 4, otherwise 5. Example: speed 15
            // with gust 28 gives level 2; any gust above 40 gives 5.
            if (windSpeedAvg2 < 10)
                windLevel = 1;
            else if (windSpeedAvg2 < 18)
                windLevel = 2;
            else if (windSpeedAvg2 < 26)
                windLevel = 3;
            else if (windSpeedAvg2 < 34)
                windLevel = 4;
            else
                windLevel = 5;
        } else
            windLevel = 5;          // Strong gusts

        // dew spread < 0 ... 0..3 ... 4..9 ... 10..13 ... > 13
        if (temp2DewSpread < 0)         // Dew 5
            dewLevel = 5;
        else if (temp2DewSpread <= 3)   // Dew 4
            dewLevel = 4;
        else if (temp2DewSpread <= 9)   // Dew 3
            dewLevel = 3;
        else if (temp2DewSpread <= 13)  // Dew 2
            dewLevel = 2;
        else                            // Dew 1
            dewLevel = 1;

        // The same probability bands as the cloud icons, numbered 0 to 6; a capped probability of
        // 48 gives level 3.
        if (precpProbAvg < 1)       // Cloud 0
            cloudLevel = 0;
        else if (precpProbAvg <= 25)  // Cloud 1
            cloudLevel = 1;
        else if (precpProbAvg <= 40)  // Cloud 2
            cloudLevel = 2;
        else if (precpProbAvg <= 55)  // Cloud 3
            cloudLevel = 3;
        else if (precpProbAvg <= 70)  // Cloud 4
            cloudLevel = 4;
        else if (precpProbAvg <= 85)  // Cloud 5
            cloudLevel = 5;
        else                        // Cloud 6
            cloudLevel = 6;

        // THICK CLOUDS
        boolean masked = (cloudsAvg > 30 && precpAvg > 0 && precpProbAvg <= 20);

        // Temp Level
        if (startTemp <= 5)                                 // Temp 5
            tempLevel = 5;
        else if (startTemp <= 13)                           // Temp 4
            tempLevel = 4;
        else if (startTemp <= 20)                           // Temp 3
            tempLevel = 3;
        else if (startTemp <= 29)                           // Temp 2
            tempLevel = 2;
        else                                                // Temp 1
            tempLevel = 1;

        // Rain Level
        if (precpProbAvg > 40 && precpAvg > 0) {
            // The rain level is 5 when the probability reaches 85 or the amount reaches 1, and 4
            // otherwise; it stays 0 unless the probability exceeds 40 and some precipitation is
            // expected.
            if (precpProbAvg >= 85 || precpAvg >= 1)        // Rain 5
                rainLevel = 5;
            else                                            // Rain 4
                rainLevel = 4;
        }

        // FOG
        if (cloudLevel > 3 && temp2DewSpread < 0)
            fogLevel = 1;

        // Cleared first so nothing from a recycled row's previous day remains if a later step
        // fails.
        holder.flyOMeterText.setText("");

        int flyometerLevel;
        // The first matching branch wins. This first one holds only when the day has hours but
        // none in the window, and pairs with the not-predictable text chosen at the end.
        if ((count == 0) && hourlyList.size() > 0) {
            holder.flyOMeterBar.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_600));
            holder.flyOMeterHeader.setTextColor(ContextCompat.getColor(context, R.color.gray_600));
            holder.flyOMeterHeader.setText(context.getResources().getString(R.string.flyometer_hdr));
            flyometerLevel = 0;     // Not predictable
        } else if ((windLevel <= 1 && windGustAvg < 40 && cloudLevel <= 1 && dewLevel == 1 && cloudsAvg < 60 && uviAvg >= 6)) {
            // Top rating: wind level 1, gust under 40, cloud level at most 1, dew level 1, average
            // clouds under 60 and averaged UV at least 6. Example: speed 8, gust 20, clouds 30,
            // capped probability 10, spread 15 and UV 7 all pass.
            holder.flyOMeterBar.setBackgroundColor(ContextCompat.getColor(context, R.color.flyometer_blue));
            holder.flyOMeterHeader.setTextColor(ContextCompat.getColor(context, R.color.flyometer_blue));
            holder.flyOMeterHeader.setText(context.getResources().getString(R.string.flyometer_blue_hdr));
            flyometerLevel = 1;
        } else if (windLevel <= 2 && windGustAvg < 30 && cloudLevel <= 3 && dewLevel <= 3 && rainLevel < 4) {
            // Wind level at most 2, gust under 30, cloud and dew levels at most 3 and no rain
            // level above 3; example: speed 15, gust 25, capped probability 50, spread 8.
            holder.flyOMeterBar.setBackgroundColor(ContextCompat.getColor(context, R.color.flyometer_green));
            holder.flyOMeterHeader.setTextColor(ContextCompat.getColor(context, R.color.flyometer_green));
            holder.flyOMeterHeader.setText(context.getResources().getString(R.string.flyometer_green_hdr));
            flyometerLevel = 3;
        } else if (windLevel >= 3 && windLevel <= 4 && cloudLevel <= 5 && dewLevel <= 4 && rainLevel == 0 && gustSpread < 8) {
            // Reached only after the previous branch failed; wind levels 3 or 4 with a gust spread
            // under 8 and no rain. It reuses the top rating's colour but with its own header, and
            // several text choices below single out this level.
            holder.flyOMeterBar.setBackgroundColor(ContextCompat.getColor(context, R.color.flyometer_blue));
            holder.flyOMeterHeader.setTextColor(ContextCompat.getColor(context, R.color.flyometer_blue));
            holder.flyOMeterHeader.setText(context.getResources().getString(R.string.flyometer_6_hdr));
            flyometerLevel = 4;
        } else if (windLevel <= 3 && windGustAvg < 40 && cloudLevel <= 5 && dewLevel <= 4 && rainLevel < 4) {
            // Wind level at most 3, gust under 40, cloud level at most 5, dew level at most 4 and
            // rain level under 4.
            holder.flyOMeterBar.setBackgroundColor(ContextCompat.getColor(context, R.color.flyometer_yellow));
            holder.flyOMeterHeader.setTextColor(ContextCompat.getColor(context, R.color.flyometer_yellow));
            holder.flyOMeterHeader.setText(context.getResources().getString(R.string.flyometer_yellow_hdr));
            flyometerLevel = 5;
        } else if (windLevel <= 4 && windGustAvg < 45 && rainLevel < 5 && fogLevel == 0) {
            // Wind level at most 4, gust under 45, rain level under 5 and no fog; anything failing
            // this falls to the last rating.
            holder.flyOMeterBar.setBackgroundColor(ContextCompat.getColor(context, R.color.flyometer_red));
            holder.flyOMeterHeader.setTextColor(ContextCompat.getColor(context, R.color.flyometer_red));
            holder.flyOMeterHeader.setText(context.getResources().getString(R.string.flyometer_red_hdr));
            flyometerLevel = 6;
        } else {
            // Catch-all for the rest, such as wind level 5, rain level 5 or fog.
            holder.flyOMeterBar.setBackgroundColor(ContextCompat.getColor(context, R.color.flyometer_grey));
            holder.flyOMeterHeader.setTextColor(ContextCompat.getColor(context, R.color.flyometer_grey));
            holder.flyOMeterHeader.setText(context.getResources().getString(R.string.flyometer_grey_hdr));
            flyometerLevel = 7;
        }

        // The direction comes from the start hour's bearing, not from any average.
        String windDir = getWindDirText(startWindAngle);
        String windText = "";
        // Each wind level picks its text by gust spread and gust strength; under a gust spread of
        // 8 the laminar wording is used. All but the default variant are formatted with the
        // direction.
        switch (windLevel) {

            case 1:
                if (gustSpread < 8)         // Wind: Reasonably laminar
                    windText = context.getResources().getString(R.string.flyometer_wind_10_lam, windDir);
                else if (windGustAvg < 24) {
                    // The sun variant needs temp level at most 2 (above 20 degrees), UV at least 6
                    // and a rating of 3 or better, and takes no direction argument.
                    if (tempLevel <= 2 && uviAvg >= 6 && flyometerLevel <= 3)
                        windText = context.getResources().getString(R.string.flyometer_wind_10_sun);
                    else
                        windText = context.getResources().getString(R.string.flyometer_wind_10, windDir);
                } else if (windGustAvg < 30)
                    windText = context.getResources().getString(R.string.flyometer_wind_10_gust, windDir);
                else
                    windText = context.getResources().getString(R.string.flyometer_wind_20_gust, windDir);
                break;
            // With wind level 2 the gust is at most 40, so the last branch is reached only by a
            // gust of exactly 40.
            case 2:
                if (gustSpread < 8)         // Wind: Reasonably laminar
                    windText = context.getResources().getString(R.string.flyometer_wind_20_lam, windDir);
                else if (windGustAvg < 30)
                    windText = context.getResources().getString(R.string.flyometer_wind_20, windDir);
                else if (windGustAvg < 40)
                    windText = context.getResources().getString(R.string.flyometer_wind_20_gust, windDir);
                else
                    windText = context.getResources().getString(R.string.flyometer_wind_25_gust, windDir);
                break;
            // The bands continue upward: under 40, then under 48, then the strongest gust text.
            case 3:
                if (gustSpread < 8)         // Wind: Reasonably laminar
                    windText = context.getResources().getString(R.string.flyometer_wind_25_lam, windDir);
                else if (windGustAvg < 40)
                    windText = context.getResources().getString(R.string.flyometer_wind_25, windDir);
                else if (windGustAvg < 48)
                    windText = context.getResources().getString(R.string.flyometer_wind_25_gust, windDir);
                else
                    windText = context.getResources().getString(R.string.flyometer_wind_30_gust, windDir);
                break;
            // Level 4 has only laminar, plain under 48, and gust variants.
            case 4:
                if (gustSpread < 8)         // Wind: Reasonably laminar
                    windText = context.getResources().getString(R.string.flyometer_wind_30_lam, windDir);
                else if (windGustAvg < 48)
                    windText = context.getResources().getString(R.string.flyometer_wind_30, windDir);
                else
                    windText = context.getResources().getString(R.string.flyometer_wind_30_gust, windDir);
                break;
            // Wind level 5 uses one fixed text with no direction.
            default:
                windText = context.getResources().getString(R.string.flyometer_wind_40);
                break;
        }

        String cloudText = "", spreadText = "";

        // One cloud text per cloud level, 0 to 6, matching the probability bands above.
        switch (cloudLevel) {
            case 0:
                cloudText = context.getResources().getString(R.string.flyometer_clouds_0);
                break;
            case 1:
                cloudText = context.getResources().getString(R.string.flyometer_clouds_25);
                break;
            case 2:
                cloudText = context.getResources().getString(R.string.flyometer_clouds_40);
                break;
            case 3:
                cloudText = context.getResources().getString(R.string.flyometer_clouds_55);
                break;
            case 4:
                cloudText = context.getResources().getString(R.string.flyometer_clouds_70);
                break;
            case 5:
                cloudText = context.getResources().getString(R.string.flyometer_clouds_85);
                break;
            default:
                cloudText = context.getResources().getString(R.string.flyometer_clouds_100);
                break;
        }

        // Dew levels 2 and 3 add no spread text, and level 5 adds one only at cloud level 3 or
        // more.
        switch (dewLevel) {
            case 1:
                // No addition for nearly clear or fully covered skies or for rating 4; otherwise
                // cloud level 2 gets the "and" wording and levels 3 to 5 the "but" wording.
                if (cloudLevel <= 1 || cloudLevel == 6 || flyometerLevel == 4)
                    spreadText = "";
                else if (cloudLevel <= 2)
                    spreadText = context.getResources().getString(R.string.flyometer_spread_1_and);
                else
                    spreadText = context.getResources().getString(R.string.flyometer_spread_1_but);
                break;
            case 4:
                // For dew level 4 the pairing flips: cloud level 2 takes the "but" wording, levels
                // 3 to 5 the "and" wording, and clear skies the low-cross-country text.
                if (cloudLevel == 6 || flyometerLevel == 4)
                    spreadText = "";
                else if (cloudLevel <= 1)
                    spreadText = context.getResources().getString(R.string.flyometer_xc_low);
                else if (cloudLevel <= 2)
                    spreadText = context.getResources().getString(R.string.flyometer_spread_4_but);
                else
                    spreadText = context.getResources().getString(R.string.flyometer_spread_4_and);
                break;
            case 5:
                if (cloudLevel >= 3)
                    spreadText = context.getResources().getString(R.string.flyometer_spread_5);
                break;
        }

        // At 50 percent or more average cloud with a capped probability of at most 55, on an
        // unmasked day rated better than 6, the cirrus text replaces the cloud text chosen above
        // and the spread text is reset.
        if (cloudsAvg >= 50 && precpProbAvg <= 55 && !masked && flyometerLevel < 6) {
            cloudText = context.getResources().getString(R.string.flyometer_cirrus_60);
            if (dewLevel == 4 && flyometerLevel != 4)
                spreadText = context.getResources().getString(R.string.flyometer_xc_low);
            else
                spreadText = "";
        } else if (masked && flyometerLevel < 6) {
            // A masked day rated better than 6 always gets the thicker cirrus text with no spread
            // text.
            cloudText = context.getResources().getString(R.string.flyometer_cirrus_80);
            spreadText = "";
        }

        // Checked last, so fog replaces any cloud text the earlier steps chose.
        if (fogLevel != 0) {
            cloudText = context.getResources().getString(R.string.flyometer_spread_5_fog);
            spreadText = "";
        }

        String rainText = "";
        // Levels 0 to 3 add no rain text.
        switch (rainLevel) {
            case 4:
                rainText = context.getResources().getString(R.string.flyometer_rain_50);
                break;
            case 5:
                // Any type other than "rain" takes the snow wording; the severe risk flag swaps
                // either for the thunder text.
                if (precpType.equals("rain"))
                    rainText = context.getResources().getString(forecast.getSevereRisk() ? R.string.flyometer_thunder_75 : R.string.flyometer_rain_75);
                else
                    rainText = context.getResources().getString(forecast.getSevereRisk() ? R.string.flyometer_thunder_75 : R.string.flyometer_snow_75);
                break;
        }

        String tempText = "";
        // Only the coldest and hottest bands add a remark; levels 2 to 4 add nothing.
        switch (tempLevel) {
            case 5:     // Cold
                tempText = context.getResources().getString(R.string.flyometer_temp_5);
                break;
            case 1:     // Heat
                tempText = context.getResources().getString(R.string.flyometer_temp_1);
                break;
        }

        String advText = "";
        // Only ratings 1 and 6 add an advice sentence at the front.
        if (flyometerLevel == 1)
            advText = context.getResources().getString(R.string.flyometer_xc_high);
        else if (flyometerLevel == 6)
            advText = context.getResources().getString(R.string.flyometer_xc_glidedown);

        ArrayList<String> feedback = new ArrayList<>();
        // Exactly the rating-0 case (hours exist but none in the window) gets the single
        // not-predictable text; an empty hourly list still gets full advice built from the day's
        // values.
        if (count > 0 || hourlyList.size() == 0) {
            if (!advText.isEmpty())
                feedback.add(advText);
            // The cloud text ends with its own period only when no spread text follows it, so the
            // spread text finishes the sentence.
            if (!cloudText.isEmpty()) {
                if (!spreadText.isEmpty())
                    feedback.add(cloudText + " " + spreadText);
                else
                    feedback.add(cloudText + ".");
            }
            if (!rainText.isEmpty())
                feedback.add(rainText);
            if (!windText.isEmpty())
                feedback.add(windText);
            if (!tempText.isEmpty())
                feedback.add(tempText);
        } else
            feedback.add(context.getResources().getString(R.string.flyometer_not_predicatble));

        // Fragments are joined with single spaces in the fixed order advice, clouds, rain, wind
        // and temperature.
        holder.flyOMeterText.setText(TextUtils.join(" ", feedback));
    }

    /**
     * Fills one hourly row with four lines of text and then its icons; as with the group rows, the
     * holder is cached in the tag on first inflation.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {

        View vi = view;
        WeatherViews holder;

        if (view == null) {
            vi = inflater.inflate(R.layout.weather_list_item, parent, false);
            holder = new WeatherViews();
            holder.weatherTime = vi.findViewById(R.id.time);
            holder.weatherAir = vi.findViewById(R.id.weather_air);
            holder.weatherWind = vi.findViewById(R.id.weather_wind);
            holder.weatherClouds = vi.findViewById(R.id.weather_clouds);
            holder.weatherRain = vi.findViewById(R.id.weather_rain);
            holder.weatherIconPod = vi.findViewById(R.id.pod);
            holder.weatherIconClouds = vi.findViewById(R.id.clouds);
            holder.weatherIconCirrus = vi.findViewById(R.id.cirrus);
            holder.weatherIconFog = vi.findViewById(R.id.fog);
            holder.weatherIconRain = vi.findViewById(R.id.rain);
            holder.weatherIconSnow = vi.findViewById(R.id.snow);
            holder.weatherIconWind = vi.findViewById(R.id.wind);
            holder.weatherIconLightning = vi.findViewById(R.id.lightning);
            vi.setTag(holder);
        } else
            holder = (WeatherViews) vi.getTag();

        WeatherSnapshot forecast = (WeatherSnapshot)getChild(groupPosition, childPosition);

        // TIME
        String language = AppUtils.getLanguage();
        Long unixTime = forecast.getTimestamp();
        String format;
        // German uses a 24-hour clock followed by " Uhr"; other languages use "KK:mm a", an hour
        // from 00 to 11 with an English AM or PM marker because of Locale.ENGLISH.
        if (language.equals("de")) {
            format = "HH:mm";
        } else
            format = "KK:mm a";
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        String time = sdf.format(unixTime * 1000L);
        if (language.equals("de")) {
            time += " Uhr";
        }
        holder.weatherTime.setText(time);

        // Temperature in Celsius, sea-level pressure in hPa and relative humidity, each preceded
        // by its label from resources.
        String airInfo = context.getResources().getString(R.string.open_weather_air) + " " + forecast.getMainTemp() + "\u00b0 C, ";
        airInfo += forecast.getMainSeaPressure() + " hPa QNH, ";
        airInfo += forecast.getMainHumidity() + "% " + context.getResources().getString(R.string.open_weather_air_humidity);
        holder.weatherAir.setText(airInfo);

        int windSpeed = forecast.getWindSpeed();
        int windGust = forecast.getWindGust();
        String windInfo;
        // A range "speed - gust" is shown only when the gust exceeds the speed; otherwise the
        // speed alone, so equal values are not repeated.
        if (windGust > windSpeed)
            windInfo = context.getResources().getString(R.string.open_weather_wind) + " " + windSpeed + " - " + windGust + " " + context.getResources().getString(R.string.open_weather_wind_kmh) + ", ";
        else
            windInfo = context.getResources().getString(R.string.open_weather_wind) + " " + windSpeed + " " + context.getResources().getString(R.string.open_weather_wind_kmh) + ", ";

        // Followed by the compass code and the raw bearing, such as "(100°)".
        windInfo += getWindDir(forecast.getWindDeg()) + " (" + forecast.getWindDeg() + "\u00b0)";
        holder.weatherWind.setText(windInfo);

        String cloudsInfo = context.getResources().getString(R.string.open_weather_clouds) + " " + forecast.getClouds() + "%, ";
        // The dew point and UV index share the cloud line.
        cloudsInfo += context.getResources().getString(R.string.open_weather_air_dew) + " " + forecast.getDew() + "\u00b0 C, UVI: " + forecast.getUvIndex();
        holder.weatherClouds.setText(cloudsInfo);

        String rainInfo;
        String precpType = "";
        // A type label is added only when both amount and probability are above 0, and only for
        // the types "rain" and "snow".
        if (forecast.getPrecp() > 0 && forecast.getPrecpProbability() > 0) {
            if (forecast.getPrecpType().equals("rain"))
                precpType = " " + context.getResources().getString(R.string.open_weather_precp_type_rain);
            if (forecast.getPrecpType().equals("snow"))
                precpType = " " + context.getResources().getString(R.string.open_weather_precp_type_snow);
        }

        // The amount is printed through Double's default string form, so 2.0 appears as "2.0".
        rainInfo = context.getResources().getString(R.string.open_weather_precp) + " " + forecast.getPrecp() + " l/m\u00b2" + precpType + ", " + forecast.getPrecpProbability();
        // Non-German text appends "PoP" after the percent sign.
        if (language.equals("de"))
            rainInfo += "%";
        else
            rainInfo += "% PoP";
        holder.weatherRain.setText(rainInfo);

        // Icons are set after the text; createHourlyIcon sets every icon's visibility, so recycled
        // rows lose icons their previous hour showed.
        createHourlyIcon(forecast, holder);

        return vi;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every hourly row is selectable.
        return true;
    }

    /**
     * Collapses the sixteen-point code from getWindDir into one of eight entries of the
     * wind_directions array, accepting two letter sets for the eastern codes. A code matching no
     * group returns an empty string.
     */
    private String getWindDirText(int windAngle){

        String[] compassTxt = context.getResources().getStringArray(R.array.wind_directions);
        String windDir = getWindDir(windAngle);

        String windDirTxt = "";
        // The checks are independent ifs, but each code appears in at most one group, so at most
        // one assignment happens.
        if (windDir.equals("NO") || windDir.equals("NE")) {
            windDirTxt = compassTxt[0];
        }
        if (windDir.equals("O") || windDir.equals("E") || windDir.equals("ONO") || windDir.equals("ENE") || windDir.equals("OSO") || windDir.equals("ESE")) {
            windDirTxt = compassTxt[1];
        }
        if (windDir.equals("SO") || windDir.equals("SE")) {
            windDirTxt = compassTxt[2];
        }
        if (windDir.equals("S") || windDir.equals("SSE") || windDir.equals("SSO") || windDir.equals("SSW")) {
            windDirTxt = compassTxt[3];
        }
        if (windDir.equals("SW")) {
            windDirTxt = compassTxt[4];
        }
        if (windDir.equals("W") || windDir.equals("WSW") || windDir.equals("WNW")) {
            windDirTxt = compassTxt[5];
        }
        if (windDir.equals("NW")) {
            windDirTxt = compassTxt[6];
        }
        // The default "N" from getWindDir lands here, so a start angle of -1 yields compassTxt[7].
        if (windDir.equals("N") || windDir.equals("NNW") || windDir.equals("NNO") || windDir.equals("NNE")) {
            windDirTxt = compassTxt[7];
        }
        // Empty when the code matched none of the eight groups.
        return windDirTxt;
    }
}
