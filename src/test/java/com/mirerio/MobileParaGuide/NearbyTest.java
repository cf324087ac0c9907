/*
 * Opens ActivityDetails on an area's nearby tab against the local data server and checks the
 * webcam and place lists the screen fills, waiting with DetailsTest.await for their loads.
 * openNearby builds the screen and switches it to tab 1, and column reads one text from each
 * adapter row by building the row afresh. Two tests call the parsers of WebcamsTask and
 * PlacesSearchTask directly with JSON to show how absent fields are filled.
 */
package com.mirerio.MobileParaGuide;

import static com.mirerio.MobileParaGuide.DetailsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The nearby tab's jobs (webcams and places), through ActivityDetails and the data server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class NearbyTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // The lists come from this server, so it is started before each test.
        dataserver.DataServer.start();
    }

    private ActivityDetails openNearby(int siteId) {
        ActivityDetails details = DetailsTest.open(new Intent(app, ActivityDetails.class).putExtra("SiteID", siteId));
        ((android.widget.TabHost) details.findViewById(R.id.tabhost)).setCurrentTab(1);
        return details;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> column(ListView list, int id) {
        // Footer rows at the end are left out. Each row is built with a null convertView, so its
        // texts come from the adapter's data rather than from a recycled view.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++)
            texts.add(text(list.getAdapter().getView(i, null, list), id));
        return texts;
    }

    @Test
    public void webcamsListTheAreasOwnFirstThenTheNearbyOnes() throws Exception {
        ActivityDetails details = openNearby(1);
        ListView list = details.findViewById(R.id.nearby);
        // The adapter is set and the list shown only once loading ends; await polls until both
        // hold.
        await(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
        // The area's own webcam comes first at 3100 m, then the nearby ones, here 498 m before
        // 4034 m; distances are whole metres.
        assertEquals(List.of("Wallbergbahn valley station", "Rottach-Egern: Wallberg", "Tegernsee: Rottach lakeside"), column(list, R.id.title));
        assertEquals(List.of("Rottach-Egern", "Rottach-Egern", "Rottach-Egern"), column(list, R.id.city));
        assertEquals(List.of("3100 m away", "498 m away", "4034 m away"), column(list, R.id.distance));
        // the thumbnail goes through Picasso: the placeholder while it loads, then the served image
        Picasso.get().invalidate("http://127.0.0.1:18089/icons/1600000002.png");
        ImageView thumbnail = list.getAdapter().getView(2, null, list).findViewById(R.id.icon);
        assertEquals(R.drawable.webcam_placeholder, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
        // (Picasso hands its results over in batches after 200 ms of the looper's clock)
        for (int i = 0; i < 100 && !thumbnail.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals("PicassoDrawable", thumbnail.getDrawable().getClass().getSimpleName());

        // Idling first gives the list its child views, one of which performItemClick is handed;
        // clicking the second webcam opens its day player link.
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("https://webcams.windy.com/webcams/public/embed/player/1600000001/day",
                shadowOf(app).getNextStartedActivity().getDataString());
        // The add button opens its own link.
        details.findViewById(R.id.webcams_travel_add).performClick();
        assertEquals("http://lookr.com/add", shadowOf(app).getNextStartedActivity().getDataString());
        // none within the radius and none of its own: the no-result text
        ActivityDetails none = openNearby(3);
        TextView noResult = none.findViewById(R.id.no_result);
        // Area 3's load ends with the no-result text shown and the list gone.
        await(() -> noResult.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.searching_result), noResult.getText().toString());
        assertEquals(View.GONE, none.findViewById(R.id.nearby).getVisibility());
    }

    @Test
    public void anotherTypeListsThosePlacesNearTheLandingAndIsRemembered() throws Exception {
        ActivityDetails details = openNearby(1);
        ListView list = details.findViewById(R.id.nearby);
        await(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
        ((Spinner) details.findViewById(R.id.select_places)).setSelection(1);
        // Choosing spinner position 1 swaps the webcam adapter for a PlacesAdapter and stores the
        // choice as places_type.
        await(() -> list.getAdapter() instanceof PlacesAdapter && list.getVisibility() == View.VISIBLE);
        assertEquals(1, new AppPreferences(app, "settings").getInt("places_type", 0));
        // Place rows reuse the webcam row's ids: time holds the name and weather_main the
        // vicinity. Distances are measured from the landing site.
        assertEquals(List.of("Seecafé Rottach", "Gasthof Wallbergmoos"), column(list, R.id.time));
        assertEquals(List.of("Seestraße 12, Rottach-Egern", "Wallbergstraße, Rottach-Egern"), column(list, R.id.weather_main));
        assertEquals(List.of("2042 m from the landing site", "2231 m from the landing site"), column(list, R.id.distance));
        // A rating shows as a star image, stars45 for the second place, and a place without a
        // rating hides the image.
        View second = list.getAdapter().getView(1, null, list);
        assertEquals(R.drawable.stars45, shadowOf(((ImageView) second.findViewById(R.id.rating)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.rating).getVisibility());

        shadowOf(Looper.getMainLooper()).idle();
        // The click opens a place details link built from the place's coordinates and id.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(app.getString(R.string.google_places_details_url, "47.672,11.792", "pl-wallbergmoos"),
                shadowOf(app).getNextStartedActivity().getDataString());

        // the next screen opens on the stored type and lists its places
        ActivityDetails again = openNearby(1);
        // The second screen opens on the stored type and loads its two places without a new
        // selection.
        assertEquals(1, ((Spinner) again.findViewById(R.id.select_places)).getSelectedItemPosition());
        ListView placesAgain = again.findViewById(R.id.nearby);
        await(() -> placesAgain.getAdapter() instanceof PlacesAdapter && placesAgain.getVisibility() == View.VISIBLE);
        assertEquals(2, placesAgain.getAdapter().getCount());
    }

    @Test
    public void webcamParsingKeepsDefaultsFromTheFirstMissingFieldAndMeasuresFromTheArea() throws Exception {
        ActivityDetails details = Robolectric.buildActivity(ActivityDetails.class,
                new Intent(app, ActivityDetails.class).putExtra("SiteID", 1)).create().get();
        // Only create is run on the screen; the task takes its area, a fresh ListView and null.
        WebcamsTask task = new WebcamsTask(details, details.area, new ListView(details), null);
        // The first webcam has every field: its string id 7 becomes the number 7, and its distance
        // of 498 m is measured from the area. The second has no city, so parsing of that webcam
        // stops there. Its title U is kept and city reads N/A, but every later field keeps its
        // default: distance 0, daylight icon N/A and daylight URL empty, although its location has
        // coordinates.
        ArrayList<Webcam> cams = task.getWebcams(new JSONArray("[{\"webcamId\":\"7\",\"status\":\"active\",\"title\":\"T\","
                + "\"location\":{\"city\":\"C\",\"latitude\":47.668,\"longitude\":11.79},"
                + "\"images\":{\"current\":{\"thumbnail\":\"c.png\"},\"daylight\":{\"thumbnail\":\"d.png\"}},\"player\":{\"day\":\"p\"}},"
                + "{\"webcamId\":8,\"status\":\"inactive\",\"title\":\"U\",\"location\":{\"latitude\":1,\"longitude\":2}}]"));
        Webcam full = cams.get(0);
        assertEquals(7, full.getId());
        assertEquals(498, full.getDistance());
        assertEquals("d.png", full.getIconDaylight());
        assertEquals("p", full.getUrlDaylight());
        Webcam partial = cams.get(1);
        assertEquals("U", partial.getTitle());
        assertEquals("N/A", partial.getCity());
        assertEquals(0, partial.getDistance());
        assertEquals("N/A", partial.getIconDaylight());
        assertEquals("", partial.getUrlDaylight());
    }

    @Test
    public void placeParsingFallsBackOnOptionalFieldsAndNeedsIdAndGeometry() throws Exception {
        ActivityDetails details = Robolectric.buildActivity(ActivityDetails.class,
                new Intent(app, ActivityDetails.class).putExtra("SiteID", 1)).create().get();
        // The last argument is the point the place distances are measured from.
        PlacesSearchTask task = new PlacesSearchTask(details, new ListView(details), null, "47.69166666666667,11.786111111111111");
        // getPlaces is private and is reached by reflection.
        Method getPlaces = PlacesSearchTask.class.getDeclaredMethod("getPlaces", JSONArray.class);
        getPlaces.setAccessible(true);
        // A is complete and lies 2231 m from the given point. B has no name, an empty vicinity and
        // icon, and no rating, so name and vicinity read N/A, the icon falls back to a default
        // icon link and the rating is null. C has no place_id and comes back with name and id
        // null, although it has a name.
        @SuppressWarnings("unchecked")
        List<WebcamItem> places = (List<WebcamItem>) getPlaces.invoke(task, new JSONArray("["
                + "{\"name\":\"A\",\"vicinity\":\"V\",\"icon\":\"i.png\",\"rating\":4.3,\"place_id\":\"a\",\"geometry\":{\"location\":{\"lat\":47.672,\"lng\":11.792}}},"
                + "{\"vicinity\":\"\",\"icon\":\"\",\"place_id\":\"b\",\"geometry\":{\"location\":{\"lat\":47.6917,\"lng\":11.7861}}},"
                + "{\"name\":\"C\",\"geometry\":{\"location\":{\"lat\":1,\"lng\":2}}}]"));
        WebcamItem a = places.get(0);
        assertEquals("A", a.getName());
        assertEquals(4.3, a.getRating(), 0);
        assertEquals(2231, a.getDistance());
        WebcamItem b = places.get(1);
        assertEquals("N/A", b.getName());
        assertEquals("N/A", b.getVicinity());
        assertEquals("https://maps.gstatic.com/mapfiles/place_api/icons/geocode-71.png", b.getIcon());
        assertNull(b.getRating());
        WebcamItem c = places.get(2);
        assertNull(c.getName());
        assertNull(c.getPlaceId());
    }
}
