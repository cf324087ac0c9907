/*
 * Cache of one webcam row's text and image views, filled in directly by WebcamListAdapter; the
 * constructor argument is ignored.
 */
package com.mirerio.MobileParaGuide;

import android.widget.ImageView;
import android.widget.TextView;

public final class WebcamViewHolder {

    TextView url, title, city, distance;
    ImageView icon, more;

    public WebcamViewHolder(ViewHolderBase2 base) {
        this();
    }

    private WebcamViewHolder() {
    }

}
