/*
 * Builds map layers and a flyability dialog from a database snapshot holding a "forecast"
 * repository and a "today" store. onDataChange reads both children and creates a new marker
 * collection on the activity, with region polygons and guide markers. It registers a marker click
 * listener that captures both objects and the subscription flag, so buildRegionDialog can later
 * fill the dialog for the clicked region. The dialog shows current and expected values for today
 * plus one coloured box per forecast day, each tagged with its date. Clicking a box runs
 * updateDayForecast, which uses resetBoxBg to return every box to its passive background, then
 * highlights the clicked one and redraws the expected column for that date. Colours travel as
 * strings such as "green" and are mapped to resources by getColor and getButtonBgColor, with grey
 * as the fallback.
 */
package com.mirerio.MobileParaGuide;

import android.app.Dialog;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.Marker;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

public final class FlyableRegionListener implements ValueEventListener {
    /**
     * Owning activity. It supplies the map, marker manager, polygon and marker lists, settings,
     * preferences editor and purchase flow used by every method here.
     */
    final ActivityFlightareas activity;

    public FlyableRegionListener(ActivityFlightareas activityInstance) {
        activity = activityInstance;
    }  // end constructor


    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {

        // When the snapshot holds no data nothing is rebuilt, and the previous collection and
        // layers stay in place.
        if (dataSnapshot.exists()) {
            // getValue maps each child onto its class and yields null for a missing child, so the
            // null check below skips the rebuild unless both the forecast and today data are
            // present.
            RegionRepository repo = dataSnapshot.child("forecast").getValue(RegionRepository.class);
            RegionStore today = dataSnapshot.child("today").getValue(RegionStore.class);

            if (repo != null && today != null) {

                // Each successful change takes a new collection from the marker manager and stores
                // it on the activity. The click listener set next belongs to this collection only.
                activity.regionCollection = activity.markerManager.newCollection();

                // The subscription state is read once here and captured by the listener, so
                // dialogs opened later use the value from the moment the data arrived, not from
                // the moment of the click.
                final boolean hasExtWeatherAbo = activity.hasExtWeatherAbo();
                // Open the region dialog when a region marker is clicked
                activity.regionCollection.setOnMarkerClickListener(marker -> buildRegionDialog(hasExtWeatherAbo, repo, today, marker));

                // Polygons are drawn from today's store alone. The guide marker controller needs
                // both the repository and today's store to create its markers.
                RegionPolygonLayer regionPolygonLayer = new RegionPolygonLayer (activity.mMap, activity.polygons);
                RegionGuideMarkerController regionGuideMarkerController = new RegionGuideMarkerController (activity.regionGuideMarkers, activity.regionCollection);
                regionPolygonLayer.addRegionsToMap (today);
                regionGuideMarkerController.createRegionGuideMarkers(repo, today);
                // Guide markers are visible only when the stored camera zoom is at least 7. With
                // no stored zoom the default of 10 shows them, while a stored 6.5 hides them.
                regionGuideMarkerController.showRegionGuideMarkers(activity.settings.getFloat("camZoom", 10) >= 7);
            }
        }
    }  // end onDataChange


    @Override
    public void onCancelled(DatabaseError databaseError) {
        // A failed read only shows a toast. The map keeps whatever layers the last successful
        // change built.
        Toast.makeText(activity, "Sorry! Loading regional info failed!", Toast.LENGTH_SHORT).show();
    }


