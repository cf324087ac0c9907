/*
 * Plain holder of package-private view references for one fly-o-meter display: its texts, bar,
 * weather icons and expand button. It has no behaviour, and every field starts null.
 */
package com.mirerio.MobileParaGuide;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final public class FlyOMeterViews {

    TextView flyOMeterHeader;
    TextView flyOMeterText;
    TextView weatherTime;
    LinearLayout flyOMeterBar;
    ImageView weatherIconWind;
    ImageView weatherIconClouds,weatherIconPod, weatherIconFog, weatherIconCirrus;
    ImageView weatherIconRain, weatherIconSnow, weatherIconLightning, weatherIconUnpredictable;
    ImageView expandBtn;
}
