/*
 * Supplies a fixed 32 forecast pages. Page position p becomes ForecastFragment.newInstance(p + 1),
 * so positions 0 to 31 map to the numbers 1 to 32.
 */
package com.mirerio.MobileParaGuide;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class WeatherPagerAdapter extends FragmentPagerAdapter {
    public WeatherPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return ActivityWeather.ForecastFragment.newInstance(position + 1);
    }

    @Override
    public int getCount() {
        return 32;
    }

    /**
     * Only positions 0 to 2 have titles; positions 3 to 31 return null.
     */
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "SECTION 1";
            case 1:
                return "SECTION 2";
            case 2:
                return "SECTION 3";
        }
        return null;
    }
}
