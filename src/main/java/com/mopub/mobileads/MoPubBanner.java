/*
 * Loads a nested MoPub banner for the ad unit named in the server extras and relays its events to
 * the outer custom-event listener. loadBanner builds a MoPubView with autorefresh off, registers
 * this object as its listener and loads it. onPause, onResume and onInvalidate pass the lifecycle
 * on to the same view.
 */
package com.mopub.mobileads;

import android.content.Context;

import com.mopub.common.util.Views;

import java.util.Map;

public class MoPubBanner extends CustomEventBanner implements MoPubView.BannerAdListener {

    private static final String AD_UNIT_KEY = "adUnitId";

    private CustomEventBannerListener mBannerListener;

    private MoPubView mAdView;

    @Override
    protected void loadBanner(Context context, final CustomEventBannerListener listener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        mBannerListener = listener;

        if (extrasAreValid(serverExtras)) {
            final String adUnit = serverExtras.get(AD_UNIT_KEY);
            mAdView = new MoPubView(context);
            mAdView.setAdUnitId(adUnit);
            // With autorefresh off, the inner view loads a new ad only when loadBanner asks for
            // one.
            mAdView.setAutorefreshEnabled(false);
            mAdView.setBannerAdListener(this);
            mAdView.loadAd();
        } else {
            mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    @Override
    protected void onInvalidate() {
        Views.removeFromParent(mAdView);

        // mAdView is null when the extras lacked the ad unit; the listener is cleared before
        // destroy so no late event reaches mBannerListener.
        if (mAdView != null) {
            mAdView.setBannerAdListener(null);
            mAdView.destroy();
        }
    }

    @Override
    protected void onPause() {
        if (mAdView != null) mAdView.pause();
    }

    @Override
    protected void onResume() {
        if (mAdView != null) mAdView.resume();
    }

    /*
     * Validates that the ad unit extra required to load an ad is present.
     */
    private boolean extrasAreValid(Map<String, String> serverExtras) {
        return serverExtras.containsKey(AD_UNIT_KEY);
    }

    // MoPub listeners

    @Override
    public void onBannerLoaded(MoPubView moPubView) {
        // The loaded MoPubView itself is handed up as the banner view to display.
        mBannerListener.onBannerLoaded(moPubView);
    }

    @Override
    public void onBannerFailed(MoPubView moPubView, MoPubErrorCode errorCode) {
        mBannerListener.onBannerFailed(errorCode);
    }

    @Override
    public void onBannerClicked(MoPubView moPubView) {
        mBannerListener.onBannerClicked();
    }

    @Override
    public void onBannerExpanded(MoPubView moPubView) {
        mBannerListener.onBannerExpanded();
    }

    @Override
    public void onBannerCollapsed(MoPubView moPubView) {
        mBannerListener.onBannerCollapsed();
    }

}
