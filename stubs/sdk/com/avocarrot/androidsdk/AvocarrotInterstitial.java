package com.avocarrot.androidsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Avocarrot SDK (not served by any registry): an interstitial that never has an
 * ad; every load fails with NO_FILL, reported on the main thread.
 */
public class AvocarrotInterstitial {

    private AvocarrotInterstitialListener listener;

    public AvocarrotInterstitial(Activity activity, String apiKey, String placementKey) {
    }

    public void setListener(AvocarrotInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdError(AdError.NO_FILL);
                }
            }
        });
    }

    /**
     * Shows a loaded ad; none ever is.
     */
    public void showAd() {
    }
}
