package com.google.android.libraries.cast.companionlibrary.cast.a;

/**
 * Stand-in for the Cast Companion Library (not served by any registry), under the names the code
 * calls: a listener of the cast manager that ignores what it does not override.
 */
public class d_2 implements c_2 {

    @Override
    public void b() {
    }
}
