/*
 * Fills a MoPub banner slot with a MoPub native ad. loadBanner creates a BannerLayout, whose
 * constructor starts the native request and stores it in mMoPubNative. When the ad arrives, the
 * layout renders it into itself and reports itself to the banner listener as the loaded view.
 * Failures and clicks are forwarded the same way, and onInvalidate detaches the layout and
 * destroys the request.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mopub.common.util.Views;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.NativeResponse;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import java.util.EnumSet;
import java.util.Map;

import pw.ioob.animedroid.R;

public class MoPubNativeBanner extends CustomEventBanner {

    private static final String AD_UNIT_KEY = "adUnitId";

    private CustomEventBannerListener mBannerListener;

    private BannerLayout mView;

    private MoPubNative mMoPubNative;

    @Override
    protected void loadBanner(final Context context, final CustomEventBannerListener listener, final Map<String, Object> localExtras, final Map<String, String> serverExtras) {
        mBannerListener = listener;

        if (extrasAreValid(serverExtras)) {
            final String adUnit = serverExtras.get(AD_UNIT_KEY);
            // The layout exists before any ad does and is only handed up through onBannerLoaded
            // once a native ad has been rendered into it.
            mView = new BannerLayout(context, adUnit);
        } else {
            mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    @Override
    protected void onInvalidate() {
        // Detaches the view and destroys the MoPubNative request, so that no later callback
        // reaches mBannerListener.
        Views.removeFromParent(mView);

        // mMoPubNative is null when the extras were invalid, since only the BannerLayout
        // constructor sets it.
        if (mMoPubNative != null) {
            mMoPubNative.destroy();
        }
    }

    /*
     * Validates that the ad unit extra required to load an ad is present.
     */
    private boolean extrasAreValid(Map<String, String> serverExtras) {
        return serverExtras.containsKey(AD_UNIT_KEY);
    }

    /**
     * An inner class, so its callbacks can reach mBannerListener and set mMoPubNative of the
     * enclosing banner.
     */
    public class BannerLayout extends LinearLayout implements MoPubNative.MoPubNativeEventListener, MoPubNative.MoPubNativeNetworkListener {

        public BannerLayout(final Context context, final String adUnit) {
            super(context);

            // Only these four assets are requested, matching the title, text, icon and
            // call-to-action ids that the view binder later fills.
            final EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                    RequestParameters.NativeAdAsset.TITLE,
                    RequestParameters.NativeAdAsset.TEXT,
                    RequestParameters.NativeAdAsset.ICON_IMAGE,
                    RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT
            );

            final RequestParameters params = new RequestParameters.Builder()
                    .desiredAssets(desiredAssets)
                    .build();

            final MoPubNative moPubNative = new MoPubNative(context, adUnit, this);
            moPubNative.setNativeEventListener(this);
            moPubNative.makeRequest(params);
            mMoPubNative = moPubNative;
        }

        // MoPub listeners

        @Override
        public void onNativeLoad(final NativeResponse response) {
            final Context context = getContext();

            // The icon and title ids come from com.telratro.nafy.R and the rest from the app's R.
            // All of them must match views in the inflated layout.
            final ViewBinder viewBinder = new ViewBinder.Builder(R.layout.banner_native)
                    .iconImageId(com.telratro.nafy.R.id.icon)
                    .daaIconImageId(R.id.daa)
                    .titleId(com.telratro.nafy.R.id.title)
                    .textId(R.id.description)
                    .callToActionId(R.id.action)
                    .build();

            final AdapterHelper helper = new AdapterHelper(context, 0, 3);
            final View layout = helper.getAdView(null, this, response, viewBinder, null);
            // The rendered ad spans the layout's width and keeps its own height; then the whole
            // layout, not the inner view, is reported as the banner.
            addView(layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            mBannerListener.onBannerLoaded(this);
        }

        @Override
        public void onNativeFail(final NativeErrorCode errorCode) {
            // The native error code is dropped, so every failure becomes a network no-fill.
            mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }

        /**
         * Impressions are not forwarded; the banner listener gets only load, failure and click
         * events from this layout.
         */
        @Override
        public void onNativeImpression(final View view) {

        }

        @Override
        public void onNativeClick(final View view) {
            mBannerListener.onBannerClicked();
        }

    }

}
