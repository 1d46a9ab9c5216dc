/*
 * Wraps an Avocarrot interstitial as a MoPub custom interstitial. loadInterstitial requires an
 * Activity context and both key extras from the server, builds the Avocarrot interstitial with
 * them, attaches one shared listener and starts loading. The listener then turns each Avocarrot
 * event into the matching MoPub callback. showInterstitial displays the ad built by the last
 * successful load.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;

import com.avocarrot.androidsdk.AdError;
import com.avocarrot.androidsdk.AvocarrotInterstitial;
import com.avocarrot.androidsdk.AvocarrotInterstitialListener;

import java.util.Map;

public class AvocarrotFullscreen extends CustomEventInterstitial {

    public static final String API_KEY = "apiKey";
    public static final String PLACEMENT_KEY = "placementKey";

    private CustomEventInterstitialListener mInterstitialListener;

    private AvocarrotInterstitial mInterstitial;

    /**
     * Created together with the object, this listener reads mInterstitialListener at call time, so
     * it reports to whichever listener the latest load stored.
     */
    private final AvocarrotInterstitialListener mListener = new AvocarrotInterstitialListener() {
        @Override
        public void onAdLoaded() {
            mInterstitialListener.onInterstitialLoaded();
        }

        @Override
        public void onAdError(AdError adError) {
            // Every Avocarrot error is reported as a network no-fill, whatever its cause.
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }

        @Override
        public void onAdDisplayed() {
            mInterstitialListener.onInterstitialShown();
        }

        @Override
        public void onAdClicked() {
            mInterstitialListener.onInterstitialClicked();
        }

        @Override
        public void onAdDismissed() {
            mInterstitialListener.onInterstitialDismissed();
        }
    };

    @Override
    protected void loadInterstitial(final Context context, final CustomEventInterstitialListener listener, final Map<String, Object> localExtras, final Map<String, String> serverExtras) {
        mInterstitialListener = listener;

        if (!(context instanceof Activity)) {
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        } else if (extrasAreValid(serverExtras)) {
            final String apiKey = serverExtras.get(API_KEY);
            final String placementKey = serverExtras.get(PLACEMENT_KEY);
            mInterstitial = new AvocarrotInterstitial((Activity)context, apiKey, placementKey);
            mInterstitial.setListener(mListener);
            mInterstitial.loadAd();
        } else {
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    @Override
    protected void onInvalidate() {

    }

    @Override
    protected void showInterstitial() {
        // mInterstitial stays null when the load failed on context or extras, so showing then
        // reports a configuration error instead of throwing.
        if (mInterstitial != null) {
            mInterstitial.showAd();
        } else {
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    /*
     * Validate that the mandatory Avocarrot keys are present in the
     * serverExtras Map.
     */
    private boolean extrasAreValid(final Map<String, String> serverExtras) {
        return serverExtras.containsKey(API_KEY) && serverExtras.containsKey(PLACEMENT_KEY);
    }

}
