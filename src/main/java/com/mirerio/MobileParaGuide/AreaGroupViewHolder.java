/*
 * Holds the flag, country, count and expand-button views of one list header row; the public
 * constructor ignores its comparator argument.
 */
package com.mirerio.MobileParaGuide;

import android.widget.ImageView;
import android.widget.TextView;

public final class AreaGroupViewHolder {

    ImageView flag;
    TextView country;
    TextView amount;
    ImageView expandBtn;

    public AreaGroupViewHolder(CountryNameComparator comparator) {
        this();
    }

    private AreaGroupViewHolder() {
    }
}
