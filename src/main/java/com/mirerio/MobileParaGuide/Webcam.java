package com.mirerio.MobileParaGuide;

/**
 * One webcam near a flight area: built from the webcam service's JSON by WebcamsTask, and read
 * from the Firebase node webcams/<areaId> with getValue(Webcam.class), so it is a bean whose
 * properties are named like the child keys (id, status, iconCurrent, iconDaylight, title, city,
 * urlCurrent, urlDaylight, distance). distance is in metres.
 */
public final class Webcam {
    private long id;
    private String status;
    private String iconCurrent;
    private String iconDaylight;
    private String title;
    private String city;
    private String urlCurrent;
    private String urlDaylight;
    private int distance;

    public Webcam() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIconCurrent() {
        return iconCurrent;
    }

    public void setIconCurrent(String iconCurrent) {
        this.iconCurrent = iconCurrent;
    }

    public String getIconDaylight() {
        return iconDaylight;
    }

    public void setIconDaylight(String iconDaylight) {
        this.iconDaylight = iconDaylight;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getUrlCurrent() {
        return urlCurrent;
    }

    public void setUrlCurrent(String urlCurrent) {
        this.urlCurrent = urlCurrent;
    }

    public String getUrlDaylight() {
        return urlDaylight;
    }

    public void setUrlDaylight(String urlDaylight) {
        this.urlDaylight = urlDaylight;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
