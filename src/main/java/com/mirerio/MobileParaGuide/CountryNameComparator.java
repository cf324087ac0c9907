/*
 * Sorts CountryAreas by country name in case-sensitive String order. A null country name on either
 * side makes compareTo throw.
 */
package com.mirerio.MobileParaGuide;

import java.util.Comparator;

public final class CountryNameComparator implements Comparator<CountryAreas> {
    final AreaListAdapter adapter;

    public CountryNameComparator(AreaListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(CountryAreas lhs, CountryAreas rhs) {
        return lhs.getCountryName().compareTo(rhs.getCountryName());
    }
}
