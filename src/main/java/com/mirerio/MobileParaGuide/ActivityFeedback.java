/*
 * Displays the feedback screen by inflating a single layout; the activity adds no listeners, data
 * loading or saved state.
 */
package com.mirerio.MobileParaGuide;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the static feedback layout.
 */
public class ActivityFeedback extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
    }
}
