package com.mopub.common.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the MoPub SDK (not served by any registry): view helpers.
 */
public class Views {

    /**
     * Detaches the view from its parent; null or a detached view is left alone.
     */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
