/*
 * Resolves a file page or embed page into a direct file link. A non-embed URL is rewritten to a
 * fixed-size embed page built from its id. That page is fetched and passed through
 * PackerDecoder.unpack. The first file: "..." value in the result becomes the video URL, with the
 * embed URL as page URL.
 */
package com.telratro.vihosts;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.parser.PackerDecoder;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TheFileResolver extends HttpResolver {

    static class TheFilePatterns {
        public static final Pattern videoPattern = Pattern.compile("http://((www\\.)*)thefile\\.me/([0-9a-zA-Z]+).*");
        /**
         * Group 3 of both patterns is the alphanumeric id. The embed form requires embed- directly
         * after the host and a .html ending.
         */
        public static final Pattern embedPattern = Pattern.compile("http://((www\\.)*)thefile\\.me/embed-([0-9a-zA-Z]+).*\\.html");
        public static final Pattern filePattern = Pattern.compile("file:\\s*\"(.+?)\"");
    }

    public static String getName() {
        return "TheFile";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(TheFilePatterns.videoPattern, url)
            || RegexUtils.matches(TheFilePatterns.embedPattern, url);
    }

    @Override
    public VideoResult resolve(String originalUrl, String baseUrl) throws Exception {
        final Video video = new Video();

        // Embed URLs are used as they are. Any other URL, for example a path of /abc123/name,
        // yields id abc123 and the embed page for it.
        if (!RegexUtils.matches(TheFilePatterns.embedPattern, originalUrl)) {
            final String videoId = extractFileId(originalUrl);
            originalUrl = String.format("http://thefile.me/embed-%s-910x405.html", videoId);
        }

        String data = client.getText(originalUrl);
        data = PackerDecoder.unpack(data);

        // Optional whitespace may follow file:. The lazy group ends at the first closing quote, so
        // the link is the text up to that quote.
        final Matcher matcher = RegexUtils.findOrThrow(TheFilePatterns.filePattern, data);
        video.pageUrl = originalUrl;
        video.url = matcher.group(1);
        return VideoResult.fromVideo(video);
    }

    private String extractFileId(final String url) throws Exception {
        final String fileId;

        Matcher matcher = TheFilePatterns.videoPattern.matcher(url);

        if (matcher.find()) {
            fileId = matcher.group(3);
        } else {
            matcher = TheFilePatterns.embedPattern.matcher(url);
            if (!matcher.find())
                throw new Exception();

            fileId = matcher.group(3);
        }

        return fileId;
    }
}
