/*
 * Drives the search, search-results and favourites screens under Robolectric and checks both what
 * they show and what they store in the "settings" preferences. Each test seeds preferences through
 * an AppPreferences on the application context and builds an activity. It then works the views
 * through clicks, touch events, dialog rows or menu items, and reads back the views and the stored
 * values. The main looper is idled by hand after steps that post work. Launched activities are
 * taken one per call from the application shadow's started-activity queue.
 */
package com.mirerio.MobileParaGuide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The search filters, the search results, the area list rows and the favourites. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SearchFavouritesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Seeds and reads the "settings" store that the screens restore from and write to.
     */
    private final AppPreferences settings = new AppPreferences(context, "settings");

    private static void idle() {
        // Runs the tasks queued on the main looper up to now, so posted UI work such as a dialog
        // dismissal has happened before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View v, int action, float x) {
        // A single-pointer event at half the view's height, so it lands on the bar's vertical
        // centre and only x varies between calls; it is recycled after dispatch because obtain
        // draws from a shared pool.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void toggle(int which) {
        // Clicks a row of the most recently shown dialog's list; for the start-direction dialog
        // each call flips that direction and stores the selection at once.
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // getChildAt uses the laid-out child index, so which must be a row currently on screen.
        list.performItemClick(list.getChildAt(which), which, which);
    }

    @Test
    public void searchScreenRestoresAndStoresEveryFilterAndResetClearsThem() {
        // Seeds three filters before the activity starts so the test sees them restored: hill off,
        // upper height 2000 m, and start direction "2", shown as "E".
        settings.edit().putBoolean("typeHill", false).putInt("htDiffMax", 2000).putString("startdir", "2").apply();
        ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class).setup().get();
        idle();
        assertFalse(((android.widget.CheckBox) search.findViewById(R.id.chk_hill)).isChecked());
        assertEquals("max. 2000 m", text(search, R.id.max));
        assertEquals("E", text(search, R.id.sel_startdir));

        // Each checkbox click is written at once: hill goes from false to true, towing from its
        // default on to off, and transport to true.
        search.findViewById(R.id.chk_hill).performClick();
        search.findViewById(R.id.chk_towing).performClick();
        search.findViewById(R.id.chk_transport).performClick();
        assertTrue(settings.getBoolean("typeHill", false));
        assertFalse(settings.getBoolean("typeTowing", true));
        assertTrue(settings.getBoolean("transport", false));

        // drag the left thumb from 0 m to the middle of the bar: 1500 m
        CrystalRangeSeekbar bar = search.findViewById(R.id.heightdiff);
        // 10 dp in pixels. The touch points sit this far inside the padded ends, so the down lands
        // on the left thumb at 0 m and the move reaches the bar's midpoint, which reads as 1500 m.
        float thumb = 10 * context.getResources().getDisplayMetrics().density;
        float left = bar.getPaddingLeft() + thumb, right = bar.getWidth() - bar.getPaddingRight() - thumb;
        touch(bar, MotionEvent.ACTION_DOWN, left);
        touch(bar, MotionEvent.ACTION_MOVE, (left + right) / 2);
        assertEquals("min. 1500 m", text(search, R.id.min));
        // While the finger is down only the label follows; htDiffMin stays unstored until
        // ACTION_UP writes it.
        assertEquals(0, settings.getInt("htDiffMin", 0));
        touch(bar, MotionEvent.ACTION_UP, (left + right) / 2);
        assertEquals(1500, settings.getInt("htDiffMin", 0));
        // The untouched upper thumb keeps the 2000 m restored at start.
        assertEquals(2000, settings.getInt("htDiffMax", 0));

        search.findViewById(R.id.sel_startdir).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        toggle(0);
        // Ticking row 0 appends it after the restored "2", so the store holds "2,0" before any
        // button is pressed, and the label "E / N" keeps that order.
        assertEquals("2,0", settings.getString("startdir", ""));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("E / N", text(search, R.id.sel_startdir));

        shadowOf(search).clickMenuItem(R.id.reset);
        assertEquals("Search filters reset", ShadowToast.getTextOfLatestToast());
        // the search stays active, so the map reloads its areas on return
        assertTrue(settings.getBoolean("Searching", false));
        // Reads the raw shared-preferences file named "settings", so the reset must remove each
        // key; writing a default value back would still pass contains().
        for (String key : List.of("typeHill", "typeTowing", "transport", "htDiffMin", "htDiffMax", "startdir")) {
            assertFalse(key, context.getSharedPreferences("settings", Context.MODE_PRIVATE).contains(key));
        }
        assertEquals("All start directions", text(search, R.id.sel_startdir));
        assertEquals("min. 0 m", text(search, R.id.min));
    }

    @Test
    public void startDirectionSelectionIsStoredInClickOrderAndPrechecksTheDialog() {
        ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class).setup().get();
        search.findViewById(R.id.sel_startdir).performClick();
        // Rows 4, 1 and 6 are stored in click order, not sorted; unticking 1 removes only it and
        // keeps 4 before 6.
        toggle(4);
        toggle(1);
        toggle(6);
        assertEquals("4,1,6", settings.getString("startdir", ""));
        toggle(1);
        assertEquals("4,6", settings.getString("startdir", ""));
        assertEquals("S / W", text(search, R.id.sel_startdir));

        search.findViewById(R.id.sel_startdir).performClick();
        idle();
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Reopening the dialog pre-checks exactly the stored rows.
        assertTrue(list.isItemChecked(4) && list.isItemChecked(6) && !list.isItemChecked(1));
        // Reset empties the selection: all directions again
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        // The neutral button leaves an empty string rather than removing the key, since a null
        // default still reads back as "".
        assertEquals("", settings.getString("startdir", null));
        assertEquals("All start directions", text(search, R.id.sel_startdir));
    }

    private static Intent search(String query) {
        return new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
    }

    private static String groups(ExpandableListView list) {
        // Flattens the list to one entry per group: "+" if expanded or "-" if collapsed, the
        // country code, the area names in adapter order, then ";". For example, two expanded
        // groups give "+AT Gaisberg Unterberg;+DE Tegelberg Wallberg;".
        StringBuilder s = new StringBuilder();
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            CountryAreas country = (CountryAreas) list.getExpandableListAdapter().getGroup(g);
            s.append(list.isGroupExpanded(g) ? "+" : "-").append(country.getCountryCode());
            for (FlightArea a : country.getAreas()) s.append(' ').append(a.getName());
            s.append(';');
        }
        return s.toString();
    }

    @Test
    public void searchResultsListTheFilteredMatchesByCountryAndToggleTheGroups() {
        // the stored filters apply: towing off drops Irschenberg
        settings.edit().putBoolean("typeTowing", false).apply();
        ActivitySearchResults results = Robolectric.buildActivity(ActivitySearchResults.class, search("berg")).setup().get();
        ExpandableListView list = results.findViewById(R.id.areas);
        assertEquals("Results for \"berg\"", results.getTitle().toString());
        // Matches are grouped by country, AT before DE, with every group expanded on open.
        assertEquals("+AT Gaisberg Unterberg;+DE Tegelberg Wallberg;", groups(list));
        int[] flags = {R.drawable.flag_at, R.drawable.flag_de};
        for (int g = 0; g < flags.length; g++) {
            // Builds each group view through the adapter and checks which flag resource its image
            // came from.
            ImageView flag = list.getExpandableListAdapter().getGroupView(g, true, null, list).findViewById(R.id.flag);
            assertEquals(flags[g], shadowOf(flag.getDrawable()).getCreatedFromResId());
        }
        // The same menu item collapses all groups when they are expanded and expands them again on
        // the next tap.
        shadowOf(results).clickMenuItem(R.id.collapse_expand);
        assertEquals("-AT Gaisberg Unterberg;-DE Tegelberg Wallberg;", groups(list));
        shadowOf(results).clickMenuItem(R.id.collapse_expand);
        assertEquals("+AT Gaisberg Unterberg;+DE Tegelberg Wallberg;", groups(list));

        // The towing filter stored above still holds, so even an exact name match finds nothing
        // and the empty-state text shows.
        results = Robolectric.buildActivity(ActivitySearchResults.class, search("Irschenberg")).setup().get();
        assertEquals(View.VISIBLE, results.findViewById(R.id.no_result).getVisibility());
        assertEquals("Nothing found.", text(results, R.id.no_result));
    }

    @Test
    public void searchAreasAppliesCablecarAndHeightFilters() {
        AreaDatabase db = new AreaDatabase(context);
        StringBuilder s = new StringBuilder();
        // Ids are appended with no separator, so "421|51" reads as 4, 2, 1 from this call and 5, 1
        // from the next; the favourites tests show that 5 is Gaisberg and 1 is Wallberg.
        for (CountryAreas c : db.searchAreas("berg", 1, 3, 1, 0, 3000))
            for (FlightArea a : c.getAreas()) s.append(a.getId());
        s.append('|');
        // min included, max excluded: Gaisberg 600, Wallberg 900; the 1000 m areas drop out
        for (CountryAreas c : db.searchAreas("berg", 1, 3, 0, 600, 1000))
            for (FlightArea a : c.getAreas()) s.append(a.getId());
        assertEquals("421|51", s.toString());
    }

    @Test
    public void favouritesListTheStoredAreasByCountryWithTheCount() {
        // The stored ids are grouped by country, not kept in stored order: 5 (Gaisberg) under AT,
        // then 3 and 1 under DE; the title counts all three.
        settings.edit().putString("favourites", "3,5,1").apply();
        ActivityFavourites favourites = Robolectric.buildActivity(ActivityFavourites.class).setup().get();
        ExpandableListView list = favourites.findViewById(R.id.favourites);
        assertEquals("Favourites (3)", favourites.getTitle().toString());
        assertEquals("+AT Gaisberg;+DE Irschenberg Wallberg;", groups(list));
        shadowOf(favourites).clickMenuItem(R.id.collapse_expand);
        assertEquals("-AT Gaisberg;-DE Irschenberg Wallberg;", groups(list));
        shadowOf(favourites).clickMenuItem(R.id.collapse_expand);
        assertEquals("+AT Gaisberg;+DE Irschenberg Wallberg;", groups(list));

        // An empty favourites string gives a zero count and shows the empty-state view.
        settings.edit().putString("favourites", "").apply();
        favourites = Robolectric.buildActivity(ActivityFavourites.class).setup().get();
        assertEquals("Favourites (0)", favourites.getTitle().toString());
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.no_result).getVisibility());
    }

    @Test
    public void favouritesManagerKeepsTheIdsAsOneCommaString() {
        FavouritesManager fm = new FavouritesManager(context);
        // Ids are kept in the order added and joined by commas; each add and remove shows its own
        // toast.
        fm.add("7");
        fm.add("2");
        assertEquals("7,2", settings.getString("favourites", null));
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        fm.remove("7");
        assertEquals("2", settings.getString("favourites", null));
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        // A second manager reads the stored string back, so membership holds across instances.
        FavouritesManager reloaded = new FavouritesManager(context);
        assertTrue(reloaded.isFavourite("2"));
        assertFalse(reloaded.isFavourite("7"));
    }

    /** Opens the row's popup menu and picks the item; returns the popup's weather title. */
    private static String choose(View row, int itemId) {
        // Opens the row's overflow popup; the idle lets it show before the application shadow is
        // asked for the latest popup window.
        row.findViewById(R.id.more).performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView();
        String weather = null;
        // Walks every menu entry instead of stopping at the match, so the weather title is
        // recorded whichever item is clicked.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            android.view.MenuItem item = (android.view.MenuItem) items.getAdapter().getItem(i);
            if (item.getItemId() == R.id.weather) weather = item.getTitle().toString();
            if (item.getItemId() == itemId) items.performItemClick(items.getChildAt(i), i, i);
        }
        idle();
        return weather;
    }

    private Intent next() {
        // Pops the oldest unread started-activity intent, or null when none is queued.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void rowOpensDetailsTogglesTheFavouriteAndRunsItsPopupMenu() {
        // Two favourites in different countries, and a stored tab of 2 that the description click
        // passes on as CurrentTab.
        settings.edit().putString("favourites", "5,3").putInt("current_tab", 2).apply();
        ActivityFavourites favourites = Robolectric.buildActivity(ActivityFavourites.class).setup().get();
        idle();
        ExpandableListView list = favourites.findViewById(R.id.favourites);
        // With both groups expanded, the flat children are the AT header, Gaisberg, the DE header
        // and Irschenberg, so rows 1 and 3 are the two areas.
        View gaisberg = list.getChildAt(1);
        View irschenberg = list.getChildAt(3);

        // the description opens the details of the row's area on the stored tab
        gaisberg.findViewById(R.id.desc).performClick();
        Intent details = next();
        assertEquals(ActivityDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(5, details.getIntExtra("SiteID", 0));
        assertEquals(2, details.getIntExtra("CurrentTab", 0));

        // the icon removes the favourite, then adds it again
        ImageView icon = gaisberg.findViewById(R.id.remove_favourite);
        assertEquals(R.drawable.btn_remove_favourite, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Removing 5 leaves "3"; adding it back appends it to give "3,5", and the icon swaps
        // between the remove and add drawables each time.
        icon.performClick();
        assertEquals("3", settings.getString("favourites", null));
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.btn_add_favourite, shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon.performClick();
        assertEquals("3,5", settings.getString("favourites", null));
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.btn_remove_favourite, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // the popup menu's items
        assertEquals("Weather", choose(gaisberg, R.id.nearby));
        details = next();
        assertEquals(5, details.getIntExtra("SiteID", 0));
        assertEquals(1, settings.getInt("current_tab", -1));
        choose(gaisberg, R.id.weather);
        assertEquals(ActivityDetails.class.getName(), next().getComponent().getClassName());
        assertEquals(2, settings.getInt("current_tab", -1));
        choose(irschenberg, R.id.details);
        assertEquals(3, next().getIntExtra("SiteID", 0));
        assertEquals(0, settings.getInt("current_tab", -1));
        // route: the landing coordinates, or the area's position where it has none
        choose(gaisberg, R.id.route);
        // Gaisberg has landing coordinates, which the directions link takes as written;
        // Irschenberg's link uses its decimal latitude and longitude.
        Intent route = next();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=N 47°48'10.0\" E 13°06'30.0\"", route.getData().toString());
        choose(irschenberg, R.id.route);
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=47.831,11.918", next().getData().toString());
        choose(irschenberg, R.id.show_on_map);
        // Show on map starts the area map with the position passed as string extras.
        Intent map = next();
        assertEquals(ActivityFlightareas.class.getName(), map.getComponent().getClassName());
        assertEquals("47.831", map.getStringExtra("Lat"));
        assertEquals("11.918", map.getStringExtra("Lon"));

        // with the 7-day forecast, a new list labels the weather item for it
        settings.edit().putBoolean("7DayForecast", true).apply();
        favourites = Robolectric.buildActivity(ActivityFavourites.class).setup().get();
        idle();
        list = favourites.findViewById(R.id.favourites);
        // Row 1 is Gaisberg again in the rebuilt list.
        assertEquals("7-day weather", choose(list.getChildAt(1), R.id.weather));
    }
}
