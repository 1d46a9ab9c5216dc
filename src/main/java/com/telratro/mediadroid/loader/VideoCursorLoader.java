/*
 * A cursor loader over the media contract's content URI that returns duration, path and title for
 * every row, with no selection and the provider's default sort order.
 */
package com.telratro.mediadroid.loader;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.telratro.mediadroid.utils.MediaContract;

public class VideoCursorLoader extends CursorLoader {

    private static final String[] PROJECTION = {
            "duration",
            "path",
            "title"
    };

    private static final Uri CONTENT_URI = MediaContract.CONTENT_URI;

    public VideoCursorLoader(Context context) {
        super(context, CONTENT_URI, PROJECTION, null, null, null);
    }
}
