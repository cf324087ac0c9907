/*
 * Draws clustered flight areas on a Google map. A cluster gets a drawable chosen by its member
 * count. A single item gets a site icon, plus a title and a snippet built from the wrapped area.
 * The library calls the raw ClusterItem hook, which casts and forwards to the AreaClusterItem
 * overload.
 */
package com.mirerio.MobileParaGuide;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.Locale;

public final class AreaClusterRenderer extends DefaultClusterRenderer {
  public AreaClusterRenderer(Context context, GoogleMap map, ClusterManager clusterManager) {
    super(context, map, clusterManager);
  }

  @Override
  public void onBeforeClusterItemRendered(ClusterItem clusterItem, MarkerOptions markerOptions) {
    // Every item must be an AreaClusterItem; any other ClusterItem throws ClassCastException here.
    onBeforeClusterItemRendered((AreaClusterItem) clusterItem, markerOptions);
  }

  @Override
  public void onBeforeClusterRendered(Cluster cluster, MarkerOptions markerOptions) {
    // A size up to 5 shares one drawable, and 6 to 9 each have their own. Larger values are bucketed:
    // for example, 37 uses cluster_icon_20, and 1000 or more uses cluster_icon_1000.
    if (cluster.getSize() <= 5) {
      markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.cluster_icon_5));
    } else if (cluster.getSize() == 6) {
      markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.cluster_icon_6));
    } else if (cluster.getSize() == 7) {
      markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.cluster_icon_7));
    } else if (cluster.getSize() == 8) {
      markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.cluster_icon_8));
    } else if (cluster.getSize() == 9) {
      markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.cluster_icon_9));
    } else if (cluster.getSize() >= 10 && cluster.getSize() < 20) {
      markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.cluster_icon_10));
    } else if (cluster.getSize() >= 20 && cluster.getSize() < 50) {
      markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.cluster_icon_20));
    } else if (cluster.getSize() >= 50 && cluster.getSize() < 100) {
      markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.cluster_icon_50));
    } else if (cluster.getSize() >= 100 && cluster.getSize() < 200) {
      markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.cluster_icon_100));
    } else if (cluster.getSize() >= 200 && cluster.getSize() < 500) {
      markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.cluster_icon_200));
    } else if (cluster.getSize() >= 500 && cluster.getSize() < 1000) {
      markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.cluster_icon_500));
    } else {
      markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.cluster_icon_1000));
    }
  }

  /**
   * Typed overload reached through the raw hook; it fills the marker options that the library then
   * uses to create the single-item marker.
   */
  public void onBeforeClusterItemRendered(AreaClusterItem area, MarkerOptions markerOptions) {
    // Type 3 selects the towing marker, and every other type value, unknown ones included, gets
    // the hill marker.
    if (area.getType() == 3) {
      markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.mk_towing_site));
    } else {
      markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.mk_hill_site));
    }
    markerOptions.title(area.getName());
    // The country code goes through Locale.getDisplayCountry in the default display locale. For
    // example, city Annecy, code FR and directions NW give "Annecy, France" on the first line and
    // "Start: NW" on the second in an English locale.
    markerOptions.snippet(area.getCity() + ", " +
        new Locale("", area.getCountry()).getDisplayCountry() +
        "\nStart: " +
        area.getStartDirs());
    // The base hook still runs, after this class has set the icon, title and snippet on the same
    // options object.
    super.onBeforeClusterItemRendered(area, markerOptions);
  }
}
