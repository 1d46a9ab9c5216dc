package com.telratro.nafy;

import android.content.Context;

/**
 * Stand-in for the maker's notice library (not in this tree): its callers start it with the main
 * screen and use nothing else of it, so this starts nothing.
 */
public class Nafy {

    public static void init(Context context) {
    }
}
