package com.google.android.libraries.cast.companionlibrary.cast.callbacks;

/**
 * Stand-in for the Cast Companion Library (not served by any registry): a listener of the cast
 * manager that ignores what it does not override.
 */
public class VideoCastConsumerImpl implements VideoCastConsumer {

    @Override
    public void onDisconnected() {
    }
}
