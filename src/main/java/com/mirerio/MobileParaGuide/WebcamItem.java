package com.mirerio.MobileParaGuide;

/**
 * One Google Places search result (despite the name, not a webcam), built by PlacesSearchTask
 * and shown by PlacesAdapter. latitude and longitude stay text; rating is null when the place has
 * none; distance is the distance to the searched centre.
 */
public final class WebcamItem {
    private String name;
    private String vicinity;
    private String latitude;
    private String longitude;
    private String placeId;
    private String icon;
    private int distance;
    private Double rating;

    public WebcamItem() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVicinity() {
        return vicinity;
    }

    public void setVicinity(String vicinity) {
        this.vicinity = vicinity;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public Double getRating() {
        return rating;
    }

    public void setRating(Double rating) {
        this.rating = rating;
    }
}
