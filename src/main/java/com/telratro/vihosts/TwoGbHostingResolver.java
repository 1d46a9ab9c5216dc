/*
 * Resolves a video or embed page into a direct file link. A non-embed URL is rewritten to an embed
 * page from its id, and that page is fetched. The first file: "..." value in it becomes the video
 * URL, with the embed URL as page URL.
 */
package com.telratro.vihosts;

import android.net.Uri;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TwoGbHostingResolver extends HttpResolver {

    static class TwoGbHostingPatterns {
        /**
         * Group 3 is the id, which must be followed by a slash and at least one more character.
         */
        public static final Pattern videoPattern = Pattern.compile("http://((www\\.)*)2gb-hosting\\.com/videos/([0-9a-zA-Z]+)/.+");
        public static final Pattern embedPattern = Pattern.compile("http://((www\\.)*)2gb-hosting\\.com/embed\\.php.+");
        /**
         * Optional whitespace may follow file:, and the lazy group ends at the first closing
         * quote.
         */
        public static final Pattern filePattern = Pattern.compile("file:\\s*\"(.+?)\"");
    }

    public static String getName() {
        return "2gb-hosting";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(TwoGbHostingPatterns.videoPattern, url)
            || RegexUtils.matches(TwoGbHostingPatterns.embedPattern, url);
    }

    @Override
    public VideoResult resolve(String originalUrl, String baseUrl) throws Exception {
        final Video video = new Video();

        if (!RegexUtils.matches(TwoGbHostingPatterns.embedPattern, originalUrl)) {
            final String videoId = extractVideoId(originalUrl);
            originalUrl = String.format("http://www.2gb-hosting.com/embed.php?v=%s&resolution=620x350", videoId);
        }

        final String data = client.getText(originalUrl);
        final Matcher matcher = RegexUtils.findOrThrow(TwoGbHostingPatterns.filePattern, data);

        video.pageUrl = originalUrl;
        video.url = matcher.group(1);

        return VideoResult.fromVideo(video);
    }

    /**
     * The id comes from Uri rather than a pattern: the v query value for embed.php URLs, otherwise
     * path segment 1. A path of /videos/abc/name has segments videos, abc and name, so the id is
     * abc.
     */
    private String extractVideoId(final String url) {
        final Uri uri = Uri.parse(url);
        final String videoId;
        if (url.contains("embed.php")) {
            videoId = uri.getQueryParameter("v");
        } else {
            videoId = uri.getPathSegments().get(1);
        }

        return videoId;
    }
}
