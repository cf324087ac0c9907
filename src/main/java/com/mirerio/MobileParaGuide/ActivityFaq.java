/*
 * Displays the FAQ screen from one fixed layout; nothing is read, stored or handled beyond the
 * base activity.
 */
package com.mirerio.MobileParaGuide;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the static FAQ layout.
 */
public class ActivityFaq extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
    }
}
