package com.mopub.nativeads;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the MoPub SDK (not served by any registry): the base of a native ad adapter that
 * MoPub loads by class name.
 */
public abstract class CustomEventNative {

    public interface CustomEventNativeListener {
        void onNativeAdLoaded(BaseForwardingNativeAd nativeAd);

        void onNativeAdFailed(NativeErrorCode errorCode);
    }

    protected abstract void loadNativeAd(Context context, CustomEventNativeListener listener,
            Map<String, Object> localExtras, Map<String, String> serverExtras);
}
