/*
 * Feeds an expandable list with one group per country and one child row per flight area. The
 * constructor sorts the given country list with CountryNameComparator and reads the 7DayForecast
 * setting once. Group and child views reuse recycled rows through view holders kept in each row's
 * tag. Each bind resets the icons, texts and click listeners, so a row shows nothing of the item
 * it showed before. Child rows get listeners for details, favourite toggling and a popup menu,
 * each built with this adapter.
 */
package com.mirerio.MobileParaGuide;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class AreaListAdapter extends BaseExpandableListAdapter {

    final Activity context;
    public PreferencesEditor editor;
    final Boolean hasAboExtWeather;
    public AppPreferences settings;
    private final List<CountryAreas> areaHeaders;
    /**
     * Static, so all adapter instances share the inflater set by the most recently constructed
     * one.
     */
    private static LayoutInflater inflater;

    public AreaListAdapter(Activity activity, final List<CountryAreas> areaMap, AppPreferences settings) {
        this.context = activity;
        this.areaHeaders = areaMap;
        this.settings = settings;
        // Sorts the caller's list itself, not a copy, so the caller sees the new order as well.
        Collections.sort(areaHeaders, new CountryNameComparator(this));
        hasAboExtWeather = settings.getBoolean("7DayForecast", false);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((CountryAreas) getGroup(groupPosition)).getAreas().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final AreaViewHolder vh;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.areas_list_item, parent, false);

            vh = new AreaViewHolder();
            vh.desc = convertView.findViewById(R.id.desc);
            vh.areaId = convertView.findViewById(R.id.area_id);
            vh.areaLandingCoords = convertView.findViewById(R.id.landing_coords);
            vh.areaLat = convertView.findViewById(R.id.lat);
            vh.areaLon = convertView.findViewById(R.id.lon);
            vh.areaName = convertView.findViewById(R.id.time);
            vh.areaVicinity = convertView.findViewById(R.id.weather_main);
            vh.areaIcon = convertView.findViewById(R.id.icon);
            vh.areaRemoveFavourite = convertView.findViewById(R.id.remove_favourite);
            vh.areaMoreBtn = convertView.findViewById(R.id.more);

            convertView.setTag(vh);

        } else {
            vh = (AreaViewHolder) convertView.getTag();
        }

        final FlightArea area = (FlightArea) getChild(groupPosition, childPosition);
        // Type 3 selects the towing-site icon; every other type value, including unknown ones,
        // gets the hill-site icon.
        String icon = area.getType() == 3 ? "icon_towing_site" : "icon_hill_site";

        // The drawable is looked up by name on each bind.
        int iconId = context.getResources().getIdentifier(icon, "drawable", context.getPackageName());
        vh.areaIcon.setImageResource(iconId);
        vh.areaId.setText(String.valueOf(area.getId()));
        vh.areaLandingCoords.setText(String.valueOf(area.getLandingCoords()));
        vh.areaLat.setText(String.valueOf(area.getLat()));
        vh.areaLon.setText(String.valueOf(area.getLon()));
        vh.areaName.setText(area.getName());
        // Builds "city, country name", with the country code turned into a name in the default
        // locale; for example, city Annecy with code FR gives "Annecy, France" in an English
        // locale.
        vh.areaVicinity.setText(area.getCity().concat(", ").concat(new Locale("", area.getCountry()).getDisplayCountry()));

        // Listeners are replaced on every bind, so a recycled row never keeps the listener of its
        // earlier area.
        vh.desc.setOnClickListener(new AreaDetailsClickListener(this));

        if (area.isFavourite()) {
            vh.areaRemoveFavourite.setImageResource(R.drawable.btn_remove_favourite);
        } else {
            vh.areaRemoveFavourite.setImageResource(R.drawable.btn_add_favourite);
        }

        vh.areaRemoveFavourite.setOnClickListener(new FavouriteToggleListener(this, area, vh));
        vh.areaMoreBtn.setOnClickListener(new AreaPopupMenuListener(this));

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((CountryAreas) getGroup(groupPosition)).getAreas().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return areaHeaders.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return areaHeaders.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final AreaGroupViewHolder vh;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.areas_list_header, parent, false);

            // The holder ignores its comparator argument, so null is passed.
            vh = new AreaGroupViewHolder(null);
            vh.flag = convertView.findViewById(R.id.flag);
            vh.country = convertView.findViewById(R.id.country);
            vh.amount = convertView.findViewById(R.id.amount);
            vh.expandBtn = convertView.findViewById(R.id.expand_btn);

            convertView.setTag(vh);

        } else {
            vh = (AreaGroupViewHolder) convertView.getTag();
        }

        CountryAreas headerViewItem = areaHeaders.get(groupPosition);
        // "flag_" plus the lower-cased code; for example, code DE looks up the drawable flag_de.
        String flag = "flag_" + headerViewItem.getCountryCode().toLowerCase();
        int flag_id = context.getResources().getIdentifier(flag, "drawable", context.getPackageName());

        // getIdentifier returns 0 when no such drawable exists. The image is then cleared, so a
        // recycled row shows no flag of another country.
        if (flag_id > 0) {
            vh.flag.setImageResource(flag_id);
        } else {
            vh.flag.setImageDrawable(null);
        }

        vh.country.setText(headerViewItem.getCountryName());
        // Shows the number of areas in brackets, for example "(12)".
        vh.amount.setText("(" + headerViewItem.getAreas().size() + ")");

        if (isExpanded) {
            vh.expandBtn.setImageResource(R.drawable.ic_list_collapse);
        } else {
            vh.expandBtn.setImageResource(R.drawable.ic_list_expand);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids equal positions, which change whenever the list contents change.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
