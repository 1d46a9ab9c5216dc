package com.google.android.libraries.cast.companionlibrary.cast;

import android.content.Context;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Cast Companion Library (not served by any registry): the one cast manager of
 * the app. The device records the media it is asked to play.
 */
public class VideoCastManager extends BaseCastManager {

    private static VideoCastManager instance;

    private int features;
    private final List<VideoCastConsumer> consumers = new ArrayList<>();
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
    public void enableFeatures(int features) {
        this.features = features;
    }

    /**
     * Whether a cast device is connected.
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * Adds a listener of the cast device.
     */
    public void addVideoCastConsumer(VideoCastConsumer consumer) {
        consumers.add(consumer);
    }

    /**
     * Removes a listener of the cast device.
     */
    public void removeVideoCastConsumer(VideoCastConsumer consumer) {
        consumers.remove(consumer);
    }

    /**
     * Disconnects from the cast device; the listeners hear of it.
     */
    public void disconnect() {
        if (connected) {
            connected = false;
            media = null;
            for (VideoCastConsumer consumer : consumers) {
                consumer.onDisconnected();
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
