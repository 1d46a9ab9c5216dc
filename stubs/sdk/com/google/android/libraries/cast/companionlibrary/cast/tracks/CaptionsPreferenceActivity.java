package com.google.android.libraries.cast.companionlibrary.cast.tracks;

import android.app.Activity;

/**
 * Stand-in for the Cast Companion Library (not served by any registry): the screen of the caption
 * settings for cast devices.
 */
public class CaptionsPreferenceActivity extends Activity {
}
