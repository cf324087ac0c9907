/*
 * Turns a site id into a RegionInfo built from one of fourteen per-region maps. The maps are
 * public and final but start empty; they need the keys name, elevation, lat, lng, colors, days,
 * values and current before a region is read. getRegion picks a region by exact id match and calls
 * that region's builder, which casts each key out of the map into a new RegionInfo. Builders pass
 * on the nested maps themselves rather than copies, so RegionInfo and the repository see the same
 * colors, days, values and current data.
 */
package com.mirerio.MobileParaGuide;

import java.util.ArrayList;
import java.util.HashMap;

public final class RegionRepository {

    /**
     * Expected value types per key are: name String, elevation Long, lat and lng Double, and
     * colors a HashMap of String to String. days and values are HashMaps of String to HashMaps of
     * String to Long, and current is a HashMap of String to Long. The builders cast to exactly
     * these types, so a value of another type throws ClassCastException when the region is read,
     * not when the map is filled.
     */
    public final HashMap<String, Object> bavarian_alps = new HashMap<>();
    public final HashMap<String, Object> allgaeu_alps = new HashMap<>();
    public final HashMap<String, Object> swiss_north = new HashMap<>();
    public final HashMap<String, Object> savoyard_alps = new HashMap<>();
    public final HashMap<String, Object> provence = new HashMap<>();
    public final HashMap<String, Object> south_alps = new HashMap<>();
    public final HashMap<String, Object> dolomites = new HashMap<>();
    public final HashMap<String, Object> slovenia = new HashMap<>();
    public final HashMap<String, Object> umbria = new HashMap<>();
    public final HashMap<String, Object> vosges = new HashMap<>();
    public final HashMap<String, Object> catalonia = new HashMap<>();
    public final HashMap<String, Object> andalusia = new HashMap<>();
    public final HashMap<String, Object> tatrafatra = new HashMap<>();
    public final HashMap<String, Object> bayerwald = new HashMap<>();

    /**
     * Leaves every map empty. HashMap.get returns null for an absent key and casting null never
     * fails, so an unfilled region gives null values instead of an exception at the casts.
     */
    public RegionRepository()
    {

    }

    /**
     * A String switch compares with equals, so ids must match exactly and case-sensitively. For
     * example, "Oberstdorf" misses the oberstdorf case, lands in default and returns the Bavarian
     * Alps data. A null id throws NullPointerException. Every branch assigns a newly built object,
     * so the method never returns null.
     */
    public RegionInfo getRegion(String regionId) {
        RegionInfo regionInfo = null;
        switch (regionId) {
            // Thirteen ids map one each to thirteen builders; bavarianAlps, the fourteenth, is
            // reached through koessen or default.
            case "oberstdorf":
                regionInfo = allgaeuAlps();
                break;
            case "fiesch":
                regionInfo = swissNorth();
                break;
            case "annecy":
                regionInfo = savoyardAlps();
                break;
            case "standre":
                regionInfo = provence();
                break;
            case "castellucio":
                regionInfo = umbria();
                break;
            case "bassano":
                regionInfo = southAlps();
                break;
            case "bodenmais":
                regionInfo = bayerwald();
                break;
            case "letreh":
                regionInfo = vosges();
                break;
            case "bruneck":
                regionInfo = dolomites();
                break;
            case "brezno":
                regionInfo = tatrafatra();
                break;
            case "tolmin":
                regionInfo = slovenia();
                break;
            case "organya":
                regionInfo = catalonia();
                break;
            case "algodonales":
                regionInfo = andalusia();
                break;
            // koessen has no body of its own and falls through into default, so it gives the same
            // result as any unrecognised id.
            case "koessen":
            default:
                regionInfo = bavarianAlps();
                break;
        }

        return regionInfo;
    }

