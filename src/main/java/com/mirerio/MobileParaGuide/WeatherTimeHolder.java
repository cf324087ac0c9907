/*
 * Holder for one weather time text view, which starts null.
 */
package com.mirerio.MobileParaGuide;

import android.widget.TextView;

final public class WeatherTimeHolder {

    TextView weatherTime;
}
