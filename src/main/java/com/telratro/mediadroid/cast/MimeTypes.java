/*
 * Maps a source URL's file extension to a MIME type for cast media, falling back to video/mp4 when
 * the extension is unknown or can't be read.
 */
package com.telratro.mediadroid.cast;

import com.telratro.mediadroid.util.UrlUtils;

import java.util.HashMap;
import java.util.Map;

public class MimeTypes {

    private static final String DEFAULT_MIME_TYPE = "video/mp4";

    private static final Map<String, String> mimeTypes = new HashMap<>();

    static {
        mimeTypes.put("flv", "video/flv");
        mimeTypes.put("ism", "application/vnd.ms-sstr+xml");
        mimeTypes.put("m3u8", "application/x-mpegURL");
        mimeTypes.put("mp4", DEFAULT_MIME_TYPE);
        mimeTypes.put("mpd", "application/dash+xml");
    }

    public static String getMimeType(String src) {
        // The default survives both an unknown extension (the else branch throws into the empty
        // catch) and a failure inside getFileExtension; e.g. "clip.webm" yields video/mp4 and
        // "live.m3u8" yields application/x-mpegURL.
        String mimeType = DEFAULT_MIME_TYPE;
        try {
            String extension = UrlUtils.getFileExtension(src);
            if (mimeTypes.containsKey(extension)) {
                mimeType = mimeTypes.get(extension);
            } else {
                throw new Exception();
            }
        } catch (Exception e) {
        }
        return mimeType;
    }

}
