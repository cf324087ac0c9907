/*
 * Runs AreaDatabase and AppPreferences under Robolectric against the database bundled with the
 * app. The tests cover bounding-box, type, cable-car and height filters in getAllAreas, trimmed
 * name or city search with country grouping, site ordering and the favourite flag in getAreaById,
 * grouping in getFavourites, and exact double storage. Each check builds its own AreaDatabase from
 * the application context, and the expected ids and names depend on the rows of that database.
 */
package com.mirerio.MobileParaGuide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The database rules that the map, the search and the favourites rest on, on the shipped mypg.db. */
@RunWith(RobolectricTestRunner.class)
public class AreaDatabaseTest {

    /**
     * Application context shared by every AreaDatabase, FavouritesManager and AppPreferences built
     * in these tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Keeps the ids in the order they were returned, so assertEquals also checks the ordering.
     */
    private static List<Integer> ids(List<FlightArea> areas) {
        List<Integer> ids = new ArrayList<>();
        for (FlightArea a : areas) ids.add(a.getId());
        return ids;
    }

    // The map passes the north-east corner first, then the south-west one.
    private List<FlightArea> inAlps(int startType, int endType, int cablecar, int min, int max) {
        // Box: north 48.0, east 13.5, south 47.0, west 10.5. The two type arguments act as
        // separate switches: (1,0) gives areas 1,2,4,5, (0,3) gives 3,6, and (1,3) gives all six.
        return new AreaDatabase(context).getAllAreas(48.0, 13.5, 47.0, 10.5, startType, endType, cablecar, min, max);
    }

    @Test
    public void getAllAreasFiltersBoundsTypesCablecarAndHalfOpenHeightRange() {
        // With every filter open, all six areas fall in the box and come back in id order.
        assertEquals(List.of(1, 2, 3, 4, 5, 6), ids(inAlps(1, 3, 0, 0, 3000)));
        // bounds: only Salzburg's Gaisberg lies east of 13.0
        assertEquals(List.of(5), ids(new AreaDatabase(context).getAllAreas(48.0, 13.5, 47.0, 13.0, 1, 3, 0, 0, 3000)));
        assertEquals(List.of(1, 2, 4, 5), ids(inAlps(1, 0, 0, 0, 3000)));
        assertEquals(List.of(3, 6), ids(inAlps(0, 3, 0, 0, 3000)));
        // A cablecar value of 1 keeps areas 1, 2 and 4, while 0 applies no cable-car restriction.
        assertEquals(List.of(1, 2, 4), ids(inAlps(1, 3, 1, 0, 3000)));
        // min included, max excluded: 1000 m areas drop out below 1000 and stay from it
        assertEquals(List.of(1, 5), ids(inAlps(1, 3, 0, 600, 1000)));
        // Areas 1 and 5 lie in [600, 1000) and areas 2 and 4 in [1000, 1001), so a value equal to
        // max is excluded and one equal to min is included.
        assertEquals(List.of(2, 4), ids(inAlps(1, 3, 0, 1000, 1001)));
    }

    @Test
    public void searchAreasMatchesNameOrCityTrimmedAndGroupsByCountry() {
        AreaDatabase db = new AreaDatabase(context);
        // Surrounding spaces are dropped, and the term matches Unterberg's city, giving a single
        // AT group.
        List<CountryAreas> byCity = db.searchAreas("  koessen ", 1, 3, 0, 0, 3000);
        assertEquals(1, byCity.size());
        assertEquals("AT", byCity.get(0).getCountryCode());
        assertEquals("Unterberg", byCity.get(0).getAreas().get(0).getName());

        // A one-letter term matches many areas; groups are ordered by country code, AT before DE,
        // and areas within a group by name.
        List<CountryAreas> all = db.searchAreas("e", 1, 3, 0, 0, 3000);
        assertEquals("AT", all.get(0).getCountryCode());
        assertEquals("DE", all.get(1).getCountryCode());
        List<String> german = new ArrayList<>();
        for (FlightArea a : all.get(1).getAreas()) german.add(a.getName());
        assertEquals(List.of("Irschenberg", "Tegelberg", "Wallberg"), german);

        // With type arguments (1, 1), Kematen yields no group, so search applies the type filter
        // as the map does.
        assertTrue(db.searchAreas("Kematen", 1, 1, 0, 0, 3000).isEmpty());
    }

    @Test
    public void getAreaByIdSortsSitesByTypeThenNameAndSetsFavourite() {
        // Area 2 is marked favourite before loading, because getAreaById sets the flag from
        // FavouritesManager when it builds the area.
        new FavouritesManager(context).add("2");
        FlightArea tegelberg = new AreaDatabase(context).getAreaById(2);
        List<String> sites = new ArrayList<>();
        for (FlightSite s : tegelberg.getLocations()) sites.add(s.getType() + " " + s.getName());
        // Type 1 sites come before type 2, and sites of the same type are sorted by name.
        assertEquals(List.of("1 Tegelberg east", "1 Tegelberg west", "2 Tegelberg landing"), sites);
        assertTrue(tegelberg.isFavourite());
        assertFalse(new AreaDatabase(context).getAreaById(1).isFavourite());
        // Area 5 has no stored sites, so it returns an empty list, not null.
        assertTrue(new AreaDatabase(context).getAreaById(5).getLocations().isEmpty());
    }

    @Test
    public void getFavouritesGroupsByCountry() {
        // The favourites arrive as a comma-separated id string, but their order (4,1,2) does not
        // decide the output: AT (area 4) comes first, then DE with Tegelberg before Wallberg.
        List<CountryAreas> favourites = new AreaDatabase(context).getFavourites("4,1,2");
        assertEquals(2, favourites.size());
        assertEquals("AT", favourites.get(0).getCountryCode());
        assertEquals(1, favourites.get(0).getAreas().size());
        assertEquals("Tegelberg", favourites.get(1).getAreas().get(0).getName());
        assertEquals("Wallberg", favourites.get(1).getAreas().get(1).getName());
    }

    @Test
    public void preferencesKeepDoublesExactly() {
        // putDouble and getDouble must round-trip every digit, and a missing key yields the given
        // default.
        AppPreferences settings = new AppPreferences(context, "settings");
        settings.edit().putDouble("mapCenterLat", 47.123456789012).apply();
        assertEquals(47.123456789012, settings.getDouble("mapCenterLat", 0), 0.0);
        assertEquals(11.5, settings.getDouble("missing", 11.5), 0.0);
    }
}
