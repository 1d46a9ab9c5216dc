package com.google.android.libraries.cast.companionlibrary.cast;

import android.content.Context;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.libraries.cast.companionlibrary.cast.a.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Cast Companion Library (not served by any registry), under the names the code
 * calls: the one cast manager of the app. The device records the media it is asked to play.
 */
public class VideoCastManager extends d_2 {

    private static VideoCastManager instance;

    private int features;
    private final List<c_2> consumers = new ArrayList<>();
    private MediaInfo media;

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
     * Adds a listener of the cast device.
     */
    public void a(c_2 consumer) {
        consumers.add(consumer);
    }

    /**
     * Removes a listener of the cast device.
     */
    public void removeVideoCastConsumer(c_2 consumer) {
        consumers.remove(consumer);
    }

    /**
     * Disconnects from the cast device; the listeners hear of it.
     */
    public void q() {
        if (connected) {
            connected = false;
            media = null;
            for (c_2 consumer : consumers) {
                consumer.b();
            }
        }
    }

    /**
     * Sends the media to the connected device.
     */
    public void startVideoCastControllerActivity(Context context, MediaInfo mediaInfo, int position, boolean shouldStart) {
        if (connected) {
            media = mediaInfo;
        }
    }
}
