/*
 * Orders flight sites by name using String.compareTo, so the order is case-sensitive, e.g. "Zell"
 * sorts before "alm".
 */
package com.mirerio.MobileParaGuide;

import java.util.Comparator;

final public class NameComparator implements Comparator<FlightSite> {

    final AreaDatabase database;

    public NameComparator(AreaDatabase database) {
        this.database = database;
    }


    @Override
    public int compare(FlightSite lhs, FlightSite rhs) {
        return lhs.getName().compareTo(rhs.getName());
    }
}
