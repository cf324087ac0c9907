/*
 * Orders FlightSite objects by type compared as decimal strings, not numbers, so type 10 sorts
 * before type 2, while 1, 2 and 3 keep their numeric order.
 */
package com.mirerio.MobileParaGuide;

import java.util.Comparator;

public final class TypeComparator implements Comparator<FlightSite> {
    final AreaDatabase database;

    public TypeComparator(AreaDatabase areaDatabase) {
        this.database = areaDatabase;
    }

    @Override
    public int compare(FlightSite lhs, FlightSite rhs) {
        return String.valueOf( lhs.getType() ).compareTo(String.valueOf(rhs.getType()));
    }
}
