package com.avocarrot.androidsdk;

/**
 * Stand-in for the Avocarrot SDK (not served by any registry): interstitial events.
 */
public interface AvocarrotInterstitialListener {
    void onAdLoaded();

    void onAdError(AdError error);

    void onAdDisplayed();

    void onAdClicked();

    void onAdDismissed();
}
