package com.mirerio.MobileParaGuide;

import android.content.Context;

import java.util.Locale;

public final class AreaClusterRenderer extends ha.k_2 {
  public AreaClusterRenderer(Context context, k6.h_2 map, fa.i_2 clusterManager) {
    super(context, map, clusterManager);
  }

  @Override
  public void onBeforeClusterItemRendered(fa.b_2 clusterItem, m6.f_2 markerOptions) {
    // Every item must be an AreaClusterItem; any other fa.b_2 throws ClassCastException here.
    onBeforeClusterItemRendered((AreaClusterItem) clusterItem, markerOptions);
  }

  @Override
  public void onBeforeClusterRendered(fa.a_2 cluster, m6.f_2 markerOptions) {
    // b() up to 5 shares one drawable, and 6 to 9 each have their own. Larger values are bucketed:
    // for example, 37 uses cluster_icon_20, and 1000 or more uses cluster_icon_1000.
    if (cluster.b() <= 5) {
      markerOptions.G = i3.a_2.d(R.drawable.cluster_icon_5);
    } else if (cluster.b() == 6) {
      markerOptions.G = i3.a_2.d(R.drawable.cluster_icon_6);
    } else if (cluster.b() == 7) {
      markerOptions.G = i3.a_2.d(R.drawable.cluster_icon_7);
    } else if (cluster.b() == 8) {
      markerOptions.G = i3.a_2.d(R.drawable.cluster_icon_8);
    } else if (cluster.b() == 9) {
      markerOptions.G = i3.a_2.d(R.drawable.cluster_icon_9);
    } else if (cluster.b() >= 10 && cluster.b() < 20) {
      markerOptions.G = i3.a_2.d(R.drawable.cluster_icon_10);
    } else if (cluster.b() >= 20 && cluster.b() < 50) {
      markerOptions.G = i3.a_2.d(R.drawable.cluster_icon_20);
    } else if (cluster.b() >= 50 && cluster.b() < 100) {
      markerOptions.G = i3.a_2.d(R.drawable.cluster_icon_50);
    } else if (cluster.b() >= 100 && cluster.b() < 200) {
      markerOptions.G = i3.a_2.d(R.drawable.cluster_icon_100);
    } else if (cluster.b() >= 200 && cluster.b() < 500) {
      markerOptions.G = i3.a_2.d(R.drawable.cluster_icon_200);
    } else if (cluster.b() >= 500 && cluster.b() < 1000) {
      markerOptions.G = i3.a_2.d(R.drawable.cluster_icon_500);
    } else {
      markerOptions.G = i3.a_2.d(R.drawable.cluster_icon_1000);
    }
  }

  public void onBeforeClusterItemRendered(AreaClusterItem area, m6.f_2 markerOptions) {
    // Type 3 gets the towing marker and every other type gets the hill marker.
    if (area.getType() == 3) {
      markerOptions.G = i3.a_2.d(R.drawable.mk_towing_site);
    } else {
      markerOptions.G = i3.a_2.d(R.drawable.mk_hill_site);
    }
    markerOptions.E = area.getName();
    // getDisplayCountry names the country code in the default locale. A null country throws in the
    // Locale constructor.
    markerOptions.F = area.getCity() + ", " +
        new Locale("", area.getCountry()).getDisplayCountry() +
        "\nStart: " +
        area.getStartDirs();
    super.onBeforeClusterItemRendered(area, markerOptions);
  }
}
