/*
 * Holder of package-private references to one weather row's text views and weather icons, with no
 * behaviour.
 */
package com.mirerio.MobileParaGuide;

import android.widget.ImageView;
import android.widget.TextView;

final public class WeatherViews {

    TextView weatherClouds;
    TextView weatherRain;
    TextView weatherWind;
    TextView weatherAir;
    TextView weatherTime;
    ImageView weatherIconWind;
    ImageView weatherIconClouds,weatherIconPod, weatherIconFog, weatherIconCirrus;
    ImageView weatherIconRain, weatherIconSnow, weatherIconLightning;
}
