/*
 * Wraps a FlightArea as a map ClusterItem. The position is built once from the area's latitude and
 * longitude, and the other getters read straight through to the wrapped area.
 */
package com.mirerio.MobileParaGuide;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public final class AreaClusterItem implements ClusterItem {
  private final LatLng mPosition;
  private FlightArea area;

  public AreaClusterItem(FlightArea flightArea) {
    this.area = flightArea;
    this.mPosition = new LatLng(area.getLat(), area.getLon());
  }

  public String getTitle() {
    // Title and snippet stay null here because AreaClusterRenderer sets them on the marker options
    // itself.
    return null;
  }

  public String getSnippet() {
    return null;
  }

  public String getCity() {
    return area.getCity();
  }

  public String getCountry() {
    return area.getCountry();
  }

  public int getId() {
    return area.getId();
  }

  public String getName() {
    return area.getName();
  }

  public LatLng getPosition() {
    return mPosition;
  }

  public String getStartDirs() {
    return area.getStartDir();
  }

  public int getType() {
    return area.getType();
  }
}
