package com.appodeal.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Appodeal SDK (not served by any registry): it never has an ad, so every cache
 * request fails, reported on the main thread.
 */
public class Appodeal {

    private static InterstitialCallbacks interstitialCallbacks;

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static void setAutoCache(int adTypes, boolean autoCache) {
    }

    public static void initialize(Activity activity, String appKey, int adTypes) {
    }

    public static void cache(Activity activity, int adTypes) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (interstitialCallbacks != null) {
                    interstitialCallbacks.onInterstitialFailedToLoad();
                }
            }
        });
    }

    /**
     * Shows a cached ad; there never is one.
     */
    public static boolean show(Activity activity, int adTypes) {
        return false;
    }
}
