/*
 * Shows the hotspot-type choice, database version, last-update text and flight-area count kept in
 * the inherited settings, and lets the user re-import the flight-area data. onCreate fills every
 * label from settings and wires the update button to importFlightareas. On a first run it first
 * seeds the last-update text and area count from resources. importFlightareas starts an
 * AreaImportTask on the import URL resource. When its finish listener fires, it re-enables the
 * button and stores and shows the new date and count only if the import matched the database.
 */
package com.mirerio.MobileParaGuide;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Objects;

/**
 * Options activity displays the application options/settings: hotspot type, database version,
 * last area data update.
 */
public class ActivityOptions extends Billing {

    /**
     * Assigned only inside importFlightareas, because onCreate uses a local variable of the same
     * name; the finish listener reads this field, which is set by the time the import starts.
     */
    private Button btnUpdate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);

        // Select hotspot type
        String[] hotspotTypes = getResources().getStringArray(R.array.hotspot_types);
        Spinner selectHotspots = findViewById(R.id.select_hotspots);
        SpinnerItemAdapter itemAdapter = new SpinnerItemAdapter(this, hotspotTypes);
        selectHotspots.setAdapter(itemAdapter);
        // The stored value is an index into the hotspot_types array, defaulting to the
        // hotspot_type integer resource.
        int hotspots = settings.getInt("hotspots", getResources().getInteger(R.integer.hotspot_type));
        selectHotspots.setSelection(hotspots);
        selectHotspots.setOnItemSelectedListener(new HotspotSpinnerListener(this));

        // An empty or missing last-update value marks a first run: default text and the total area
        // count are written, so the labels below and later imports have a baseline.
        if (Objects.equals(settings.getString("lastupdate", ""), "")) {
            editor.putString("lastupdate", getResources().getString(R.string.opt_refresh_lastupdate_def));
            editor.putInt("amount_flightareas", getResources().getInteger(R.integer.flight_areas_total));
            editor.apply();
        }

        // Display database version and last update
        TextView dbVersion = findViewById(R.id.db_version);
        dbVersion.setText(settings.getString("db_version", "1.0"));
        TextView lastupdate = findViewById(R.id.lastupdate);
        lastupdate.setText(settings.getString("lastupdate", ""));
        TextView amount = findViewById(R.id.amount);
        amount.setText(String.valueOf(settings.getInt("amount_flightareas", getResources().getInteger(R.integer.flight_areas_total))));

        // Button for updating the flight area data
        Button btnUpdate = findViewById(R.id.update);

        // A non-zero importProgress value makes the button offer to resume the import instead of
        // starting it.
        int importProgress = settings.getInt("importProgress", 0);
        if (importProgress == 0) {
            btnUpdate.setText(R.string.opt_refresh_button);
        } else {
            btnUpdate.setText(R.string.opt_refresh_button_resume);
        }

        btnUpdate.setOnClickListener(view -> {
            importFlightareas();
        });
    }

    /**
     * Imports all flight areas from the import URL to update them.
     * When finished, shows a toast with the record count.
     * Also updates the labels for last update and record count.
     */
    public void importFlightareas() {
        // Without a connection no task starts and an offline alert is shown instead.
        if (AppUtils.isOnline(this)) {
            btnUpdate = findViewById(R.id.update);
            btnUpdate.setEnabled(false);

            String flightareasImportUrl = getResources().getString(R.string.flightareas_import_url);
            final AreaImportTask importTask = new AreaImportTask(this, settings);
            importTask.execute(flightareasImportUrl);
            importTask.setImportFinishedListener((amountDB, amountToImport) -> {
                int flightareasTotal = settings.getInt("amount_flightareas", getResources().getInteger(R.integer.flight_areas_total));
                // Since total plus diff equals amountToImport, newAmount is just the fetched
                // count; e.g. stored 500 and fetched 480 give diff -20 and newAmount 480, then
                // after the sign flip diff is 20 with removed true.
                int diff = amountToImport - flightareasTotal;
                int newAmount = flightareasTotal + diff;
                boolean removed = false;
                if (diff < 0) {
                    diff *= -1;
                    removed = true;
                }
                btnUpdate.setEnabled(true);
                // The date and count are stored only when something was fetched and the database
                // count equals it; on any other result only the button is re-enabled.
                if (amountToImport > 0 && amountToImport.equals(amountDB)) {
                    String date = lastUpdateTime();
                    editor.putString("lastupdate", date);
                    editor.putInt("amount_flightareas", newAmount);
                    // commit writes synchronously, so the stored values are in place before the
                    // labels are changed.
                    editor.commit();
                    TextView lastupdate = findViewById(R.id.lastupdate);
                    lastupdate.setText(date);
                    TextView amount = findViewById(R.id.amount);
                    amount.setText(String.valueOf(newAmount));
                    String result = amountToImport + " " + getResources().getString(R.string.alert_import_msg_processed);
                    // The second toast line gives the size of the change followed by the removed
                    // or added text, and appears only when the count changed.
                    if (diff != 0) {
                        result += "\n" + diff + " ";
                        if (removed) {
                            result += getResources().getString(R.string.alert_import_msg_removed);
                        } else {
                            result += getResources().getString(R.string.alert_import_msg_added);
                        }
                    }
                    Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AppUtils.offlineAlert(this);
        }
    }

    /**
     * Formats the current local time as year-month-day with 24-hour hours and minutes, the text
     * stored and shown as the last update.
     */
    public String lastUpdateTime() {
        final String DATE_FORMAT = "yyyy-MM-dd HH:mm";
        return DateFormat.format(DATE_FORMAT, new java.util.Date()).toString();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home/up item acts, by going back, yet every item is reported as handled.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

}
