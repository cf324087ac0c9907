/*
 * Holds three name-to-value maps, west, central and east, and turns each into chart bar entries.
 * Each getter sorts the keys in natural String order and assigns them x positions 0, 1, 2 and so
 * on. The keys themselves are dropped from the result.
 */
package com.mirerio.MobileParaGuide;

import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

public final class RegionSeriesData {

    public final HashMap<String, Float> west = new HashMap<>();
    public final HashMap<String, Float> central = new HashMap<>();
    public final HashMap<String, Float> east = new HashMap<>();

    public List<BarEntry> getCentral() {

        int x = 0;
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        // The TreeSet fixes the order, so entries follow key order, not insertion order; e.g. keys
        // "10" and "9" get x 0 and 1, because Strings compare character by character.
        TreeSet<String> keys = new TreeSet<String>();
        keys.addAll(central.keySet());
        for (String key : keys) {
            float y = central.get(key);
            entries.add(new BarEntry(x, y));
            x++;
        }
        return entries;
    }

    public List<BarEntry> getEast() {

        int x = 0;
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        TreeSet<String> keys = new TreeSet<String>();
        keys.addAll(east.keySet());
        for (String key : keys) {
            float y = east.get(key);
            entries.add(new BarEntry(x, y));
            x++;
        }
        return entries;
    }

    public List<BarEntry> getWest() {

        int x = 0;
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        TreeSet<String> keys = new TreeSet<String>();
        keys.addAll(west.keySet());
        for (String key : keys) {
            float y = west.get(key);
            entries.add(new BarEntry(x, y));
            x++;
        }
        return entries;
    }
}