    // ###################################### FLYABILITY DIALOG #################################
    public boolean buildRegionDialog(final boolean hasExtWeatherAbo, final RegionRepository repo, RegionStore today, Marker marker) {

        // Records an event through the activity's static helper every time a region marker opens
        // the dialog, before any view is built.
        ActivityFlightareas.addFirebaseEvent (activity);

        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.flyable_region_dialog);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.flyable_region_bg);
        // Touches outside the dialog do not dismiss it, so it closes only through the close_win
        // button or the back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        final LinearLayout region_dialog = (LinearLayout) dialog.findViewById(R.id.region_dialog);

        // Extended Weather Abo
        final RelativeLayout extended_weather_abo = (RelativeLayout) region_dialog.findViewById(R.id.extended_weather_abo);
        // Tapping the subscription box records the purchase origin and starts the activity's
        // purchase flow via handleExtWeatherClick.
        extended_weather_abo.setOnClickListener(v -> handleExtWeatherClick(v));

        // Close Window
        RelativeLayout close_win = (RelativeLayout) region_dialog.findViewById(R.id.close_win);
        close_win.setOnClickListener(v -> cancelDialog(dialog, v));

        String trial;
        // The trial flag picks the price template, and the stored "7DaysPrice" is formatted into
        // it. When no price is stored, the template receives an empty string.
        if (activity.settings.getBoolean("7DaysTrial", false)) {
            trial = String.format(activity.getString(R.string.abo_weather_price_trial), activity.settings.getString("7DaysPrice", ""));
        } else {
            trial = String.format(activity.getString(R.string.abo_weather_price_no_trial), activity.settings.getString("7DaysPrice", ""));
        }

        TextView extended_weather_txt = (TextView) region_dialog.findViewById(R.id.extended_weather_txt);
        extended_weather_txt.setText(trial);

        // Subscribers see the has_7days block and non-subscribers see the region description.
        // Exactly one of the two is visible.
        if (!hasExtWeatherAbo) {
            ((LinearLayout) region_dialog.findViewById(R.id.has_7days)).setVisibility(View.GONE);
            ((LinearLayout) region_dialog.findViewById(R.id.region_desc)).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout) region_dialog.findViewById(R.id.has_7days)).setVisibility(View.VISIBLE);
            ((LinearLayout) region_dialog.findViewById(R.id.region_desc)).setVisibility(View.GONE);
        }
        // The purchase box appears only for non-subscribers who have a stored price. A subscriber,
        // or a missing "7DaysPrice" entry, hides it.
        if (hasExtWeatherAbo || (Objects.equals(activity.settings.getString("7DaysPrice", null), null))) {
            extended_weather_abo.setVisibility(View.GONE);
        } else {
            extended_weather_abo.setVisibility(View.VISIBLE);
        }

        // The marker title is the key for repo, today and both region switches below.
        String id = marker.getTitle();

        // val is this region's forecast entry, holding days, colours, values, current values and
        // elevation. vexp holds today's expected values keyed by names such as "cloudbase" and
        // "inversion".
        RegionInfo
                val = repo.getRegion (id); // repository for forecast
        HashMap<String, Long>
                vexp = today.getValues (id); // today values

        // Forecast days etc.
        long ymd = System.currentTimeMillis();
        // The first box's tag equals this string. updateDayForecast compares a clicked box's tag
        // against it to choose today's store over the forecast maps.
        String todayString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(ymd));
        String dateString;
        String con_i;
        // One box is built per entry in val.days. Box i is dated i days from now, so with 3
        // entries the boxes are tagged today, tomorrow and the day after.
        int num_forecast_days = val.days.size();
        for (int i = 0; i < num_forecast_days; i++) {
            // The date is formatted before ymd advances, so pass 0 yields the same string as
            // todayString and pass 1 the following day.
            dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(ymd));
            // Today's colour comes from the today store. Later days look up val.colors by the
            // yyyy-MM-dd string, so that map's keys must use exactly this format.
            if (i==0) {
                con_i = today.getColor(id);
            } else {
                con_i = val.colors.get(dateString);
            }
            // One day later, so the next pass formats the following date.
            ymd += DateUtils.DAY_IN_MILLIS;
            //set color
            final int text_color_id = getColor(con_i);
            // Only today's box starts with the active background. Every other box stays passive
            // until clicked.
            final int day_bgr_id = getButtonBgColor(con_i, i == 0);

            // Current weather
            if (i==0) {
                // Current conditions
                TextView current_conditions_hdr = (TextView) region_dialog.findViewById(R.id.current_conditions_hdr);
                // The current-conditions header takes today's colour, for example green text when
                // today's colour string is "green".
                current_conditions_hdr.setTextColor(region_dialog.getResources().getColor(text_color_id));

                // Today's rating map, today's values, colour and the region elevation together
                // feed the composite description text.
                HashMap<String, Long> rtg = today.getRating(id);

                // Composite description
                String long_text = FlyabilityTextGenerator.generateDescription(activity, rtg, today.getValues(id), con_i, val.elevation);

                TextView current_conditions_txt = (TextView) region_dialog.findViewById(R.id.current_conditions_txt);
                current_conditions_txt.setText(long_text);
                current_conditions_txt.setTextColor(region_dialog.getResources().getColor(text_color_id));

                TextView val_cloudbase_curr = region_dialog.findViewById(R.id.val_cloudbase_curr);
                // val.current supplies the *_curr fields and vexp the *_expt fields, so each row
                // shows the current value beside the expected one. Cloudbase is shown unscaled in
                // metres.
                val_cloudbase_curr.setText (val.current.get ("cloudbase") + "m");
                TextView val_cloudbase_expt = region_dialog.findViewById(R.id.val_cloudbase_expt);
                val_cloudbase_expt.setText (vexp.get ("cloudbase") + "m");
                TextView val_inversion_curr = region_dialog.findViewById(R.id.val_inversion_curr);
                // Inversion heights outside the open range 0 to 5000 show the not-available text.
                // A value of 0 or 5000 shows that text, while 1200 shows "1200m".
                val_inversion_curr.setText (
                        val.current.get ("inversion") > 0 && val.current.get ("inversion") < 5000 ?
                                val.current.get ("inversion") + "m" : activity.getString(R.string.not_available));
                TextView val_inversion_expt = region_dialog.findViewById(R.id.val_inversion_expt);
                val_inversion_expt.setText (
                        vexp.get ("inversion") > 0 && vexp.get ("inversion") < 5000 ?
                                vexp.get("inversion") + "m" : activity.getString(R.string.not_available));
                // Gradients are stored in hundredths with the opposite sign, so a stored -65 gives
                // -65 / 100 * -1 = 0.65 and shows as "0.65° C".
                float value = 0;
                value = val.current.get ("gradient") / 100f * -1;

                TextView val_gradient_curr = region_dialog.findViewById(R.id.val_gradient_curr);
                val_gradient_curr.setText ("" + value + "° C");
                value = vexp.get ("gradient") / 100f * -1;
                TextView val_gradient_expt = region_dialog.findViewById(R.id.val_gradient_expt);
                val_gradient_expt.setText ("" + value + "° C");
                // Release temperature and climb rate are stored in tenths. A stored 123 shows as
                // "12.3° C", and a stored 25 climb rate as "2.5 m/s".
                value = val.current.get ("releaseTemp") / 10f;
                TextView val_release_curr = region_dialog.findViewById(R.id.val_release_curr);
                val_release_curr.setText ("" + value + "° C");
                value = vexp.get ("releaseTemp") / 10f;
                TextView val_release_expt = region_dialog.findViewById(R.id.val_release_expt);
                val_release_expt.setText ("" + value + "° C");
                value = val.current.get ("climbRate") / 10f;
                TextView val_climb_curr = region_dialog.findViewById(R.id.val_climb_curr);
                val_climb_curr.setText ("" + value + " m/s");
                value = vexp.get ("climbRate") / 10f;
                TextView val_climb_expt = region_dialog.findViewById(R.id.val_climb_expt);
                val_climb_expt.setText ("" + value + " m/s");

                TextView val_wind_curr = region_dialog.findViewById(R.id.val_wind_curr);
                // The integer wind direction is reduced to a coarse label by AppUtils. Height wind
                // speed is shown unscaled with "kmh".
                String wdir = AppUtils.getWindDirCoarse(activity, val.current.get ("windDir").intValue());
                val_wind_curr.setText(val.current.get("heightwind") + " kmh " + wdir);

                TextView val_wind_expt = region_dialog.findViewById(R.id.val_wind_expt);
                wdir = AppUtils.getWindDirCoarse(activity, vexp.get ("windDir").intValue());
                val_wind_expt.setText(vexp.get("heightwind") + " kmh " + wdir);

                Long thermals_begin = vexp.get ("thermalsBegin");
                Long thermals_end = vexp.get ("thermalsEnd");
                LinearLayout thermals_period = region_dialog.findViewById(R.id.thermals_period);
                // The thermals range is shown only when both begin and end are non-zero. A zero in
                // either one hides the whole row.
                if (thermals_begin != 0 && thermals_end != 0) {
                    String text = String.format(region_dialog.getResources().getString(R.string.flyable_thermals_range), thermals_begin.toString(), thermals_end.toString());
                    TextView current_conditions_range = region_dialog.findViewById(R.id.current_conditions_range);
                    current_conditions_range.setText(text);
                    thermals_period.setVisibility(View.VISIBLE);
                } else {
                    thermals_period.setVisibility(View.GONE);
                }

            }  // end if current weather

            // Forecast days
            int day_id = region_dialog.getResources().getIdentifier("com.mirerio.MobileParaGuide:id/forecast_cond_day" + i + "_col", null, null);
            // Ids are resolved by name, so box i needs the layout ids forecast_cond_dayi_col,
            // _hidden and _shortcut in the app package. getIdentifier returns 0 for a name it
            // cannot find.
            int day_i_hidden = region_dialog.getResources().getIdentifier("com.mirerio.MobileParaGuide:id/forecast_cond_day" + i + "_hidden", null, null);
            int day_i_shortcut = region_dialog.getResources().getIdentifier("com.mirerio.MobileParaGuide:id/forecast_cond_day" + i + "_shortcut", null, null);
            String[] shortdays = activity.getResources().getStringArray(R.array.shortdays);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the shortdays array must
            // hold seven labels starting with Sunday. Adding i days to now picks the label for box
            // i.
            GregorianCalendar gc = new GregorianCalendar();
            gc.add(GregorianCalendar.DAY_OF_MONTH, i);
            String shortday_txt = shortdays[gc.get(GregorianCalendar.DAY_OF_WEEK) - 1];
            TextView cond_i_hidden = (TextView) region_dialog.findViewById(day_i_hidden);
            // The day's colour string is kept in a hidden text view. This lets resetBoxBg restore
            // the box's passive background later without access to the forecast data.
            cond_i_hidden.setText(con_i);
            LinearLayout daybox = (LinearLayout) region_dialog.findViewById(day_id);
            daybox.setBackgroundResource(day_bgr_id);

            // The date tag identifies the day on click. updateDayForecast compares it with
            // todayString, or splits it into day and month and uses it as the key into val's maps.
            daybox.setTag(dateString);

            // The lambda captures the dialog, todayString, today, id, val and vexp. Every later
            // click therefore redraws from the data that existed when the dialog was built.
            daybox.setOnClickListener(v -> updateDayForecast (region_dialog, todayString, today, id, val, vexp, v));
            TextView forecast_cond_day_shortcut = region_dialog.findViewById(day_i_shortcut);
            forecast_cond_day_shortcut.setText(shortday_txt);

        }  // end for i

        // Region name (in header bar)
        int header_id;
        // Region keys map to header texts here and to info texts in the next switch. The two lists
        // must stay in step; an unlisted key takes the Bavarian Alps, whose data it gets too.
        switch (id) {
            case "organya": {
                header_id = R.string.flyable_catalunia_hdr;
            }
            break;
            case "standre": {
                header_id = R.string.flyable_provence_hdr;
            }
            break;
            case "algodonales": {
                header_id = R.string.flyable_andalusia_hdr;
            }
            break;
            case "annecy": {
                header_id = R.string.flyable_savoyard_hdr;
            }
            break;
            case "brezno": {
                header_id = R.string.flyable_tatrafatra_hdr;
            }
            break;
            case "fiesch": {
                header_id = R.string.flyable_swiss_hdr;
            }
            break;
            case "letreh": {
                header_id = R.string.flyable_vosges_hdr;
            }
            break;
            case "tolmin": {
                header_id = R.string.flyable_slovenia_hdr;
            }
            break;
            case "koessen": {
                header_id = R.string.flyable_bavarianalps_hdr;
            }
            break;
            case "bassano": {
                header_id = R.string.flyable_southalps_hdr;
            }
            break;
            case "oberstdorf": {
                header_id = R.string.flyable_allgaeualps_hdr;
            }
            break;
            case "bruneck": {
                header_id = R.string.flyable_dolomity_hdr;
            }
            break;
            case "bodenmais": {
                header_id = R.string.flyable_bayerwald_hdr;
            }
            break;
            case "castellucio": {
                header_id = R.string.flyable_umbria_hdr;
            }
            break;
            default: {
                header_id = R.string.flyable_bavarianalps_hdr;
            }
            break;
        }  // end switch - Region name

        // Region info
        int info_id;
        switch (id) {
            case "organya": {
                info_id = R.string.flyable_catalunia_txt;
            }
            break;
            case "standre": {
                info_id = R.string.flyable_provence_txt;
            }
            break;
            case "algodonales": {
                info_id = R.string.flyable_andalusia_txt;
            }
            break;
            case "annecy": {
                info_id = R.string.flyable_savoyard_txt;
            }
            break;
            case "brezno": {
                info_id = R.string.flyable_tatrafatra_txt;
            }
            break;
            case "fiesch": {
                info_id = R.string.flyable_swiss_txt;
            }
            break;
            case "letreh": {
                info_id = R.string.flyable_vosges_txt;
            }
            break;
            case "tolmin": {
                info_id = R.string.flyable_slovenia_txt;
            }
            break;
            case "koessen": {
                info_id = R.string.flyable_bavarianalps_txt;
            }
            break;
            case "bassano": {
                info_id = R.string.flyable_southalps_txt;
            }
            break;
            case "oberstdorf": {
                info_id = R.string.flyable_allgaeualps_txt;
            }
            break;
            case "bruneck": {
                info_id = R.string.flyable_dolomity_txt;
            }
            break;
            case "bodenmais": {
                info_id = R.string.flyable_bayerwald_txt;
            }
            break;
            case "castellucio": {
                info_id = R.string.flyable_umbria_txt;
            }
            break;
            default: {
                info_id = R.string.flyable_bavarianalps_txt;
            }
            break;
        }  // end switch - Region info

        ((TextView) region_dialog.findViewById(R.id.flyable_region_header)).setText(header_id);
        ((TextView) region_dialog.findViewById(R.id.flyable_region_text)).setText(info_id);
        // Returning true consumes the marker click, so the map skips its default marker handling.
        return true;
    }  // end buildRegionDialog


    /**
     * Cancelling, rather than dismissing, also runs any cancel listener set on the dialog. The
     * view argument only matches the click callback's shape.
     */
    private static void cancelDialog (final Dialog dialog, View v) {
        dialog.cancel();
    }


    public void resetBoxBg(final LinearLayout region_dialog) {
        // Walks boxes 0 to 6 regardless of how many forecast days were built. Each box's passive
        // background comes from the colour string stored in its hidden view.
        for (int i = 0; i < 7; ++i) {
            int day_id = region_dialog.getResources().getIdentifier("com.mirerio.MobileParaGuide:id/forecast_cond_day" + i + "_col", null, null);
            int day_i_hidden = region_dialog.getResources().getIdentifier("com.mirerio.MobileParaGuide:id/forecast_cond_day" + i + "_hidden", null, null);
            TextView cond_i_hidden = (TextView) region_dialog.findViewById(day_i_hidden);
            LinearLayout daybox = (LinearLayout) region_dialog.findViewById(day_id);
            daybox.setBackgroundResource(getButtonBgColor(String.valueOf(cond_i_hidden.getText()), false));
        }
    }


    // Return the reference to the right colored background image
    private int getButtonBgColor(String color, boolean active) {
        // Any colour string other than blue, green, yellow or red, including "grey", falls back to
        // the grey drawable, either active or passive.
        switch (color) {
            case "blue": return active ? R.drawable.flybutton_blue_act : R.drawable.flybutton_blue_pas;
            case "green": return active ? R.drawable.flybutton_green_act : R.drawable.flybutton_green_pas;
            case "yellow": return active ? R.drawable.flybutton_yellow_act : R.drawable.flybutton_yellow_pas;
            case "red": return active ? R.drawable.flybutton_red_act : R.drawable.flybutton_red_pas;
            default: return active ? R.drawable.flybutton_grey_act : R.drawable.flybutton_grey_pas;
        }
    }  // end getButtonBgColor


    // Return the textcolor for the right color
    private int getColor(String color) {
        // Returns a colour resource id rather than a colour value. Callers resolve it through
        // getResources().getColor, and unknown strings fall back to grey.
        switch (color) {
            case "blue": return R.color.flyometer_blue;
            case "green": return R.color.flyometer_green;
            case "yellow": return R.color.flyometer_yellow;
            case "red": return R.color.flyometer_red;
            default: return R.color.flyometer_grey;
        }
    }  // end getColor


    // ############################ FORECAST DIALOG #####################################################

    // Show the values of the clicked forecast day in the dialog
    private void updateDayForecast (final LinearLayout region_dialog, String todayString, RegionStore today, String id, RegionInfo val, HashMap<String, Long> vexp, View v) {

        // resMin and resMax are reused scratch values. They first hold cloudbase, inversion and
        // wind speed, and finally thermals begin in resMax and end in resMin for the range check
        // below.
        String resDate, resColor, resCloudbase, resInversion, resGradient, resClimb, resRelease;
        Long resMin, resMax;
        // The reset runs first so the previously active box turns passive before the clicked view
        // is made active. This keeps a single highlighted box.
        resetBoxBg(region_dialog);
        String day_description;
        String resWind;
        String tag = v.getTag().toString();
        // A tag equal to todayString marks the first box. Its data come from the today store and
        // vexp instead of the forecast maps keyed by date.
        if (tag.equals(todayString)) {
            resDate = String.format(activity.getString(R.string.flyable_current_conditions_hdr_dyn_1), activity.getString(R.string.flyable_current_conditions_hdr_dyn_2));
            resColor = today.getColor(id);
            day_description = FlyabilityTextGenerator.generateDescription(activity, today.getRating(id), today.getValues(id), resColor, val.elevation);
            resMax = vexp.get("cloudbase");
            resCloudbase = resMax + "m";
            resMin = vexp.get("inversion");
            if (resMin > 0 && resMin < 5000) {
                resInversion = resMin + "m";
            } else {
                resInversion = activity.getString(R.string.not_available);
            }
            resMin = vexp.get("heightwind");
            String wdir = AppUtils.getWindDirCoarse(activity, vexp.get("windDir").intValue());
            resWind = resMin + " kmh " + wdir;
            resGradient = String.valueOf(vexp.get("gradient") / (float) 100 * -1 ) + "° C";
            resClimb = vexp.get("climbRate") / 10f + " m/s";
            resRelease = vexp.get("releaseTemp") / 10f + "° C";
            resMax = vexp.get("thermalsBegin");
            resMin = vexp.get("thermalsEnd");
        } else {
            // A yyyy-MM-dd tag splits into year, month and day, and the header shows the day, then
            // the month, each followed by a dot.
            String[] tagSplit = tag.split("-");
            String dayMonth;
            dayMonth = tagSplit[2] + ".";
            dayMonth = dayMonth + tagSplit[1] + ".";
            // The dated header is built in two steps: the third template forms the day phrase, and
            // the first template wraps it, just as today's header wraps the second template.
            resDate = String.format(activity.getString(R.string.flyable_current_conditions_hdr_dyn_3), dayMonth);
            resDate = String.format(activity.getString(R.string.flyable_current_conditions_hdr_dyn_1), resDate);
            // Forecast days read colour, ratings and values from val's maps under the same date
            // tag that was set on the box.
            resColor = val.colors.get(tag);
            day_description = FlyabilityTextGenerator.generateDescription(activity, val.days.get(tag), val.values.get(tag), resColor, val.elevation);
            resMax = val.values.get(tag).get("cloudbase");
            resCloudbase = resMax + "m";
            resMin = val.values.get(tag).get("inversion");
            if (resMin > 0 && resMin < 5000) {
                resInversion = resMin + "m";
            } else {
                resInversion = activity.getString(R.string.not_available);
            }
            resMin = val.values.get(tag).get("heightwind");
            String wdir = AppUtils.getWindDirCoarse(activity, val.values.get(tag).get("windDir").intValue());
            resWind = resMin + " kmh " + wdir;
            resGradient = String.valueOf(val.values.get(tag).get("gradient") / (float) 100 * -1) + "° C";
            resClimb = val.values.get(tag).get("climbRate") / 10f + " m/s";
            resRelease = val.values.get(tag).get("releaseTemp") / 10f + "° C";
            resMax = val.values.get(tag).get("thermalsBegin");
            resMin = val.values.get(tag).get("thermalsEnd");
        }
        v.setBackgroundResource(getButtonBgColor(resColor, true));
        // Only the header, the description and the *_expt fields are rewritten below. The *_curr
        // fields keep the current values set when the dialog was built.
        int headerColor = this.getColor(resColor);

        ((TextView) region_dialog.findViewById(R.id.current_conditions_hdr)).setText(resDate);
        ((TextView) region_dialog.findViewById(R.id.current_conditions_hdr)).setTextColor(region_dialog.getResources().getColor(headerColor));
        ((TextView) region_dialog.findViewById(R.id.current_conditions_txt)).setText(day_description);
        ((TextView) region_dialog.findViewById(R.id.current_conditions_txt)).setTextColor(region_dialog.getResources().getColor(headerColor));
        ((TextView) region_dialog.findViewById(R.id.val_cloudbase_expt)).setText(resCloudbase);
        ((TextView) region_dialog.findViewById(R.id.val_inversion_expt)).setText(resInversion);
        ((TextView) region_dialog.findViewById(R.id.val_wind_expt)).setText (resWind);
        ((TextView) region_dialog.findViewById(R.id.val_gradient_expt)).setText (resGradient);
        ((TextView) region_dialog.findViewById(R.id.val_climb_expt)).setText (resClimb);
        ((TextView) region_dialog.findViewById(R.id.val_release_expt)).setText (resRelease);
        LinearLayout thermals_period = region_dialog.findViewById(R.id.thermals_period);
        // The same rule as in the dialog builder applies: the thermals row shows only when both
        // begin and end are non-zero.
        if (resMax != 0 && resMin != 0) {
            String text = String.format(region_dialog.getResources().getString(R.string.flyable_thermals_range), resMax.toString(), resMin.toString());
            TextView current_conditions_range = region_dialog.findViewById(R.id.current_conditions_range);
            current_conditions_range.setText(text);
            thermals_period.setVisibility(View.VISIBLE);
        } else {
            thermals_period.setVisibility(View.GONE);
        }
    }  // end updateDayForecast


    private void handleExtWeatherClick(View v) {
        // Stores the starting activity's name in preferences under "PurchaseActivity" before
        // handing off to the activity's purchase flow.
        activity.editor.putString("PurchaseActivity", "ActivityFlightareas").apply();
        activity.purchaseExtWeatherAbo();
    }

    /**
     * These static entry points forward to the private handlers, so code holding a listener or
     * dialog can trigger the same actions as the click lambdas.
     */
    public static void onExtWeatherClick(FlyableRegionListener listener, View v) {
        listener.handleExtWeatherClick(v);
    }

    public static void onCloseDialogClick(Dialog dialog, View v) {
        cancelDialog(dialog, v);
    }

    /**
     * Passes every argument through unchanged. The view must carry a date tag set by the dialog
     * builder.
     */
    public static void onForecastDayClick(FlyableRegionListener listener, LinearLayout region_dialog, String todayString, RegionStore today, String id, RegionInfo val, HashMap<String, Long> vexp, View v) {
        listener.updateDayForecast(region_dialog, todayString, today, id, val, vexp, v);
    }

}  // end class FlyableRegionListener
