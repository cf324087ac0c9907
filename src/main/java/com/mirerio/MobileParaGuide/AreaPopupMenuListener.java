/*
 * Opens a popup menu for a list row when a view in that row is clicked. It collects the row's id,
 * coordinate and landing text views, inflates the item menu with icons shown, and retitles the
 * weather entry by the adapter's extended-weather flag. It then hands the text views to a
 * MenuClickListener, which handles the chosen item.
 */
package com.mirerio.MobileParaGuide;

import android.annotation.SuppressLint;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;

public final class AreaPopupMenuListener implements View.OnClickListener {
  final AreaListAdapter adapter;

  public AreaPopupMenuListener(AreaListAdapter areaListAdapter) {
    this.adapter = areaListAdapter;
  }

  @SuppressLint("RestrictedApi")
  @Override
  public void onClick(View v) {
    // The clicked view must sit directly inside a RelativeLayout. Otherwise the cast throws, and
    // any of the four ids missing from that row yields a null view.
    RelativeLayout vwParentRow = (RelativeLayout) v.getParent();
    TextView landingCoords = vwParentRow.findViewById(R.id.landing_coords);
    TextView lat = vwParentRow.findViewById(R.id.lat);
    TextView lon = vwParentRow.findViewById(R.id.lon);
    TextView id = vwParentRow.findViewById(R.id.area_id);
    PopupMenu popup = new PopupMenu(adapter.context, v);
    Menu menu = popup.getMenu();
    popup.getMenuInflater().inflate(R.menu.menu_list_item_popup, menu);
    // Icons in overflow menus are shown only through MenuBuilder, a restricted AppCompat API,
    // which is why lint is suppressed on this method.
    if (menu instanceof MenuBuilder) {
      ((MenuBuilder) menu).setOptionalIconsVisible(true);
    }
    // Only the first weather item is retitled, since both branches leave the loop as soon as it is
    // found.
    for (int i = 0; i < menu.size(); i++) {
      MenuItem item = menu.getItem(i);
      if (item.getItemId() == R.id.weather) {
        if (adapter.hasAboExtWeather) {
          item.setTitle(R.string.toolbar_show_weather_ext);
          break;
        } else {
          item.setTitle(R.string.toolbar_show_weather);
          break;
        }
      }
    }
    popup.setOnMenuItemClickListener(new MenuClickListener(this, id, landingCoords, lat, lon));
    popup.show();
  }
}