    /**
     * Builds a new RegionInfo from bavarian_alps on each call. getRegion returns this for koessen
     * and for every id that no case matches.
     */
    public RegionInfo bavarianAlps() {
        // A fresh object is made per call, so changing name, elevation, lat or lng on one result
        // does not touch another; only the nested maps are shared.
        RegionInfo regionInfo = new RegionInfo();

        regionInfo.name = (String) bavarian_alps.get("name");
        // The cast needs exactly a Long. A value boxed from an int, for example Integer 1500,
        // throws ClassCastException here, because casts between boxed types never widen.
        regionInfo.elevation = (Long) bavarian_alps.get("elevation");
        // lat and lng must likewise be Double; a Float or Integer fails the cast.
        regionInfo.lat = (Double) bavarian_alps.get("lat");
        regionInfo.lng = (Double) bavarian_alps.get("lng");

        // Generic casts are unchecked: at run time only the outer HashMap type is verified. Wrong
        // key or value types inside, such as Integer counts in days, fail later where entries are
        // read as Long.
        regionInfo.colors = (HashMap<String, String>) bavarian_alps.get("colors");
        regionInfo.days = (HashMap<String, HashMap<String, Long>>) bavarian_alps.get("days");
        regionInfo.values = (HashMap<String, HashMap<String, Long>>) bavarian_alps.get("values");
        // current is a single level of String to Long, unlike days and values.
        regionInfo.current = (HashMap<String, Long>) bavarian_alps.get("current");

        return regionInfo;
    }

    /**
     * Copies allgaeu_alps into a new RegionInfo under the same key and type rules as bavarianAlps;
     * getRegion uses it for oberstdorf.
     */
    public RegionInfo allgaeuAlps() {
        RegionInfo regionInfo = new RegionInfo();

        regionInfo.name = (String) allgaeu_alps.get("name");
        regionInfo.elevation = (Long) allgaeu_alps.get("elevation");
        regionInfo.lat = (Double) allgaeu_alps.get("lat");
        regionInfo.lng = (Double) allgaeu_alps.get("lng");

        regionInfo.colors = (HashMap<String, String>) allgaeu_alps.get("colors");
        regionInfo.days = (HashMap<String, HashMap<String, Long>>) allgaeu_alps.get("days");
        regionInfo.values = (HashMap<String, HashMap<String, Long>>) allgaeu_alps.get("values");
        regionInfo.current = (HashMap<String, Long>) allgaeu_alps.get("current");

        return regionInfo;
    }

    /**
     * Reads swiss_north, the region behind the id fiesch. The four nested maps in the result are
     * the same objects held in swiss_north.
     */
    public RegionInfo swissNorth() {
        RegionInfo regionInfo = new RegionInfo();

        regionInfo.name = (String) swiss_north.get("name");
        regionInfo.elevation = (Long) swiss_north.get("elevation");
        regionInfo.lat = (Double) swiss_north.get("lat");
        regionInfo.lng = (Double) swiss_north.get("lng");

        regionInfo.colors = (HashMap<String, String>) swiss_north.get("colors");
        regionInfo.days = (HashMap<String, HashMap<String, Long>>) swiss_north.get("days");
        regionInfo.values = (HashMap<String, HashMap<String, Long>>) swiss_north.get("values");
        regionInfo.current = (HashMap<String, Long>) swiss_north.get("current");

        return regionInfo;
    }

    /**
     * Builder for savoyard_alps, selected by annecy. Like every builder, it throws
     * ClassCastException if elevation was stored as anything other than Long.
     */
    public RegionInfo savoyardAlps() {
        RegionInfo regionInfo = new RegionInfo();

        regionInfo.name = (String) savoyard_alps.get("name");
        regionInfo.elevation = (Long) savoyard_alps.get("elevation");
        regionInfo.lat = (Double) savoyard_alps.get("lat");
        regionInfo.lng = (Double) savoyard_alps.get("lng");

        regionInfo.colors = (HashMap<String, String>) savoyard_alps.get("colors");
        regionInfo.days = (HashMap<String, HashMap<String, Long>>) savoyard_alps.get("days");
        regionInfo.values = (HashMap<String, HashMap<String, Long>>) savoyard_alps.get("values");
        regionInfo.current = (HashMap<String, Long>) savoyard_alps.get("current");

        return regionInfo;
    }

