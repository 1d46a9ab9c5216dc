/*
 * Loads a MoPub native ad on behalf of a custom event. loadNativeAd checks the extras for an ad
 * unit id and starts a MoPubNative request with this object as its listener. The request answers
 * through onNativeLoad or onNativeFail. On success, the inner ad is pulled out of the
 * NativeResponse by reflection and wrapped in TrackingNativeAd, which copies the ad's data and
 * trackers and forwards view calls to it. loadNativeAd sets mContext and mNativeListener, and the
 * callbacks and the wrapper read them, so it must run first.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;

import com.mopub.common.event.BaseEvent;
import com.mopub.network.TrackingRequest;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * Custom event that requests a MoPub native ad for the ad unit given in the extras
 * and hands the loaded ad back wrapped with its impression and click trackers.
 */
public class MoPubEventNative extends CustomEventNative
        implements MoPubNative.MoPubNativeNetworkListener {
    /**
     * Key in the string extras whose value is passed to MoPubNative as the ad unit id.
     */
    private static final String AD_UNIT_KEY = "adUnitId";

    private Context mContext;
    private CustomEventNativeListener mNativeListener;

    @Override
    protected void loadNativeAd(
            final Context context,
            final CustomEventNative.CustomEventNativeListener customEventNativeListener,
            final Map<String, Object> serverExtras,
            final Map<String, String> extras) {
        // Stored for TrackingNativeAd.handleClick, which sends the click tracking request with
        // this context.
        mContext = context.getApplicationContext();
        mNativeListener = customEventNativeListener;

        if (extrasAreValid(extras)) {
            final String adUnitId = extras.get(AD_UNIT_KEY);

            final MoPubNative largeAdNative = new MoPubNative(context, adUnitId, this);
            largeAdNative.makeRequest();
        } else {
            mNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
        }
    }

    /**
     * Only the key's presence is checked, so a key mapped to null still passes and null is handed
     * to MoPubNative as the id.
     */
    private boolean extrasAreValid(final Map<String, String> extras) {
        return (
                extras != null
                        && extras.containsKey(AD_UNIT_KEY)
        );
    }

    /**
     * Reads the response's private mNativeAd field through reflection and returns null if the
     * lookup, access or cast fails; onNativeLoad reports that null as a configuration error.
     */
    private BaseForwardingNativeAd getNativeAdInterface(final NativeResponse nativeResponse) {
        BaseForwardingNativeAd nativeAd = null;

        try {
            final Field nativeAdField = nativeResponse.getClass().getDeclaredField("mNativeAd");
            nativeAdField.setAccessible(true);
            nativeAd = (BaseForwardingNativeAd) nativeAdField.get(nativeResponse);
        } catch (final Exception exception) {
            // Field missing, inaccessible or of another type: no native ad is returned
        }

        return nativeAd;
    }

    // Wraps a loaded native ad, copying its data and impression trackers and firing the click tracker once
    class TrackingNativeAd extends BaseForwardingNativeAd {

        /**
         * Wrapped ad that receives every clear, destroy, handleClick, prepare and recordImpression
         * call.
         */
        private BaseForwardingNativeAd mInterface;
        private String mClickTracker;
        /**
         * Set only after the first handleClick completes, so later clicks skip the click tracker.
         */
        private boolean mIsClicked = false;

        public TrackingNativeAd(final BaseForwardingNativeAd nativeAd, final List<String> imptrackers, final String clictracker) {
            mInterface = nativeAd;
            mClickTracker = clictracker;

            setMainImageUrl(mInterface.getMainImageUrl());
            setIconImageUrl(mInterface.getIconImageUrl());
            setClickDestinationUrl(mInterface.getClickDestinationUrl());
            setCallToAction(mInterface.getCallToAction());
            setTitle(mInterface.getTitle());
            setText(mInterface.getText());
            setStarRating(mInterface.getStarRating());

            // Impression timing comes from the wrapped ad, but the trackers come from the
            // response's list; an empty list adds none.
            setImpressionMinTimeViewed(mInterface.getImpressionMinTimeViewed());
            for (final String imptracker : imptrackers) {
                addImpressionTracker(imptracker);
            }

            for(Map.Entry<String, Object> entry : mInterface.getExtras().entrySet()) {
                addExtra(entry.getKey(),entry.getValue());
            }
        }

        @Override
        public void clear(View view) {
            mInterface.clear(view);
        }

        @Override
        public void destroy() {
            mInterface.destroy();
        }

        @Override
        public void handleClick(View view) {
            // The tracker fires once per wrapper while the wrapped ad still sees every click:
            // three clicks give one tracking request but three forwarded handleClick calls.
            if (!mIsClicked) {
                TrackingRequest.makeTrackingHttpRequest(mClickTracker, MoPubEventNative.this.mContext, BaseEvent.Name.CLICK_REQUEST);
            }

            mInterface.handleClick(view);
            mIsClicked = true;
        }

        @Override
        public void prepare(View view) {
            mInterface.prepare(view);
        }

        @Override
        public void recordImpression() {
            mInterface.recordImpression();
        }
    }

    @Override
    public void onNativeFail(final NativeErrorCode errorCode) {
        mNativeListener.onNativeAdFailed(errorCode);
    }

    @Override
    public void onNativeLoad(final NativeResponse response) {
        final BaseForwardingNativeAd nativeAd = getNativeAdInterface(response);
        // Null means the reflection lookup failed, so the load is reported as a failure instead of
        // handing out an ad.
        if(nativeAd != null) {
            mNativeListener.onNativeAdLoaded(new TrackingNativeAd(nativeAd, response.getImpressionTrackers(), response.getClickTracker()));
        } else {
            mNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
        }
    }
}
