/*
 * Fetches a webcam list over HTTP in the background for a flight area, reads its "webcams" JSON
 * array, and hands that array with this task to a WebcamListListener on the Firebase "webcams"
 * node. onPreExecute hides the list and the empty message and shows the loader. doInBackground
 * returns the response body, or null. onPostExecute hides the loader, then shows a timeout toast
 * for null or a no-result message for bad JSON. getWebcam builds a Webcam with its distance from
 * the area, and getWebcamDetails opens a row's URL.
 */
package com.mirerio.MobileParaGuide;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.FirebaseDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final public class WebcamsTask extends AsyncFetchTask<String, Void, String> {

    final Activity context;
    final FlightArea area;
    final ListView webcamsList;
    final TextView no_result;
    private final ProgressBar loader;
    protected FirebaseDatabase database;

    public WebcamsTask(final Activity context, FlightArea area, ListView webcamsList, ProgressBar loader) {
        super();
        this.context = context;
        this.area = area;
        this.webcamsList = webcamsList;
        this.loader = loader;
        // Looked up on the activity, so its layout must contain R.id.no_result.
        this.no_result = context.findViewById(R.id.no_result);
        this.database = FirebaseDatabase.getInstance(context.getString(R.string.firebase_db));
    }

    /**
     * Fields parse in order inside one try, so a JSONException stops there: earlier fields keep
     * their parsed values and later ones keep their defaults. For example, a missing "location"
     * leaves city "N/A", distance 0, and the icons and URLs at their defaults.
     */
    private Webcam getWebcam(JSONObject jsonObject) {

        long webcamId = 0;
        String status = "N/A";
        String iconCurrent = "N/A";
        String iconDaylight = "N/A";
        String title = "N/A";
        String city = "N/A";
        String urlCurrent = "";
        String urlDaylight = "";
        int distance = 0;

        try {
            webcamId = Long.parseLong(jsonObject.getString("webcamId"));
            status = jsonObject.getString("status");
            title = jsonObject.getString("title");
            city = jsonObject.getJSONObject("location").getString("city");
            Double latitude = jsonObject.getJSONObject("location").getDouble("latitude");
            Double longitude = jsonObject.getJSONObject("location").getDouble("longitude");
            // Distance is measured from the flight area's own coordinates, not from any of its
            // sites.
            distance = AppUtils.distanceBetween(area.getLat(), area.getLon(), latitude, longitude);
            iconCurrent = jsonObject.getJSONObject("images").getJSONObject("current").getString("thumbnail");
            iconDaylight = jsonObject.getJSONObject("images").getJSONObject("daylight").getString("thumbnail");
            urlCurrent = jsonObject.getJSONObject("player").getString("day");
            urlDaylight = jsonObject.getJSONObject("player").getString("day");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Webcam webcam = new Webcam();
        webcam.setId(webcamId);
        webcam.setStatus(status);
        webcam.setIconCurrent(iconCurrent);
        webcam.setIconDaylight(iconDaylight);
        webcam.setTitle(title);
        webcam.setCity(city);
        webcam.setUrlCurrent(urlCurrent);
        webcam.setUrlDaylight(urlDaylight);
        webcam.setDistance(distance);

        return webcam;
    }

    final void getWebcamDetails(View webcamView) {

        // The URL is read back from the row's R.id.url text view rather than from a Webcam object,
        // so whatever that view holds is what opens.
        TextView urlView = webcamView.findViewById(R.id.url);
        CharSequence url = urlView.getText();

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()));
        context.startActivity(intent);
    }

    final ArrayList<Webcam> getWebcams(JSONArray jsonArray) {

        int jsonSize = jsonArray.length();
        ArrayList<Webcam> webcams = new ArrayList<>();

        for (int i = 0; i < jsonSize; i++) {
            try {
                // A JSONException here skips only this entry; the others are still added in array
                // order.
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                Webcam webcam = getWebcam(jsonObject);
                webcams.add(webcam);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return webcams;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        no_result.setVisibility(View.GONE);
        webcamsList.setVisibility(View.GONE);
        loader.setVisibility(View.VISIBLE);
    }

    @Override
    public String doInBackground(String urlString) {

        HttpURLConnection httpURLConnection = null;
        BufferedReader bufferedReader = null;

        try {
            URL url = new URL(urlString);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            // The key comes from string resources; Cache-Control accepts responses up to 86400
            // seconds, one day, old.
            httpURLConnection.addRequestProperty("X-WINDY-API-KEY", context.getString(R.string.windy_api_key));
            httpURLConnection.addRequestProperty("Cache-Control", "max-age=86400");
            httpURLConnection.connect();

            bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
            StringBuilder stringBuilder = new StringBuilder();

            String line;
            // readLine drops line breaks, so the lines are joined with none between them, which
            // leaves the JSON parse unaffected.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            return stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block runs after the return value is built as well as after an
            // IOException.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an IOException, and onPostExecute treats this null as a timeout.
        return null;
    }

    @Override
    public void onPostExecute(String result) {

        loader.setVisibility(View.GONE);
        try {

            // A null result raises NullPointerException here, which the catch below shows as a
            // timeout toast.
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("webcams");

            // The listener stays attached to the "webcams" node after this method returns, so it
            // runs again on each later change there.
            database.getReference("webcams").addValueEventListener(new WebcamListListener(this, jsonArray));

        } catch (NullPointerException e) {
            Toast.makeText(context, R.string.alert_timout_msg, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
            no_result.setText(R.string.searching_result);
            no_result.setVisibility(View.VISIBLE);
        }
    }
}
