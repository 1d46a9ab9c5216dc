/*
 * Extracts a file extension from the last path segment of a url.
 */
package com.telratro.mediadroid.util;

import android.net.Uri;

public class UrlUtils {
    /**
     * The result is the text from the first dot onward, so "movie.part1.mp4?x=1" gives
     * "part1.mp4", and a segment with no dot is returned whole. A url with no path segments makes
     * getLastPathSegment return null, and the method throws.
     */
    public static String getFileExtension(final String url) throws Exception {
        String fragment = Uri.parse(url).getLastPathSegment();
        if (fragment.contains("#")) {
            int index = fragment.indexOf('#');
            fragment = fragment.substring(0, index);
        }
        if (fragment.contains("?")) {
            int index = fragment.indexOf('?');
            fragment = fragment.substring(0, index);
        }
        return fragment.substring(fragment.indexOf('.') + 1);
    }
}
