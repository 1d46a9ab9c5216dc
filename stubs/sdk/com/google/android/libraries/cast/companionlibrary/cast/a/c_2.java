package com.google.android.libraries.cast.companionlibrary.cast.a;

/**
 * Stand-in for the Cast Companion Library (not served by any registry), under the names the code
 * calls: what hears from the cast manager.
 */
public interface c_2 {

    /**
     * The cast device was disconnected.
     */
    void b();
}
