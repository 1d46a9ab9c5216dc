package com.mopub.nativeads;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MoPub SDK (not served by any registry): a loaded native ad with its trackers.
 */
public class NativeResponse {

    private final BaseForwardingNativeAd mNativeAd;
    private final List<String> impressionTrackers = new ArrayList<>();
    private final String clickTracker;

    public NativeResponse(BaseForwardingNativeAd nativeAd, String clickTracker) {
        this.mNativeAd = nativeAd;
        this.clickTracker = clickTracker;
    }

    BaseForwardingNativeAd getNativeAd() {
        return mNativeAd;
    }

    public List<String> getImpressionTrackers() {
        return impressionTrackers;
    }

    public String getClickTracker() {
        return clickTracker;
    }
}
