package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the MoPub SDK (not served by any registry): a native ad request that never gets an
 * ad; every request fails with NETWORK_NO_FILL, reported on the main thread.
 */
public class MoPubNative {

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeResponse nativeResponse);

        void onNativeFail(NativeErrorCode errorCode);
    }

    public interface MoPubNativeEventListener {
        void onNativeImpression(View view);

        void onNativeClick(View view);
    }

    private MoPubNativeNetworkListener networkListener;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener networkListener) {
        this.networkListener = networkListener;
    }

    public void setNativeEventListener(MoPubNativeEventListener eventListener) {
    }

    public void makeRequest() {
        makeRequest(new RequestParameters.Builder().build());
    }

    public void makeRequest(RequestParameters requestParameters) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (networkListener != null) {
                    networkListener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
                }
            }
        });
    }

    /**
     * Drops the listener: a request that has not answered yet tells nobody.
     */
    public void destroy() {
        networkListener = null;
    }
}
