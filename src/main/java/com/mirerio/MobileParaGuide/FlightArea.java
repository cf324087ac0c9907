/*
 * Mutable holder for one flight area as filled by AreaDatabase, with a list of its launch
 * locations and a favourite flag. Most accessors store and return values as they are, but
 * getStartDir removes repeated directions from a comma-separated list and getLandingCoords
 * URL-decodes the stored coordinates on every call.
 */
package com.mirerio.MobileParaGuide;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;

public final class FlightArea {

    private String city;
    private String country;
    private int cablecar;
    private int heightDiffMax;
    private String startDir;
    private String startDirMap;
    /**
     * No method in AreaDatabase sets this field.
     */
    private String translation;
    private String translationEn;
    private String translationSpec;
    /**
     * Boxed so it stays null until a value is set.
     */
    private Double lat;
    private Double lon;
    /**
     * Starts empty, so an area loaded without locations still returns a non-null list.
     */
    private ArrayList<FlightSite> locations = new ArrayList<>();
    private String description;
    private String requirements;
    /**
     * Null until getAreaById sets it.
     */
    private Boolean isFavourite;
    private int id, type;
    private String name;
    private String landingCoords;
    private String url;

    public int getCablecar() {
        return cablecar;
    }

    public void setCablecar(int cablecar) {
        this.cablecar = cablecar;
    }

    /**
     * Returns null for areas that did not come from getAreaById.
     */
    public Boolean isFavourite() {
        return isFavourite;
    }

    public void isFavourite(Boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Backed by the heightDiffMax column, which the database filters treat as the area's height
     * difference.
     */
    public int getHeightDiff() {
        return heightDiffMax;
    }

    public void setHeightDiff(int heightDiffMax) {
        this.heightDiffMax = heightDiffMax;
    }

    /**
     * Splits the stored list on commas, trims each part and keeps only its first occurrence: "N,
     * NE,N" gives "N, NE". startDir must be set first, since split on a null field throws.
     */
    public String getStartDir() {
        String[] parts = startDir.split(",");
        String[] added = new String[parts.length];
        int distinctParts = 0;
        String startDirection = "";
        for (int i = 0; i < parts.length; i++) {
            // added is filled at the same index as parts, and skipped slots stay null, so contains
            // only sees directions already kept.
            if (!Arrays.asList(added).contains(parts[i].trim())) {
                added[i] = parts[i].trim();
                // Only the very first part is written without a leading ", ", because index 0 is
                // always kept.
                startDirection += (distinctParts == 0 && i == 0 ? "" : ", ") + parts[i].trim();
                distinctParts++;
            }
        }
        return startDirection;
    }

    public void setStartDir(String startDir) {
        this.startDir = startDir;
    }

    public String getStartDirMap() {
        return startDirMap;
    }

    public void setStartDirMap(String startDirMap) {
        this.startDirMap = startDirMap;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getTranslationEn() {
        return translationEn;
    }

    public void setTranslationEn(String translationEnglish) {
        this.translationEn = translationEnglish;
    }

    public String getTranslationSpec() {
        return translationSpec;
    }

    public void setTranslationSpec(String translationSpec) {
        this.translationSpec = translationSpec;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public ArrayList<FlightSite> getLocations() {
        return locations;
    }

    public void setLocations(ArrayList<FlightSite> locations) {
        this.locations = locations;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRequirements() {
        return requirements;
    }

    public void setRequirements(String requirements) {
        this.requirements = requirements;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Decodes percent escapes and turns '+' into a space, so "47.1%2C8.2" becomes "47.1,8.2". On
     * an unsupported encoding it logs the error and returns an empty string.
     */
    public String getLandingCoords() {
        String landingCoordinates = "";
        try {
            landingCoordinates = URLDecoder.decode(landingCoords, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return landingCoordinates;
    }

    public void setLandingCoords(String landingCoordinates) {
        this.landingCoords = landingCoordinates;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
