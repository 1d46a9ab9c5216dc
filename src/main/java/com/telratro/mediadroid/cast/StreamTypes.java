/*
 * Picks the MediaInfo stream type for a source from its file extension.
 */
package com.telratro.mediadroid.cast;

import com.google.android.gms.cast.MediaInfo;
import com.telratro.mediadroid.util.UrlUtils;

import java.util.Arrays;
import java.util.List;

public class StreamTypes {

    private static final List<String> adaptiveExtensions = Arrays.asList("ism", "m3u8", "mpd");

    public static int getStreamType(String src) {
        // ism, m3u8 and mpd sources are reported as STREAM_TYPE_LIVE; all others, including
        // sources whose extension can't be read, as STREAM_TYPE_BUFFERED.
        return isAdaptiveStream(src)
                ? MediaInfo.STREAM_TYPE_LIVE
                : MediaInfo.STREAM_TYPE_BUFFERED;
    }

    public static boolean isAdaptiveStream(String src) {
        try {
            String extension = UrlUtils.getFileExtension(src);
            return adaptiveExtensions.contains(extension);
        } catch (Exception e) {
            return false;
        }
    }

}
