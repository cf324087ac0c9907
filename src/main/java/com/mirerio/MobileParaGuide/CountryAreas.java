/*
 * Groups one country's flight areas under its country code and turns that code into a display name
 * for the list headers.
 */
package com.mirerio.MobileParaGuide;

import java.util.ArrayList;
import java.util.Locale;

public final class CountryAreas {

    private String countryCode = "";
    private ArrayList<FlightArea> areas = new ArrayList<>();

    public ArrayList<FlightArea> getAreas() {
        return areas;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        // An empty language with the code as region; getDisplayCountry gives the name in the
        // default locale.
        Locale loc = new Locale("", countryCode);
        return loc.getDisplayCountry();
    }

    public void setAreas(ArrayList<FlightArea> areas) {
        this.areas = areas;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
