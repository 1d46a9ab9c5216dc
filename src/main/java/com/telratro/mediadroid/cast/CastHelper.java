/*
 * Keeps one process-wide VideoCastManager from the Cast companion library and wraps connection
 * checks, starting playback and disconnecting around it. init must run first; until then, or when
 * isCastSupported is false, the manager stays null, isCasting returns false, and castMedia and
 * stopCasting do nothing.
 */
package com.telratro.mediadroid.cast;

import android.content.Context;
import android.os.Build;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;

public class CastHelper {

    private static VideoCastManager castManager;

    public static VideoCastManager getCastManager() {
        return castManager;
    }

    public static void init(Context context) {
        // The default media receiver application id is used, so media goes to the stock receiver
        // rather than a custom one.
        String appName = CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID;
        if (isCastSupported()) {
            // The result goes into the static field, so a second init call replaces the manager
            // every other method reads.
            castManager = VideoCastManager.initialize(context, appName, null, null);
            castManager.enableFeatures(31);
        }
    }

    public static boolean isCastSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean isCasting() {
        VideoCastManager castManager = getCastManager();
        return castManager != null && castManager.isConnected();
    }

    public static void castMedia(Context context, MediaInfo mediaInfo) {
        VideoCastManager castManager = getCastManager();
        if (castManager != null) {
            // Opens the library's controller activity for this media at position 0 and asks it to
            // start playing.
            castManager.startVideoCastControllerActivity(context, mediaInfo, 0, true);
        }
    }

    public static void stopCasting() {
        VideoCastManager castManager = getCastManager();
        if (castManager != null) {
            castManager.disconnect();
        }
    }

}
