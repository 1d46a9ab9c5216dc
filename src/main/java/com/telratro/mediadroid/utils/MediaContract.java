package com.telratro.mediadroid.utils;

import android.net.Uri;

import com.telratro.mediadroid.providers.Provider;

/**
 * The app's local videos, through its ContentProvider: path, title and duration in milliseconds.
 */
public class MediaContract {

    public static final Uri CONTENT_URI = Provider.buildUri("media_entries");
}
