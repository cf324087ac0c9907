/*
 * On every tab switch, re-reads the extended-weather flag, sets currTab to 0, 1 or 2 by tab id,
 * and saves it. The map is initialised on the details tab only while locations are not yet loaded.
 * The forecast is fetched each time the weather tab is shown.
 */
package com.mirerio.MobileParaGuide;

import android.widget.TabHost;

public final class TabChangeListener implements TabHost.OnTabChangeListener {
  final ActivityDetails activity;

  public TabChangeListener(ActivityDetails activity) {
    this.activity = activity;
  }

  @Override
  public void onTabChanged(String tabId) {
    activity.hasAboExtWeather = activity.settings.getBoolean("7DayForecast", false) || activity.settings.getBoolean("simulate7Days", false);
    if (tabId.equals("tab_details")) {
      activity.currTab = 0;
      if (!activity.locationsLoaded) {
        activity.initMap();
      }
    }
    if (tabId.equals("tab_nearby")) {
      activity.currTab = 1;
    }
    if (tabId.equals("tab_weather")) {
      activity.currTab = 2;
      activity.getWeatherForecast(activity.area);
    }
    // An unrecognised tab id leaves currTab at its previous value, which is still written back.
    activity.editor.putInt("current_tab", activity.currTab);
    activity.editor.apply();
  }
}
