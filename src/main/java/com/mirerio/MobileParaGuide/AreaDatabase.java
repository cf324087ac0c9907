/*
 * Stores flight areas and their launch locations in a local SQLite file and reads them back as
 * FlightArea, FlightSite, Hotspot and per-country CountryAreas objects. The constructor first
 * compares a version string kept in AppPreferences with the bundled one and deletes the file when
 * they differ, before any method opens it. Every method opens the database through openHelper and
 * closes it again before returning, except clearLocationsTable. Detail reads nest: getFavourites
 * and searchAreas load each area through getAreaById, which loads each of its locations through
 * getLocationById, so a single call can run many queries.
 */
package com.mirerio.MobileParaGuide;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Extends SQLiteOpenHelper but does its own work through the separate openHelper, so the callbacks
 * below are not reached by the methods of this class.
 */
public final class AreaDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "mypg.db";
    private static final String TABLE_FLIGHTAREAS = "flightareas";
    private static final String TABLE_LOCATIONS = "locations";
    private static final String TABLE_HOTSPOTS = "hotspots";

    /**
     * Helper that actually opens mypg.db; every read and write in this class goes through it.
     */
    private final SQLiteOpenHelper openHelper;
    /**
     * Last handle opened by any method; each method reassigns it before use.
     */
    private SQLiteDatabase database;
    private final Context context;

    public AreaDatabase(Context context) {
        // The version resource is parsed as a double and truncated, so "3.7" gives schema version
        // 3.
        super(context, DATABASE_NAME, null, (int) Double.parseDouble(context.getResources().getString(R.string.db_version)));

        AppPreferences settings = new AppPreferences(context, "settings");
        // A missing stored value counts as "1.0", so on first run the file is deleted unless the
        // bundled version is also "1.0".
        if (!Objects.equals(settings.getString("db_version", "1.0"), context.getResources().getString(R.string.db_version))) {
            // Drop the database when the stored version differs from the current one
            context.deleteDatabase(DATABASE_NAME);
            // Remember the current database version and the total number of flight areas
            PreferencesEditor editor = settings.edit();
            editor.putString("db_version", context.getResources().getString(R.string.db_version));
            // Stored together with the version so the area total is refreshed each time the
            // database is reset.
            editor.putInt("amount_flightareas", context.getResources().getInteger(R.integer.flight_areas_total));
            editor.apply();
        }
        // Built after the possible delete, so it opens a fresh file when the versions differ.
        this.openHelper = new DatabaseHelper(context, DATABASE_NAME, (int) Double.parseDouble(context.getResources().getString(R.string.db_version)));
        this.context = context;
    }



    /**
     * Left empty; openHelper handles the file instead.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Not used
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Not used
    }

    /**
     * Writes one area as a row, closing the database afterwards so each call is a separate open
     * and close.
     */
    public void addArea(FlightArea area) {
        database = this.openHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("id", area.getId());
        values.put("name", area.getName());
        values.put("city", area.getCity());
        values.put("country", area.getCountry());
        values.put("cablecar", area.getCablecar());
        values.put("heightDiffMax", area.getHeightDiff());
        values.put("startDir", area.getStartDir());
        values.put("startDirMap", area.getStartDirMap());
        values.put("lat", area.getLat());
        values.put("lon", area.getLon());
        values.put("landingCoords", area.getLandingCoords());
        values.put("type", area.getType());
        values.put("description", area.getDescription());
        values.put("requirements", area.getRequirements());
        values.put("translation_en", area.getTranslationEn());
        values.put("translation_spec", area.getTranslationSpec());
        values.put("url", area.getUrl());

        // replace is SQLite INSERT OR REPLACE: a row that clashes with an existing one on a unique
        // column is deleted first and then the new values are inserted.
        database.replace(TABLE_FLIGHTAREAS, null, values);
        database.close();
    }

    /**
     * Same pattern as addArea, for one launch location tied to its area through area_id.
     */
    public void addLocation(FlightSite site) {
        database = this.openHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("id", site.getId());
        values.put("area_id", site.getAreaId());
        values.put("name", site.getName());
        values.put("city", site.getCity());
        values.put("country", site.getCountry());
        values.put("altitude", site.getAltitude());
        values.put("startDir", site.getStartDir());
        values.put("lat", site.getLat());
        values.put("lon", site.getLon());
        values.put("coords", site.getCoords());
        values.put("hanggliding", site.getHanggliding());
        values.put("paragliding", site.getParagliding());
        values.put("description", site.getDescription());
        values.put("rules", site.getRules());
        values.put("translation_en", site.getTranslationEn());
        values.put("translation_spec", site.getTranslationSpec());
        values.put("type", site.getType());

        database.replace(TABLE_LOCATIONS, null, values);
        database.close();
    }

    /**
     * Passing null as the where clause deletes every row in locations; the handle is left open.
     */
    public void clearLocationsTable() {
        database = this.openHelper.getWritableDatabase();
        database.delete(TABLE_LOCATIONS, null, null);
    }

    /**
     * Returns areas inside a map rectangle, given by its north-east and south-west corners, that
     * also pass the type, cable car and height difference filters.
     */
    public List<FlightArea> getAllAreas(Double neLat, Double neLon, Double swLat, Double swLon, Integer startType, Integer endType, Integer cablecar, Integer heightDiffMin, Integer heightDiffMax) {
        List<FlightArea> list = new ArrayList<>();

        // Bounds are strict, so an area lying exactly on an edge of the rectangle is left out.
        String query = "SELECT * FROM " + TABLE_FLIGHTAREAS + " WHERE (lat<" + neLat + " AND lon<" + neLon + " AND lat>" + swLat + " AND lon>" + swLon + ")";
        query += " AND (type=" + startType + " OR type=" + endType + ")";
        query += " AND cablecar>=" + cablecar;
        // The height range includes its lower end and excludes its upper one: with 500 and 1000, a
        // height difference of 500 matches and 1000 does not.
        query += " AND heightDiffMax>=" + heightDiffMin + " AND heightDiffMax<" + heightDiffMax;

        database = this.openHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                FlightArea area = new FlightArea();
                // Columns are read by position, so the table's column order must match the order
                // used in addArea; only the first twelve are read, leaving description,
                // requirements, translations and url unset for the list view.
                area.setId(cursor.getInt(0));
                area.setName(cursor.getString(1));
                area.setCity(cursor.getString(2));
                area.setCountry(cursor.getString(3));
                area.setCablecar(cursor.getInt(4));
                area.setHeightDiff(cursor.getInt(5));
                area.setStartDir(cursor.getString(6));
                area.setStartDirMap(cursor.getString(7));
                area.setLat(cursor.getDouble(8));
                area.setLon(cursor.getDouble(9));
                area.setLandingCoords(cursor.getString(10));
                area.setType(cursor.getInt(11));

                list.add(area);
            }
            while (cursor.moveToNext());
        }

        cursor.close();
        database.close();
        return list;
    }

    /**
     * Returns hotspots strictly inside the map rectangle; this class only reads that table.
     */
    public List<Hotspot> getAllHotspots(Double neLat, Double neLon, Double swLat, Double swLon) {
        List<Hotspot> list = new ArrayList<>();

        String query = "SELECT * FROM " + TABLE_HOTSPOTS + " WHERE (lat<" + neLat + " AND lon<" + neLon + " AND lat>" + swLat + " AND lon>" + swLon + ")";

        database = this.openHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                Hotspot hotspot = new Hotspot();
                hotspot.setId(cursor.getInt(0));
                // Column 1 is read as longitude and column 2 as latitude.
                hotspot.setLon(cursor.getDouble(1));
                hotspot.setLat(cursor.getDouble(2));
                list.add(hotspot);
            } while (cursor.moveToNext());
        }

        cursor.close();
        database.close();
        return list;
    }

    /**
     * Loads one area with every field, its locations and its favourite flag.
     */
    public FlightArea getAreaById(Integer id) {
        FavouritesManager favourites = new FavouritesManager(this.context);
        FlightArea area = new FlightArea();

        // The left join plus GROUP_CONCAT yields a single row whose extra column lists the area's
        // location ids, such as "4,9,15", or null when it has none. Because GROUP_CONCAT
        // aggregates without GROUP BY, SQLite also returns one row for an unknown id, with null
        // columns that read back as 0 or null.
        String query = "SELECT f.*, GROUP_CONCAT(l.id) AS Locations FROM " + TABLE_FLIGHTAREAS + " f";
        query += " LEFT JOIN " + TABLE_LOCATIONS + " l ON f.id=l.area_id";
        query += " WHERE f.id=" + id;

        database = this.openHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            area.setId(cursor.getInt(0));
            area.setName(cursor.getString(1));
            area.setCity(cursor.getString(2));
            area.setCountry(cursor.getString(3));
            area.setCablecar(cursor.getInt(4));
            area.setHeightDiff(cursor.getInt(5));
            area.setStartDir(cursor.getString(6));
            area.setStartDirMap(cursor.getString(7));
            area.setLat(cursor.getDouble(8));
            area.setLon(cursor.getDouble(9));
            area.setLandingCoords(cursor.getString(10));
            area.setType(cursor.getInt(11));
            area.setDescription(cursor.getString(12));
            area.setRequirements(cursor.getString(13));
            area.setTranslationEn(cursor.getString(14));
            area.setTranslationSpec(cursor.getString(15));
            area.setUrl(cursor.getString(16));

            // With no locations the area keeps its default empty list.
            if (cursor.getString(17) != null) {
                String[] locationIDs = TextUtils.split(cursor.getString(17), ",");
                ArrayList<FlightSite> list = new ArrayList<>();
                for (String locationId : locationIDs) {
                    // Each location is fetched with its own query.
                    list.add(this.getLocationById(Integer.parseInt(locationId)));
                }
                // Collections.sort is stable, so the second sort decides the final order and the
                // first one only survives among items the second treats as equal.
                Collections.sort(list, new NameComparator(this));
                Collections.sort(list, new TypeComparator(this));
                area.setLocations(list);
            }
            // The flag comes from FavouritesManager, looked up by the area id as a string.
            area.isFavourite(favourites.isFavourite(String.valueOf(cursor.getInt(0))));
        }
        cursor.close();
        database.close();
        return area;
    }

    /**
     * Expects favourites as a comma-separated id list such as "3,7,12", which is placed inside IN
     * (...); the result has one entry per country, in country order.
     */
    public List<CountryAreas> getFavourites(String favourites) {
        ArrayList<CountryAreas> allAreas = new ArrayList<>();

        String query = "SELECT country, group_concat(id) FROM " + TABLE_FLIGHTAREAS + " WHERE id IN (" + favourites + ") GROUP BY country ORDER by country";

        database = this.openHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                CountryAreas countryAreas = new CountryAreas();
                countryAreas.setCountryCode(cursor.getString(0));
                // group_concat gives the ids of one country, each then loaded in full through
                // getAreaById.
                String[] areasString = TextUtils.split(cursor.getString(1), ",");
                ArrayList<FlightArea> list = new ArrayList<>();
                for (String areaId : areasString) {
                    list.add(this.getAreaById(Integer.parseInt(areaId)));
                }

                Collections.sort(list, new AreaNameOrderComparator(this));
                countryAreas.setAreas(list);
                allAreas.add(countryAreas);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return allAreas;
    }

    /**
     * Text search on name or city combined with the same type, cable car and height filters as
     * getAllAreas, grouped per country like getFavourites.
     */
    public List<CountryAreas> searchAreas(String search, Integer startType, Integer endType, Integer cablecar, Integer heightDiffMin, Integer heightDiffMax) {
        ArrayList<CountryAreas> allAreas = new ArrayList<>();

        String query = "SELECT country, group_concat(id) FROM " + TABLE_FLIGHTAREAS + " WHERE (";
        query += "name LIKE ? OR city LIKE ?";
        query += ")";

        query += " AND (type = " + startType + " OR type = " + endType + ")";

        query += " AND cablecar >= " + cablecar;
        query += " AND heightDiffMax >= " + heightDiffMin + " AND heightDiffMax < " + heightDiffMax;

        query += " GROUP BY country ORDER by country";
        // The search text is trimmed and wrapped in % so it matches anywhere in the value: " alp "
        // becomes "%alp%". It is bound as a parameter, and SQLite LIKE ignores case for ASCII
        // letters by default.
        String pattern = "%" + search.trim() + "%";
        database = this.openHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery(query, new String[]{pattern, pattern});
        if (cursor.moveToFirst()) {
            do {
                CountryAreas countryAreas = new CountryAreas();
                countryAreas.setCountryCode(cursor.getString(0));
                String[] areasString = TextUtils.split(cursor.getString(1), ",");
                ArrayList<FlightArea> list = new ArrayList<>();
                for (String areaId : areasString) {
                    list.add(this.getAreaById(Integer.parseInt(areaId)));
                }
                Collections.sort(list, new AreaNameComparator(this));
                countryAreas.setAreas(list);
                allAreas.add(countryAreas);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return allAreas;
    }

    /**
     * Returns an empty FlightSite when no row has this id; columns are read by position in the
     * order used by addLocation.
     */
    private FlightSite getLocationById(Integer id) {
        FlightSite site = new FlightSite();
        String query = "SELECT * FROM " + TABLE_LOCATIONS + " WHERE id=" + id;
        database = this.openHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            site.setId(cursor.getInt(0));
            site.setAreaId(cursor.getInt(1));
            site.setName(cursor.getString(2));
            site.setCity(cursor.getString(3));
            site.setCountry(cursor.getString(4));
            site.setAltitude(cursor.getInt(5));
            site.setStartDir(cursor.getString(6));
            site.setLat(cursor.getDouble(7));
            site.setLon(cursor.getDouble(8));
            site.setCoords(cursor.getString(9));
            site.setHanggliding(cursor.getString(10));
            site.setParagliding(cursor.getString(11));
            site.setDescription(cursor.getString(12));
            site.setRules(cursor.getString(13));
            site.setTranslationEn(cursor.getString(14));
            site.setTranslationSpec(cursor.getString(15));
            site.setType(cursor.getInt(16));
        }
        cursor.close();
        database.close();
        return site;
    }
}
