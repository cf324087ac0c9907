/*
 * Keeps a spinner row's TextView so PlaceSpinnerAdapter skips findViewById on reuse.
 */
package com.mirerio.MobileParaGuide;

import android.widget.TextView;

public final class PlaceViewHolder2 {
        TextView place_type;

        PlaceViewHolder2() {}
    }
