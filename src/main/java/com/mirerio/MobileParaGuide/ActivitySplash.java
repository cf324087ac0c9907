/*
 * Runs once at start-up: it opens the settings store named "settings" with an editor and installs
 * an HTTP response cache in the app cache's "http" folder. Then, after one second, it posts a
 * LaunchCountRunnable built with this activity. If installing the cache fails, only the stack
 * trace is printed and start-up goes on.
 */
package com.mirerio.MobileParaGuide;

import android.net.http.HttpResponseCache;
import android.os.Bundle;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Splash activity: sets up the settings and the HTTP response cache,
 * then continues after a short delay.
 */

public class ActivitySplash extends AppCompatActivity {
    protected AppPreferences settings;
    protected PreferencesEditor editor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = new AppPreferences(this, "settings");
        editor = settings.edit();
        try {
            File httpCacheDir = new File(getCacheDir(), "http");
            long httpCacheSize = 10 * 1024 * 1024; // 10 MiB
            // HttpResponseCache.install may throw IOException, for example when the folder cannot
            // be created; the catch keeps start-up going without a cache.
            HttpResponseCache.install(httpCacheDir, httpCacheSize);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The Handler is bound to the calling thread's looper, here the main thread, and runs the
        // runnable about 1000 ms later.
        new Handler().postDelayed(new LaunchCountRunnable(this), 1000);
    }
}
