/*
 * Downloads every flight area as one JSON array, stores each one in the local database and shows
 * progress in a progress bar. doInBackground reads one response line, parses it, clears the
 * locations table, sets the bar's maximum to the array length and starts a separate thread that
 * runs importAreas. importAreas turns each record into a FlightArea, adds it to the database and
 * publishes the running count. onProgressUpdate moves the bar and, once the count reaches the
 * maximum, hides it, closes the database, notifies the listener and resets the saved progress to
 * 0. The progress index and the bar's maximum are shared between the import thread and these
 * callbacks.
 */
package com.mirerio.MobileParaGuide;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AreaImportTask extends AsyncFetchTask<String, String, String> implements ImportCallback {

    private final AreaDatabase db;
    private final PreferencesEditor editor;
    private final ProgressBar progressBar;
    /**
     * Index of the next array element to import; it starts at the saved "importProgress" value, so
     * a saved 5 skips elements 0 to 4.
     */
    private Integer importProgress;
    private ImportCallback importFinishedListener;
    /**
     * Array length set in doInBackground; it stays 0 until a response parses, and onPostExecute
     * treats 0 as an import with nothing to do.
     */
    private int importTotal;

    public AreaImportTask(Activity activity, AppPreferences appPreferences) {

        editor = appPreferences.edit();
        db = new AreaDatabase(activity);
        progressBar = activity.findViewById(R.id.import_progress);
        importProgress = appPreferences.getInt("importProgress", 0);

    }

    /**
     * Expands a comma list of start directions, where "A-B" stands for every direction from A
     * clockwise to B; entries without a hyphen are only trimmed. Example: "N, SW-W" gives
     * "N,SW,WSW,W".
     */
    private String createStartDirMap(String startDir) {

        ArrayList<String> startMap = new ArrayList<String>();
        // TextUtils.split returns an empty array for an empty string, so an empty startDir gives
        // an empty result.
        ArrayList<String> segments = new ArrayList<String>(Arrays.asList(TextUtils.split(startDir, ",")));

        for (String segment : segments) {
            if (!segment.contains("-")) {
                startMap.add(segment.trim());
                continue;
            }

            String[] slice = TextUtils.split(segment.trim(), "-");
            // The range is joined with commas and then joined again with the other entries, so the
            // result is one flat comma list.
            startMap.add(TextUtils.join(",", mapStartdir(slice[0], slice[1])));
        }

        return TextUtils.join(",", startMap);
    }

    /**
     * Static entry point run by the thread that doInBackground starts.
     */
    public static void startImport(AreaImportTask task, JSONArray result) {

        task.importAreas(result);


    }

    private void importAreas(JSONArray result) {
        FlightArea area;
        JSONObject object;
        String startDirString;

        // Loops until the index reaches the bar's maximum, which doInBackground sets to the array
        // length before this thread starts.
        while (importProgress < progressBar.getMax()) {
            try {
                object = result.getJSONObject(importProgress);

                area = new FlightArea();
                area.setId(Integer.parseInt(object.getString("id")));
                area.setName(object.getString("name"));
                area.setCity(object.getString("city"));
                area.setCountry(object.getString("country"));
                area.setCablecar(Integer.parseInt(object.getString("cablecar")));
                area.setHeightDiff(Integer.parseInt(object.getString("heightDiffMax")));
                startDirString = object.getString("startDir");
                area.setStartDir(startDirString);
                // Both the raw direction text and its expanded list are stored on the area.
                area.setStartDirMap(createStartDirMap(startDirString));
                area.setLat(object.getDouble("lat"));
                area.setLon(object.getDouble("lon"));
                area.setLandingCoords(object.getString("landingCoords"));
                area.setType(Integer.parseInt(object.getString("type")));
                area.setDescription(object.getString("description"));
                area.setRequirements(object.getString("requirements"));
                area.setUrl(object.getString("url"));

                db.addArea(area);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // advance even when a record could not be read
            importProgress++;
            // The count is sent as a string and parsed back to an int in onProgressUpdate.
            publishProgress(importProgress.toString());
        }
    }

    /**
     * Places the 16 compass points at multiples of 4, with S at 32 and N at 64, and walks
     * clockwise from start to end in steps of 4. Example: NW (56) to NO (8) gives diff -48 + 64 =
     * 16, so 5 steps: 56, 60, 64, 68→4, 72→8, that is NW, NNW, N, NNO, NO. Equal start and end
     * give one entry. A name missing from the table makes the unboxing of its null value throw
     * NullPointerException.
     */
    private ArrayList<String> mapStartdir(String start, String end) {
        HashMap<String, Integer> degrees = new HashMap<>();
        degrees.put("NNO", 4);
        degrees.put("NO", 8);
        degrees.put("ONO", 12);
        degrees.put("O", 16);
        degrees.put("OSO", 20);
        degrees.put("SO", 24);
        degrees.put("SSO", 28);
        degrees.put("S", 32);
        degrees.put("SSW", 36);
        degrees.put("SW", 40);
        degrees.put("WSW", 44);
        degrees.put("W", 48);
        degrees.put("WNW", 52);
        degrees.put("NW", 56);
        degrees.put("NNW", 60);
        degrees.put("N", 64);

        HashMap<Integer, String> dirs = new HashMap<>();
        dirs.put(4, "NNO");
        dirs.put(8, "NO");
        dirs.put(12, "ONO");
        dirs.put(16, "O");
        dirs.put(20, "OSO");
        dirs.put(24, "SO");
        dirs.put(28, "SSO");
        dirs.put(32, "S");
        dirs.put(36, "SSW");
        dirs.put(40, "SW");
        dirs.put(44, "WSW");
        dirs.put(48, "W");
        dirs.put(52, "WNW");
        dirs.put(56, "NW");
        dirs.put(60, "NNW");
        dirs.put(64, "N");

        Integer startDeg = degrees.get(start);
        Integer endDeg = degrees.get(end);
        // Holds the step size of 4 here and is overwritten with the number of steps below.
        int numberOfIncrements = 4;

        int diff = endDeg - startDeg;
        // A negative difference means the range passes N, so adding 64 counts clockwise through
        // the wrap.
        diff = (diff < 0) ? diff + 64 : diff;
        numberOfIncrements = diff / numberOfIncrements;

        ArrayList<String> startDirs = new ArrayList<>();
        int i = 0;
        while (i <= numberOfIncrements) {
            int elem = (i * 4) + startDeg;
            // elem is at most 64 + 60, so one subtraction of 64 is enough to bring it back into
            // 4..64.
            elem = (elem > 64) ? elem - 64 : elem;
            startDirs.add(dirs.get(elem));
            i++;
        }

        return startDirs;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onImportFinished(Integer importTotal, Integer resultCount) {
        // Intentionally empty
    }

    public void setImportFinishedListener(ImportCallback callback) {
        this.importFinishedListener = callback;
    }

    /**
     * Only the first line of the response is read, so the whole array must arrive on one line.
     * Returns null on IO error, out-of-memory or a response that is no JSON array, and ""
     * otherwise.
     */
    @Override
    public String doInBackground(String urlString) {
        HttpURLConnection connection = null;
        BufferedReader reader = null;

        try {

            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            InputStream stream = connection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(stream));
            JSONArray data;
            String json = reader.readLine();

            try {

                data = new JSONArray(json);
                importTotal = data.length();
                // The table is cleared only after the response parses, so a failed download or
                // parse leaves the stored data untouched.
                db.clearLocationsTable();
                Thread thread;

                // This must come before the thread starts, because importAreas loops until its
                // index reaches this maximum.
                progressBar.setMax(importTotal);
                // doInBackground returns "" right after starting the thread, without waiting for
                // it; completion is reported only through onProgressUpdate.
                thread = new Thread(() -> startImport(this, data));
                thread.start();

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

        } catch (OutOfMemoryError | IOException e) {
            e.printStackTrace();
            return null;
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

        return "";
    }

    @Override
    public void onPostExecute(String result) {
        // A failed download or parse, or an empty array, ends the import with no records.
        if (result == null || importTotal == 0) {
            progressBar.setVisibility(View.GONE);
            if (this.importFinishedListener != null) {
                importFinishedListener.onImportFinished(0, 0);
            }
        }
    }

    @Override
    public void onProgressUpdate(String item) {
        progressBar.setProgress(Integer.parseInt(item));

        // Completion is detected here. With an empty array no progress is ever published, so this
        // block does not run.
        // The published count is compared, not the field, which the import thread may already
        // have advanced to the end while earlier updates still wait.
        if (Integer.parseInt(item) == progressBar.getMax()) {
            progressBar.setVisibility(View.GONE);
            db.close();

            if (this.importFinishedListener != null) {
                importFinishedListener.onImportFinished(importTotal, importProgress);
            }

            // Resets the saved start index so that a task created later begins at element 0.
            editor.putInt("importProgress", 0).apply();
        }
    }

}
