package com.appodeal.ads;

/**
 * Stand-in for the Appodeal SDK (not served by any registry): interstitial events.
 */
public interface InterstitialCallbacks {
    void onInterstitialLoaded(boolean isPrecache);

    void onInterstitialFailedToLoad();

    void onInterstitialShown();

    void onInterstitialClicked();

    void onInterstitialClosed();
}
