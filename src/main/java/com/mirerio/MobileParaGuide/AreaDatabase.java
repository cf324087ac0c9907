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
 * Access to the area database. The superclass part only carries the version and has empty
 * onCreate/onUpgrade; all reads and writes go through openHelper. The add and read methods open a
 * writable database and close it before returning.
 */
public final class AreaDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "mypg.db";
    private static final String TABLE_FLIGHTAREAS = "flightareas";
    private static final String TABLE_LOCATIONS = "locations";
    private static final String TABLE_HOTSPOTS = "hotspots";

    private final SQLiteOpenHelper openHelper;
    private SQLiteDatabase database;
    private final Context context;

    public AreaDatabase(Context context) {
        // db_version is parsed as a decimal and truncated, e.g. "3.7" gives schema version 3.
        super(context, DATABASE_NAME, null, (int) Double.parseDouble(context.getResources().getString(R.string.db_version)));

        AppPreferences settings = new AppPreferences(context, "settings");
        // The stored value is compared as text, so "3" and "3.0" count as different and trigger a
        // delete. With the default "1.0", a fresh install whose db_version is "1.0" deletes
        // nothing.
        if (!Objects.equals(settings.getString("db_version", "1.0"), context.getResources().getString(R.string.db_version))) {
            // Drop the database when the stored version differs from the current one
            context.deleteDatabase(DATABASE_NAME);
            // Remember the current database version and the total number of flight areas
            PreferencesEditor editor = settings.edit();
            editor.putString("db_version", context.getResources().getString(R.string.db_version));
            editor.putInt("amount_flightareas", context.getResources().getInteger(R.integer.flight_areas_total));
            editor.apply();
        }
        this.openHelper = new DatabaseHelper(context, DATABASE_NAME, (int) Double.parseDouble(context.getResources().getString(R.string.db_version)));
        this.context = context;
    }



    @Override
    public void onCreate(SQLiteDatabase db) {
        // Not used
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Not used
    }

    public void addArea(FlightArea s) {
        database = this.openHelper.getWritableDatabase();
        ContentValues d = new ContentValues();

        d.put("id", s.getId());
        d.put("name", s.getName());
        d.put("city", s.getCity());
        d.put("country", s.getCountry());
        d.put("cablecar", s.getCablecar());
        d.put("heightDiffMax", s.getHeightDiff());
        d.put("startDir", s.getStartDir());
        d.put("startDirMap", s.getStartDirMap());
        d.put("lat", s.getLat());
        d.put("lon", s.getLon());
        d.put("landingCoords", s.getLandingCoords());
        d.put("type", s.getType());
        d.put("description", s.getDescription());
        d.put("requirements", s.getRequirements());
        d.put("translation_en", s.getTranslationEn());
        d.put("translation_spec", s.getTranslationSpec());
        d.put("url", s.getUrl());

        // replace inserts, or overwrites a row whose unique key conflicts, so re-adding an area
        // updates it. startDir and landingCoords are stored in the normalized form the getters
        // return.
        database.replace(TABLE_FLIGHTAREAS, null, d);
        database.close();
    }

    public void addLocation(FlightSite s) {
        database = this.openHelper.getWritableDatabase();
        ContentValues d = new ContentValues();

        d.put("id", s.getId());
        d.put("area_id", s.getAreaId());
        d.put("name", s.getName());
        d.put("city", s.getCity());
        d.put("country", s.getCountry());
        d.put("altitude", s.getAltitude());
        d.put("startDir", s.getStartDir());
        d.put("lat", s.getLat());
        d.put("lon", s.getLon());
        d.put("coords", s.getCoords());
        d.put("hanggliding", s.getHanggliding());
        d.put("paragliding", s.getParagliding());
        d.put("description", s.getDescription());
        d.put("rules", s.getRules());
        d.put("translation_en", s.getTranslationEn());
        d.put("translation_spec", s.getTranslationSpec());
        d.put("type", s.getType());

        database.replace(TABLE_LOCATIONS, null, d);
        database.close();
    }

    public void clearLocationsTable() {
        database = this.openHelper.getWritableDatabase();
        database.delete(TABLE_LOCATIONS, null, null);
    }

    public List<FlightArea> getAllAreas(Double swLat, Double swLon, Double neLat, Double neLon, Integer startType, Integer endType, Integer cablecar, Integer heightDiffMin, Integer heightDiffMax) {
        List<FlightArea> list = new ArrayList<>();

        // Null arguments become the text "null" in the SQL. A comparison with NULL matches
        // nothing, so any null filter yields an empty list.
        String query = "SELECT * FROM " + TABLE_FLIGHTAREAS + " WHERE (lat<" + swLat + " AND lon<" + swLon + " AND lat>" + neLat + " AND lon>" + neLon + ")";
        query += " AND (type=" + startType + " OR type=" + endType + ")";
        query += " AND cablecar>=" + cablecar;
        // The height range is half-open: heightDiffMin is included and heightDiffMax excluded,
        // e.g. 0 and 500 keep 0 to 499.
        query += " AND heightDiffMax>=" + heightDiffMin + " AND heightDiffMax<" + heightDiffMax;

        database = this.openHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                FlightArea s = new FlightArea();
                // Indices follow the table's column order under SELECT *; reordering the columns
                // breaks these reads.
                s.setId(cursor.getInt(0));
                s.setName(cursor.getString(1));
                s.setCity(cursor.getString(2));
                s.setCountry(cursor.getString(3));
                s.setCablecar(cursor.getInt(4));
                s.setHeightDiff(cursor.getInt(5));
                s.setStartDir(cursor.getString(6));
                s.setStartDirMap(cursor.getString(7));
                s.setLat(cursor.getDouble(8));
                s.setLon(cursor.getDouble(9));
                s.setLandingCoords(cursor.getString(10));
                s.setType(cursor.getInt(11));

                list.add(s);
            }
            while (cursor.moveToNext());
        }

        cursor.close();
        database.close();
        return list;
    }

    public List<Hotspot> getAllHotspots(Double swLat, Double swLon, Double neLat, Double neLon) {
        List<Hotspot> list = new ArrayList<>();

        String query = "SELECT * FROM " + TABLE_HOTSPOTS + " WHERE (lat<" + swLat + " AND lon<" + swLon + " AND lat>" + neLat + " AND lon>" + neLon + ")";

        database = this.openHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                Hotspot s = new Hotspot();
                s.setId(cursor.getInt(0));
                // Hotspot rows hold lon before lat.
                s.setLon(cursor.getDouble(1));
                s.setLat(cursor.getDouble(2));
                list.add(s);
            } while (cursor.moveToNext());
        }

        cursor.close();
        database.close();
        return list;
    }

    public FlightArea getAreaById(Integer id) {
        FavouritesManager favMng = new FavouritesManager(this.context);
        FlightArea f = new FlightArea();

        // The LEFT JOIN keeps an area that has no locations; Locations is then NULL and the list
        // stays empty. Because GROUP_CONCAT aggregates without GROUP BY, an unknown id still
        // returns one row, whose NULL columns read as 0 or null.
        String query = "SELECT f.*, GROUP_CONCAT(l.id) AS Locations FROM " + TABLE_FLIGHTAREAS + " f";
        query += " LEFT JOIN " + TABLE_LOCATIONS + " l ON f.id=l.area_id";
        query += " WHERE f.id=" + id;

        database = this.openHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            f.setId(cursor.getInt(0));
            f.setName(cursor.getString(1));
            f.setCity(cursor.getString(2));
            f.setCountry(cursor.getString(3));
            f.setCablecar(cursor.getInt(4));
            f.setHeightDiff(cursor.getInt(5));
            f.setStartDir(cursor.getString(6));
            f.setStartDirMap(cursor.getString(7));
            f.setLat(cursor.getDouble(8));
            f.setLon(cursor.getDouble(9));
            f.setLandingCoords(cursor.getString(10));
            f.setType(cursor.getInt(11));
            f.setDescription(cursor.getString(12));
            f.setRequirements(cursor.getString(13));
            f.setTranslationEn(cursor.getString(14));
            f.setTranslationSpec(cursor.getString(15));
            f.setUrl(cursor.getString(16));

            // Column 17 is Locations, right after the 17 flightareas columns.
            if (cursor.getString(17) != null) {
                String[] locationIDs = TextUtils.split(cursor.getString(17), ",");
                ArrayList<FlightSite> list = new ArrayList<>();
                for (String lid : locationIDs) {
                    // Each location id costs one more query.
                    list.add(this.getLocationById(Integer.parseInt(lid)));
                }
                // Collections.sort is stable, so the second comparator decides the final order and
                // the first only breaks its ties. Swapping the two calls changes the result.
                Collections.sort(list, new NameComparator(this));
                Collections.sort(list, new TypeComparator(this));
                f.setLocations(list);
            }
            f.isFavourite(favMng.isFavourite(String.valueOf(cursor.getInt(0))));
        }
        cursor.close();
        database.close();
        return f;
    }

    public List<CountryAreas> getFavourites(String favourites) {
        ArrayList<CountryAreas> allAreas = new ArrayList<>();

        // favourites is placed into IN (...) as a comma-separated id list such as "12,40,7". The
        // query returns one row per country, ordered by country, with that country's ids joined by
        // commas.
        String query = "SELECT country, group_concat(id) FROM " + TABLE_FLIGHTAREAS + " WHERE id IN (" + favourites + ") GROUP BY country ORDER by country";

        database = this.openHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                CountryAreas sc = new CountryAreas();
                sc.setCountryCode(cursor.getString(0));
                String[] areasString = TextUtils.split(cursor.getString(1), ",");
                ArrayList<FlightArea> list = new ArrayList<>();
                for (String s : areasString) {
                    // Each id is loaded through getAreaById, so every area costs its own queries,
                    // including its locations.
                    list.add(this.getAreaById(Integer.parseInt(s)));
                }

                Collections.sort(list, new AreaNameOrderComparator(this));
                sc.setAreas(list);
                allAreas.add(sc);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return allAreas;
    }

    public List<CountryAreas> searchAreas(String search, Integer startType, Integer endType, Integer cablecar, Integer heightDiffMin, Integer heightDiffMax) {
        ArrayList<CountryAreas> allAreas = new ArrayList<>();

        String query = "SELECT country, group_concat(id) FROM " + TABLE_FLIGHTAREAS + " WHERE (";
        // Only the search text is bound. SQLite LIKE is case-insensitive for ASCII, and % or _ in
        // the search text still act as wildcards.
        query += "name LIKE ? OR city LIKE ?";
        query += ")";

        // type must equal startType or endType; passing the same value twice selects one type.
        query += " AND (type = " + startType + " OR type = " + endType + ")";

        query += " AND cablecar >= " + cablecar;
        query += " AND heightDiffMax >= " + heightDiffMin + " AND heightDiffMax < " + heightDiffMax;

        query += " GROUP BY country ORDER by country";
        // search must be non-null. It is trimmed and wrapped, e.g. " Alp " matches any name or
        // city containing "Alp".
        String pattern = "%" + search.trim() + "%";
        database = this.openHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery(query, new String[]{pattern, pattern});
        if (cursor.moveToFirst()) {
            do {
                CountryAreas sc = new CountryAreas();
                sc.setCountryCode(cursor.getString(0));
                String[] areasString = TextUtils.split(cursor.getString(1), ",");
                ArrayList<FlightArea> list = new ArrayList<>();
                for (String s : areasString) {
                    list.add(this.getAreaById(Integer.parseInt(s)));
                }
                Collections.sort(list, new AreaNameComparator(this));
                sc.setAreas(list);
                allAreas.add(sc);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return allAreas;
    }

    private FlightSite getLocationById(Integer id) {
        FlightSite s = new FlightSite();
        String query = "SELECT * FROM " + TABLE_LOCATIONS + " WHERE id=" + id;
        database = this.openHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            s.setId(cursor.getInt(0));
            s.setAreaId(cursor.getInt(1));
            s.setName(cursor.getString(2));
            s.setCity(cursor.getString(3));
            s.setCountry(cursor.getString(4));
            s.setAltitude(cursor.getInt(5));
            s.setStartDir(cursor.getString(6));
            s.setLat(cursor.getDouble(7));
            s.setLon(cursor.getDouble(8));
            s.setCoords(cursor.getString(9));
            s.setHanggliding(cursor.getString(10));
            s.setParagliding(cursor.getString(11));
            s.setDescription(cursor.getString(12));
            s.setRules(cursor.getString(13));
            s.setTranslationEn(cursor.getString(14));
            s.setTranslationSpec(cursor.getString(15));
            s.setType(cursor.getInt(16));
        }
        cursor.close();
        database.close();
        return s;
    }
}