    /**
     * Copies provence for the id standre. The field and the method share the name provence, but
     * fields and methods have separate namespaces, so provence.get here reads the map field.
     */
    public RegionInfo provence() {
        RegionInfo regionInfo = new RegionInfo();

        regionInfo.name = (String) provence.get("name");
        regionInfo.elevation = (Long) provence.get("elevation");
        regionInfo.lat = (Double) provence.get("lat");
        regionInfo.lng = (Double) provence.get("lng");

        regionInfo.colors = (HashMap<String, String>) provence.get("colors");
        regionInfo.days = (HashMap<String, HashMap<String, Long>>) provence.get("days");
        regionInfo.values = (HashMap<String, HashMap<String, Long>>) provence.get("values");
        regionInfo.current = (HashMap<String, Long>) provence.get("current");

        return regionInfo;
    }

    /**
     * Builds the south_alps region returned for bassano. An absent key yields null rather than an
     * exception at its cast.
     */
    public RegionInfo southAlps() {
        RegionInfo regionInfo = new RegionInfo();

        regionInfo.name = (String) south_alps.get("name");
        regionInfo.elevation = (Long) south_alps.get("elevation");
        regionInfo.lat = (Double) south_alps.get("lat");
        regionInfo.lng = (Double) south_alps.get("lng");

        regionInfo.colors = (HashMap<String, String>) south_alps.get("colors");
        regionInfo.days = (HashMap<String, HashMap<String, Long>>) south_alps.get("days");
        regionInfo.values = (HashMap<String, HashMap<String, Long>>) south_alps.get("values");
        regionInfo.current = (HashMap<String, Long>) south_alps.get("current");

        return regionInfo;
    }

    /**
     * dolomites is both a field and a method name here too; the method reads the map and serves
     * the id bruneck.
     */
    public RegionInfo dolomites() {
        RegionInfo regionInfo = new RegionInfo();

        regionInfo.name = (String) dolomites.get("name");
        regionInfo.elevation = (Long) dolomites.get("elevation");
        regionInfo.lat = (Double) dolomites.get("lat");
        regionInfo.lng = (Double) dolomites.get("lng");

        regionInfo.colors = (HashMap<String, String>) dolomites.get("colors");
        regionInfo.days = (HashMap<String, HashMap<String, Long>>) dolomites.get("days");
        regionInfo.values = (HashMap<String, HashMap<String, Long>>) dolomites.get("values");
        regionInfo.current = (HashMap<String, Long>) dolomites.get("current");

        return regionInfo;
    }

    /**
     * Serves tolmin from the slovenia map, reading the same eight keys as every other builder.
     */
    public RegionInfo slovenia() {
        RegionInfo regionInfo = new RegionInfo();

        regionInfo.name = (String) slovenia.get("name");
        regionInfo.elevation = (Long) slovenia.get("elevation");
        regionInfo.lat = (Double) slovenia.get("lat");
        regionInfo.lng = (Double) slovenia.get("lng");

        regionInfo.colors = (HashMap<String, String>) slovenia.get("colors");
        regionInfo.days = (HashMap<String, HashMap<String, Long>>) slovenia.get("days");
        regionInfo.values = (HashMap<String, HashMap<String, Long>>) slovenia.get("values");
        regionInfo.current = (HashMap<String, Long>) slovenia.get("current");

        return regionInfo;
    }

    /**
     * Builder for castellucio, reading the umbria map. name is cast to String, so a non-String
     * name fails here.
     */
    public RegionInfo umbria() {
        RegionInfo regionInfo = new RegionInfo();

        regionInfo.name = (String) umbria.get("name");
        regionInfo.elevation = (Long) umbria.get("elevation");
        regionInfo.lat = (Double) umbria.get("lat");
        regionInfo.lng = (Double) umbria.get("lng");

        regionInfo.colors = (HashMap<String, String>) umbria.get("colors");
        regionInfo.days = (HashMap<String, HashMap<String, Long>>) umbria.get("days");
        regionInfo.values = (HashMap<String, HashMap<String, Long>>) umbria.get("values");
        regionInfo.current = (HashMap<String, Long>) umbria.get("current");

        return regionInfo;
    }

