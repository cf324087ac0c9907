package com.mirerio.MobileParaGuide;

/**
 * A thermal hotspot: one row of the hotspots table (id, lon, lat).
 */
public final class Hotspot {
    private int id;
    private double lat;
    private double lon;

    public Hotspot() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
