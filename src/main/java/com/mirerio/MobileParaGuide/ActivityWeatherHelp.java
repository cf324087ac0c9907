package com.mirerio.MobileParaGuide;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the static help layout of the weather screen.
 */
public class ActivityWeatherHelp extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_help);
    }
}
