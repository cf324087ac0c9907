/*
 * Displays the terms-of-use layout and nothing more; unlike the other screens it extends
 * AppCompatActivity directly.
 */
package com.mirerio.MobileParaGuide;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityTermsOfUse extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_use);
    }
}