    /**
     * Returns the vosges region for the id letreh. Changes made through the result's nested maps
     * also alter the vosges map.
     */
    public RegionInfo vosges() {
        RegionInfo regionInfo = new RegionInfo();

        regionInfo.name = (String) vosges.get("name");
        regionInfo.elevation = (Long) vosges.get("elevation");
        regionInfo.lat = (Double) vosges.get("lat");
        regionInfo.lng = (Double) vosges.get("lng");

        regionInfo.colors = (HashMap<String, String>) vosges.get("colors");
        regionInfo.days = (HashMap<String, HashMap<String, Long>>) vosges.get("days");
        regionInfo.values = (HashMap<String, HashMap<String, Long>>) vosges.get("values");
        regionInfo.current = (HashMap<String, Long>) vosges.get("current");

        return regionInfo;
    }

    /**
     * Builds catalonia, chosen by organya, and requires lat and lng to be Double values.
     */
    public RegionInfo catalonia() {
        RegionInfo regionInfo = new RegionInfo();

        regionInfo.name = (String) catalonia.get("name");
        regionInfo.elevation = (Long) catalonia.get("elevation");
        regionInfo.lat = (Double) catalonia.get("lat");
        regionInfo.lng = (Double) catalonia.get("lng");

        regionInfo.colors = (HashMap<String, String>) catalonia.get("colors");
        regionInfo.days = (HashMap<String, HashMap<String, Long>>) catalonia.get("days");
        regionInfo.values = (HashMap<String, HashMap<String, Long>>) catalonia.get("values");
        regionInfo.current = (HashMap<String, Long>) catalonia.get("current");

        return regionInfo;
    }

    /**
     * Backs the id algodonales with the andalusia map, copied key by key like the other builders.
     */
    public RegionInfo andalusia() {
        RegionInfo regionInfo = new RegionInfo();

        regionInfo.name = (String) andalusia.get("name");
        regionInfo.elevation = (Long) andalusia.get("elevation");
        regionInfo.lat = (Double) andalusia.get("lat");
        regionInfo.lng = (Double) andalusia.get("lng");

        regionInfo.colors = (HashMap<String, String>) andalusia.get("colors");
        regionInfo.days = (HashMap<String, HashMap<String, Long>>) andalusia.get("days");
        regionInfo.values = (HashMap<String, HashMap<String, Long>>) andalusia.get("values");
        regionInfo.current = (HashMap<String, Long>) andalusia.get("current");

        return regionInfo;
    }

    /**
     * Reads tatrafatra for brezno. days and values are cast to nested HashMaps without their
     * contents being checked.
     */
    public RegionInfo tatrafatra() {
        RegionInfo regionInfo = new RegionInfo();

        regionInfo.name = (String) tatrafatra.get("name");
        regionInfo.elevation = (Long) tatrafatra.get("elevation");
        regionInfo.lat = (Double) tatrafatra.get("lat");
        regionInfo.lng = (Double) tatrafatra.get("lng");

        regionInfo.colors = (HashMap<String, String>) tatrafatra.get("colors");
        regionInfo.days = (HashMap<String, HashMap<String, Long>>) tatrafatra.get("days");
        regionInfo.values = (HashMap<String, HashMap<String, Long>>) tatrafatra.get("values");
        regionInfo.current = (HashMap<String, Long>) tatrafatra.get("current");

        return regionInfo;
    }

    /**
     * Builder for bodenmais, reading bayerwald. If the bayerwald map is unfilled, every get here
     * returns null.
     */
    public RegionInfo bayerwald() {
        RegionInfo regionInfo = new RegionInfo();

        regionInfo.name = (String) bayerwald.get("name");
        regionInfo.elevation = (Long) bayerwald.get("elevation");
        regionInfo.lat = (Double) bayerwald.get("lat");
        regionInfo.lng = (Double) bayerwald.get("lng");

        regionInfo.colors = (HashMap<String, String>) bayerwald.get("colors");
        regionInfo.days = (HashMap<String, HashMap<String, Long>>) bayerwald.get("days");
        regionInfo.values = (HashMap<String, HashMap<String, Long>>) bayerwald.get("values");
        regionInfo.current = (HashMap<String, Long>) bayerwald.get("current");

        return regionInfo;
    }


}
