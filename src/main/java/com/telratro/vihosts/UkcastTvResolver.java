/*
 * Builds a stream locator for a channel or embed page without any network request. resolve reads
 * the u query parameter and uses it as the playpath after a fixed redirect server. A fixed swf URL
 * and the original page URL follow it.
 */
package com.telratro.vihosts;

import android.net.Uri;

import com.telratro.vihosts.base.AsyncResolver;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Pattern;

public class UkcastTvResolver extends AsyncResolver {

    static class UkcastPatterns {
        /**
         * Both forms need at least one character after .php, and resolve reads both the same way,
         * through the u parameter.
         */
        public static final Pattern videoPattern = Pattern.compile("http://((www\\.)*)ukcast\\.tv/channel\\.php(.+)");
        public static final Pattern embedPattern = Pattern.compile("http://((www\\.)*)ukcast\\.tv/embed\\.php(.+)");
    }

    public static String getName() {
        return "Ukcast";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(UkcastPatterns.videoPattern, url)
            || RegexUtils.matches(UkcastPatterns.embedPattern, url);
    }

    @Override
    public VideoResult resolve(String originalUrl, String baseUrl) throws Exception {
        final Video video = new Video();

        final String user = extractUserParam(originalUrl);
        video.pageUrl = originalUrl;
        video.url = String.format("rtmpe://strm.ukcast.tv/redirect playpath=%s swfUrl=http://ukcast.tv/player//player.swf pageUrl=%s", user, originalUrl);

        return VideoResult.fromVideo(video);
    }

    /**
     * Uri.getQueryParameter gives null when u is absent, and String.format then writes
     * playpath=null into the locator.
     */
    private String extractUserParam(final String url) throws Exception {
        final Uri uri = Uri.parse(url);
        final String user = uri.getQueryParameter("u");
        return user;
    }
}
