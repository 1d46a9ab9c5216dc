package com.telratro.videoviewcompat;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform's video view, whose setVideoURI(Uri, headers), which sends request headers with
 * the video, is public from Android 5.0 on.
 */
public class VideoView extends android.widget.VideoView {

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
