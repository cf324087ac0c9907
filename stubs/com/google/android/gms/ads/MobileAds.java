/*
 * Stand-in for Google Mobile Ads' MobileAds (play-services-ads): the real SDK starts through
 * Google Play services and fetches its configuration from Google's ad servers, neither of which
 * exists here. initialize completes at once with no ad adapters: the listener gets an
 * InitializationStatus on the main thread (right away if the SDK was already initialized).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

public class MobileAds {

    private static final Object lock = new Object();
    private static boolean initializing;
    private static boolean initialized;
    private static final List<OnInitializationCompleteListener> waiting = new ArrayList<>();
    private static final InitializationStatus STATUS = new InitializationStatus() {
    };

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        synchronized (lock) {
            if (initialized) {
                if (listener != null) {
                    listener.onInitializationComplete(STATUS);
                }
                return;
            }
            if (listener != null) {
                waiting.add(listener);
            }
            if (initializing) {
                return;
            }
            initializing = true;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            List<OnInitializationCompleteListener> done;
            synchronized (lock) {
                initialized = true;
                initializing = false;
                done = new ArrayList<>(waiting);
                waiting.clear();
            }
            for (OnInitializationCompleteListener l : done) {
                l.onInitializationComplete(STATUS);
            }
        });
    }
}
