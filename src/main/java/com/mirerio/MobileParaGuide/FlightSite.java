/*
 * Holds the data of one flight site as a mutable bean: every private field has one plain getter
 * and one plain setter that store and return the value as is, with no validation, conversion or
 * checks between fields, so a caller creates an instance with the implicit no-argument constructor
 * and fills it field by field.
 */
package com.mirerio.MobileParaGuide;

public final class FlightSite {
    /**
     * Primitive ints read 0 until set, so a stored 0 cannot be told apart from a value that was
     * never assigned.
     */
    private int altitude, areaId, id, type;
    /**
     * Boxed Doubles start as null, unlike the int fields, so callers unboxing getLat or getLon
     * must handle a site whose coordinates were never set.
     */
    private Double lat, lon;
    /**
     * All text fields start as null; coords is stored apart from lat and lon and no setter keeps
     * them in step, so changing one leaves the others as they were.
     */
    private String city, coords, country, description, hanggliding, name, paragliding, rules, startDir, translationEn, translationSpec;

    public int getAltitude() {
        return altitude;
    }

    public int getAreaId() {
        return areaId;
    }

    public String getCity() {
        return city;
    }

    public String getCoords() {
        return coords;
    }

    public String getCountry() {
        return country;
    }

    public String getDescription() {
        return description;
    }

    public String getHanggliding() {
        return hanggliding;
    }

    public int getId() {
        return id;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    public String getParagliding() {
        return paragliding;
    }

    public String getRules() {
        return rules;
    }

    public String getStartDir() {
        return startDir;
    }

    public String getTranslationEn() {
        return translationEn;
    }

    public String getTranslationSpec() {
        return translationSpec;
    }

    public int getType() {
        return type;
    }

    public void setAltitude(int altitude) {
        this.altitude = altitude;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCoords(String coords) {
        this.coords = coords;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHanggliding(String hanggliding) {
        this.hanggliding = hanggliding;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParagliding(String paragliding) {
        this.paragliding = paragliding;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public void setStartDir(String startDir) {
        this.startDir = startDir;
    }

    public void setTranslationEn(String translationEn) {
        this.translationEn = translationEn;
    }

    public void setTranslationSpec(String translationSpec) {
        this.translationSpec = translationSpec;
    }

    public void setType(int type) {
        this.type = type;
    }
}
