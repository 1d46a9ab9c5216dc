package com.google.android.libraries.cast.companionlibrary.cast;

import android.content.Context;

import com.google.android.gms.cast.MediaInfo;

/**
 * Stand-in for the Cast Companion Library (not served by any registry), under the names the code
 * calls: the one cast manager of the app.
 */
public class VideoCastManager extends d_2 {

    private static VideoCastManager instance;

    private int features;
    private boolean connected;

    public static synchronized VideoCastManager initialize(Context context, String applicationId,
            Class<?> targetActivity, String dataNamespace) {
        if (instance == null) {
            instance = new VideoCastManager();
        }
        return instance;
    }

    /**
     * Enables the features given as flags.
     */
    public void c(int features) {
        this.features = features;
    }

    /**
     * Whether a cast device is connected.
     */
    public boolean g() {
        return connected;
    }

    /**
     * Disconnects from the cast device.
     */
    public void q() {
        connected = false;
    }

    public void startVideoCastControllerActivity(Context context, MediaInfo mediaInfo, int position, boolean shouldStart) {
    }
}
