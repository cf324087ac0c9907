/*
 * Sorts FlightArea objects alphabetically by name in natural String order. A null name on either
 * side throws NullPointerException.
 */
package com.mirerio.MobileParaGuide;

import java.util.Comparator;

public final class AreaNameOrderComparator implements Comparator<FlightArea> {
    final AreaDatabase database;

    public AreaNameOrderComparator(AreaDatabase areaDatabase) {
        this.database = areaDatabase;
    }

    @Override
    public int compare(FlightArea lhs, FlightArea rhs) {
        return lhs.getName().compareTo(rhs.getName());
    }
}
