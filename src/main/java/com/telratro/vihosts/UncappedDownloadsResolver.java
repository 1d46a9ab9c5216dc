/*
 * Resolves a video or embed page into a direct file link. A non-embed URL is rewritten to a
 * fixed-size embed page from its id. The page is fetched and passed through PackerDecoder.unpack.
 * The src of the first divx-typed element in the result becomes the video URL, with the embed URL
 * as page URL.
 */
package com.telratro.vihosts;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.parser.PackerDecoder;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UncappedDownloadsResolver extends HttpResolver {

    static class UncappedDownloadsPatterns {
        public static final Pattern videoPattern = Pattern.compile("http://((www\\.)*)uncapped-downloads\\.com/([0-9a-zA-Z]+).*");
        /**
         * Group 3 is the id in both patterns. The embed form requires embed- right after the host
         * and a .html ending.
         */
        public static final Pattern embedPattern = Pattern.compile("http://((www\\.)*)uncapped-downloads\\.com/embed-([0-9a-zA-Z]+).*\\.html");
        /**
         * The type attribute must come before src, separated only by optional whitespace. The lazy
         * group stops at the next quote.
         */
        public static final Pattern divxSourcePattern = Pattern.compile("type=\"video/divx\"\\s*src=\"(.+?)\"");
    }

    public static String getName() {
        return "Uncapped-Downloads";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(UncappedDownloadsPatterns.videoPattern, url)
            || RegexUtils.matches(UncappedDownloadsPatterns.embedPattern, url);
    }

    @Override
    public VideoResult resolve(String originalUrl, String baseUrl) throws Exception {
        final Video video = new Video();

        if (!RegexUtils.matches(UncappedDownloadsPatterns.embedPattern, originalUrl)) {
            final String videoId = extractVideoId(originalUrl);
            // For a path of /abc123/name, videoPattern yields abc123, and the page fetched becomes
            // embed-abc123-640x360.html on the same host.
            originalUrl = String.format("http://uncapped-downloads.com/embed-%s-640x360.html", videoId);
        }

        String data = client.getText(originalUrl);
        data = PackerDecoder.unpack(data);

        final Matcher matcher = RegexUtils.findOrThrow(UncappedDownloadsPatterns.divxSourcePattern, data);
        video.pageUrl = originalUrl;
        video.url = matcher.group(1);
        return VideoResult.fromVideo(video);
    }

    private String extractVideoId(final String url) throws Exception {
        // find() takes the first videoPattern match. embedPattern is tried only when that finds
        // none, and a miss on both throws a bare Exception.
        Matcher matcher = UncappedDownloadsPatterns.videoPattern.matcher(url);

        final String videoId;
        if (matcher.find()) {
            videoId = matcher.group(3);
        } else {
            matcher = UncappedDownloadsPatterns.embedPattern.matcher(url);
            if (!matcher.find())
                throw new Exception();

            videoId = matcher.group(3);
        }

        return videoId;
    }
}
