/*
 * Adapts the Appodeal SDK to MoPub's custom interstitial contract. loadInterstitial checks the
 * context, registers this object as Appodeal's interstitial callback target, initializes the SDK
 * with the app key from resources and starts a cache request. showInterstitial later shows the
 * cached ad in the same activity. Each Appodeal callback is forwarded to the listener saved at
 * load time, so loadInterstitial must run before any callback or show.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;

import java.util.Map;

import pw.ioob.animedroid.R;

public class AppodealInterstitial extends CustomEventInterstitial implements InterstitialCallbacks {

    private Activity mActivity;

    private CustomEventInterstitialListener mInterstitialListener;

    @Override
    protected void loadInterstitial(Context context, CustomEventInterstitialListener listener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        mInterstitialListener = listener;

        // Appodeal needs an Activity to initialize and show, so any other context ends the load at
        // once with a configuration error.
        if (!(context instanceof Activity)) {
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        String id = context.getString(R.string.appodeal_app_key);
        mActivity = (Activity)context;

        // Ad type 1 is the Appodeal interstitial
        Appodeal.setInterstitialCallbacks(this);
        // With auto caching off, loading starts only from the explicit cache call below.
        Appodeal.setAutoCache(1, false);
        Appodeal.initialize(mActivity, id, 1);
        Appodeal.cache(mActivity, 1);
    }

    @Override
    protected void onInvalidate() {
        // Clears the static callback registration so Appodeal stops calling into this instance
        // once MoPub drops it.
        Appodeal.setInterstitialCallbacks(null);
    }

    @Override
    protected void showInterstitial() {
        Appodeal.show(mActivity, 1);
    }

    // Appodeal listeners

    @Override
    public void onInterstitialLoaded(boolean isPrecache) {
        mInterstitialListener.onInterstitialLoaded();
    }

    @Override
    public void onInterstitialFailedToLoad() {
        mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NO_FILL);
    }

    @Override
    public void onInterstitialShown() {
        mInterstitialListener.onInterstitialShown();
    }

    @Override
    public void onInterstitialClicked() {
        mInterstitialListener.onInterstitialClicked();
    }

    @Override
    public void onInterstitialClosed() {
        mInterstitialListener.onInterstitialDismissed();
    }

}
