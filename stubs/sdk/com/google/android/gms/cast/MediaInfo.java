package com.google.android.gms.cast;

/**
 * Stand-in for play-services-cast (not served by any registry): a media item sent to a cast
 * device.
 */
public class MediaInfo {

    public static final int STREAM_TYPE_BUFFERED = 1;
    public static final int STREAM_TYPE_LIVE = 2;
}
