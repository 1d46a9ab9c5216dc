/*
 * Decides whether a source URL can go straight to a cast device: it needs an http or https scheme
 * and must not end in a blocked extension.
 */
package com.telratro.mediadroid.cast;

import android.net.Uri;

import com.telratro.mediadroid.util.UrlUtils;

import java.util.Arrays;
import java.util.List;

public class CastUrls {

    private static final List<String> blockedExtensions = Arrays.asList("flv", "m3u8", "mkv");
    private static final List<String> httpSchemes = Arrays.asList("http", "https");

    public static boolean isDirectPlayable(String src) {
        try {
            String extension = UrlUtils.getFileExtension(src);
            if (blockedExtensions.contains(extension)) {
                return false;
            }
        } catch (Exception e) {
            return true;
        }
        return true;
    }

    public static boolean isHttpUrl(String src) {
        Uri uri = Uri.parse(src);
        String scheme = uri.getScheme();
        // Uri.getScheme returns null for a string with no scheme, such as "video.mp4", which is
        // then not an HTTP URL; the match is case-sensitive.
        return scheme != null && httpSchemes.contains(scheme);
    }

    public static boolean isCastable(String src) {
        return isDirectPlayable(src) && isHttpUrl(src);
    }

}
