/*
 * Downloads one flight area's sites as a JSON array, stores them in the local database and
 * attaches them to that area. doInBackground reads the whole response into one string, or returns
 * null on an IO error. onPostExecute parses the string, writes each site, replaces the area's
 * location list and reports the count to the listener, if one is set. After that it hides the map
 * loader view.
 */
package com.mirerio.MobileParaGuide;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import com.google.android.gms.maps.GoogleMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocationImportTask extends AsyncFetchTask<String, Void, String> implements ImportProgressCallback {

    private final Activity context;
    private final FlightArea area;
    /**
     * Set through setImportFinishedListener; while it is null, onPostExecute skips the
     * notification.
     */
    private ImportProgressCallback importFinishedListener;

    public LocationImportTask(Activity activity, GoogleMap googleMap, FlightArea flightArea) {
        this.context = activity;
        this.area = flightArea;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onImportFinished(Integer count) {
        /* Intentionally empty */
    }

    public void setImportFinishedListener(ImportProgressCallback callback) {
        this.importFinishedListener = callback;
    }

    @Override
    public String doInBackground(String url) {
        HttpURLConnection connection = null;
        BufferedReader reader = null;

        try {
            URL finalUrl = new URL(url);
            connection = (HttpURLConnection) finalUrl.openConnection();
            // Accepts cached responses up to 60 * 10 = 600 seconds old.
            connection.addRequestProperty("Cache-Control", "max-age=" + 60 * 10);
            connection.connect();

            InputStream stream = connection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(stream));
            StringBuilder buffer = new StringBuilder();
            String line;

            // Lines are appended without separators; line breaks between JSON tokens are only
            // whitespace, so the joined text still parses.
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }

            line = buffer.toString();
            reader.close();

            return line;

        } catch (IOException e) {
            // The exception is only printed, and control falls through to return null.
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }

            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public void onPostExecute(String result) {
        JSONArray data;
        JSONObject obj;

        ArrayList<FlightSite> locations = new ArrayList<>();

        try {
            data = new JSONArray(result);
            int length;
            AreaDatabase db = new AreaDatabase(context);
            length = data.length();

            for (int i = 0; i < length; i++) {
                obj = data.getJSONObject(i);
                FlightSite site = new FlightSite();
                site.setId(obj.getInt("id"));
                // Each site gets the id of the area this task was built for, not a value from the
                // JSON.
                site.setAreaId(area.getId());
                site.setName(obj.getString("name"));
                site.setCity(obj.getString("city"));
                site.setCountry(obj.getString("country"));
                site.setAltitude(obj.getInt("altitude"));
                site.setStartDir(obj.getString("startDir"));
                site.setLat(obj.getDouble("lat"));
                site.setLon(obj.getDouble("lon"));
                site.setCoords(obj.getString("coords"));
                site.setHanggliding(obj.getString("hanggliding"));
                site.setParagliding(obj.getString("paragliding"));
                site.setDescription(obj.getString("description"));
                site.setRules(obj.getString("rules"));
                // Both translation fields start out empty.
                site.setTranslationEn("");
                site.setTranslationSpec("");
                site.setType(obj.getInt("type"));

                // Each site is written as soon as it is read; if a later element fails, the
                // earlier sites stay stored, but the area's list and the listener are not updated.
                db.addLocation(site);
                locations.add(site);
            }

            db.close();
            // Replaces the area's locations with the sites from this download.
            area.setLocations(locations);

            if (this.importFinishedListener != null) {
                importFinishedListener.onImportFinished(length);
            }

        } catch (NullPointerException e) {
            // Reached when the block throws a NullPointerException, for example from a null
            // download result; it shows the timeout message.
            Toast.makeText(context, R.string.alert_timout_msg, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs after success or either caught failure; findViewById returns null if the current
        // layout has no such view.
        FrameLayout fl = context.findViewById(R.id.loc_map_loader);

        if (fl != null) {
            fl.setVisibility(View.GONE);
        }

    }


}
