package com.telratro.nafy;

import android.content.Context;

/**
 * Entry point of the maker's notice library. Its callers start it with the main screen and use
 * nothing else of it; what it set up is not part of this tree, so starting it does nothing here.
 */
public class Nafy {

    public static void init(Context context) {
    }
}
