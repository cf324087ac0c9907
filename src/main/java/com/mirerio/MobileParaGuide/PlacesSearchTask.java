/*
 * Searches for places around a center point. The background step fetches JSON from the given URL.
 * The main-thread steps show a loader, parse the "results" array into WebcamItem rows with
 * distances from centerCoords, and show them through PlacesAdapter. A row click comes back here
 * through ItemClickDispatcher index 0 and, when the device is online, opens a details URL built
 * from that row's id and coordinates.
 */
package com.mirerio.MobileParaGuide;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlacesSearchTask extends AsyncFetchTask<String, Void, String> {
    private final Activity context;
    private final String centerCoords;
    private final ListView nearbyList;
    private final ProgressBar placesLoader;
    private final TextView no_result;

    public PlacesSearchTask(Activity context, ListView nearbyList, ProgressBar placesLoader, String centerCoords) {
        this.context = context;
        this.nearbyList = nearbyList;
        this.placesLoader = placesLoader;
        this.centerCoords = centerCoords;
        // The activity's layout must contain a view with this id.
        this.no_result = context.findViewById(R.id.no_result);
    }

    public static void handleItemClick(PlacesSearchTask task, AdapterView parent, View view, int position, long id) {
        task.onPlaceItemClick(parent, view, position, id);
    }

    private void getGooglePlacesDetails(View view) {
        CharSequence placeId = ((TextView) view.findViewById(R.id.place_id)).getText();
        CharSequence coords = ((TextView) view.findViewById(R.id.coords)).getText();
        // The URL format gets coords as its first argument and placeId as its second, both read as
        // the text PlacesAdapter put into the clicked row.
        String googlePlacesDetailsUrl = context.getResources().getString(R.string.google_places_details_url, coords, placeId);
        Intent getMapDirections = new Intent(Intent.ACTION_VIEW, Uri.parse(googlePlacesDetailsUrl));
        context.startActivity(getMapDirections);
    }

    private WebcamItem getPlace(JSONObject placeJson) {
        WebcamItem place = new WebcamItem();
        // Missing or empty values fall back to defaults
        try {
            // isNull is true for an absent key as well as for JSON null. An empty name is kept,
            // while an empty vicinity or icon is replaced.
            String name = placeJson.isNull("name") ? "N/A" :  placeJson.getString("name");
            String vicinity = placeJson.isNull("vicinity") || placeJson.getString("vicinity").length() <= 0 ? "N/A" : placeJson.getString("vicinity");
            String icon = placeJson.isNull("icon") || placeJson.getString("icon").length() <= 0 ? "https://maps.gstatic.com/mapfiles/place_api/icons/geocode-71.png" : placeJson.getString("icon");
            // A missing rating stays null, and PlacesAdapter then hides the star image.
            Double rating = placeJson.isNull("rating") ? null : placeJson.getDouble("rating");

            // place_id and geometry.location are required; if any is missing, the JSONException
            // skips every setter and the item is returned with no fields set.
            String placeId = placeJson.getString("place_id");
            String latitude = placeJson.getJSONObject("geometry").getJSONObject("location").getString("lat");
            String longitude = placeJson.getJSONObject("geometry").getJSONObject("location").getString("lng");
            // centerCoords must have the form "lat,lng"; for example "47.1,11.2" supplies 47.1 and
            // 11.2 as the second point of the distance.
            String[] centerLatLng = this.centerCoords.split(",");

            int distance = AppUtils.calcGeoDistance(
                    Float.parseFloat(latitude), Float.parseFloat(longitude),
                    Float.parseFloat(centerLatLng[0]), Float.parseFloat(centerLatLng[1])
            );

            place.setName(name);
            place.setVicinity(vicinity);
            place.setLatitude(latitude);
            place.setLongitude(longitude);
            place.setDistance(distance);
            place.setPlaceId(placeId);
            place.setRating(rating);
            place.setIcon(icon);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return place;
    }

    private ArrayList<WebcamItem> getPlaces(JSONArray places) {
        int placesCount = places.length();
        ArrayList<WebcamItem> placesArray = new ArrayList<>();

        for (int i = 0; i < placesCount; i++) {
            try {
                placesArray.add(this.getPlace((JSONObject) places.get(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return placesArray;
    }

    private void onPlaceItemClick(AdapterView parent, View view, int position, long id) {
        if (AppUtils.isOnline(context)) {
            this.getGooglePlacesDetails(view);
        } else {
            Toast.makeText(context, R.string.alert_offline_msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        this.no_result.setVisibility(View.GONE);
        this.nearbyList.setVisibility(View.GONE);
        this.placesLoader.setVisibility(View.VISIBLE);
    }

    @Override
    public String doInBackground(String url) {
        StringBuilder result = null;
        URL placesUrl;
        HttpURLConnection connection = null;
        BufferedReader reader = null;

        try {
            placesUrl = new URL(url);
            connection = (HttpURLConnection) placesUrl.openConnection();
            // Lets caches keep the response for up to 60 * 60 * 24 = 86400 seconds, which is one
            // day.
            connection.addRequestProperty("Cache-Control", "max-age=" + (60 * 60 * 24));
            connection.connect();
            // getInputStream throws IOException for an HTTP error status, so the method returns
            // null.
            InputStream stream = connection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(stream));
            result = new StringBuilder();
            String json;

            // readLine drops line breaks, so the lines are joined with none between them, which
            // JSON parsing accepts.
            while ((json = reader.readLine()) != null) {
                result.append(json);
            }
            reader.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // The try block may already have closed the reader, and closing it again has no
            // effect.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }

    @Override
    public void onPostExecute(String json) {
        // The loader is hidden before parsing, so it disappears on success, on empty results and
        // on failure.
        this.placesLoader.setVisibility(View.GONE);

        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONArray places = jsonObj.getJSONArray("results");
            ArrayList<WebcamItem> placesArray = getPlaces(places);

            if (placesArray.size() > 0) {
                this.no_result.setVisibility(View.GONE);
                this.nearbyList.setVisibility(ListView.VISIBLE);

                PlacesAdapter placesAdapter = new PlacesAdapter(this.context, placesArray, this.context.getResources());
                this.nearbyList.setAdapter(placesAdapter);
                this.nearbyList.setOnItemClickListener(new ItemClickDispatcher(0, this));

                // Remove footer view
                View footer = this.context.findViewById(R.id.footer);
                this.nearbyList.removeFooterView(footer);
            } else {
                // An empty results array shows the searching_result message in place of the list.
                this.no_result.setText(R.string.searching_result);
                this.no_result.setVisibility(View.VISIBLE);
                this.nearbyList.setVisibility(ListView.GONE);
            }

        } catch (NullPointerException e) {
            // A failed fetch passes null, and new JSONObject(null) throws NullPointerException.
            // This path shows the timeout toast, and the list and no_result stay hidden.
            Toast.makeText(this.context, R.string.alert_timout_msg, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (JSONException e) {
            // A body that is not valid JSON or has no "results" array is only logged, and the list
            // and no_result stay hidden.
            e.printStackTrace();
        }
    }
}
