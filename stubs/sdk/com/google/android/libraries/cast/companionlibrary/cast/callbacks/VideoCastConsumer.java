package com.google.android.libraries.cast.companionlibrary.cast.callbacks;

/**
 * Stand-in for the Cast Companion Library (not served by any registry): what hears from the cast
 * manager.
 */
public interface VideoCastConsumer {

    /**
     * The cast device was disconnected.
     */
    void onDisconnected();
}
