package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the MoPub SDK (not served by any registry): renders a native ad into the layout of
 * a view binder.
 */
public class AdapterHelper {

    private final Context context;

    public AdapterHelper(Context context, int start, int interval) {
        this.context = context;
    }

    /**
     * Unlike MoPub, only the title, text and call-to-action are filled in; no image is loaded and
     * the listener is ignored.
     */
    public View getAdView(View convertView, ViewGroup parent, NativeResponse response, ViewBinder viewBinder,
            MoPubNative.MoPubNativeEventListener listener) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
        BaseForwardingNativeAd ad = response.getNativeAd();
        setText(view, viewBinder.titleId, ad.getTitle());
        setText(view, viewBinder.textId, ad.getText());
        setText(view, viewBinder.callToActionId, ad.getCallToAction());
        ad.prepare(view);
        return view;
    }

    private static void setText(View view, int id, String text) {
        View target = view.findViewById(id);
        if (target instanceof TextView) {
            ((TextView) target).setText(text);
        }
    }
}
