/*
 * Turns a video or embed URL into a stream URL. A non-embed URL becomes a 910x405 embed page, and
 * fixed play and confirm query parameters are appended. The fetched page is unpacked with
 * PackerDecoder, and the first file: "..." value in it is taken as the stream.
 */
package com.telratro.vihosts;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;
import com.telratro.vihosts.parser.PackerDecoder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VidupHost extends HttpResolver {

    public static String getName() {
        return "Vidup";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(VidupPatterns.vidupUrlPattern, url) || RegexUtils.matches(VidupPatterns.vidupEmbedPattern, url);
    }

    @Override
    public VideoResult resolve(String url, String referer) throws Exception {
        Video video = new Video();

        if (!RegexUtils.matches(VidupPatterns.vidupEmbedPattern, url)) {
            String videoId = extractVideoId(url);

            url = String.format("http://vidup.me/embed-%s-910x405.html", videoId);
        }

        // The Referer is set before the query is appended, so it carries no query. The request and
        // the Video's referer do carry it.
        client.putParam("Referer", url);
        url += "?play=1&confirm=Close+Ad+and+Watch+as+Free+User";

        String html = client.getText(url);
        html = PackerDecoder.unpack(html);

        Matcher matcher = RegexUtils.findOrThrow(VidupPatterns.fileUrlPattern, html);

        video.referer = url;
        video.url = matcher.group(1);

        return VideoResult.fromVideo(video);
    }

    /**
     * Group 3 is the id. An embed URL would give "embed" from the plain pattern, so resolve calls
     * this only for non-embed URLs.
     */
    private String extractVideoId(String url) throws Exception {
        Matcher matcher = VidupPatterns.vidupUrlPattern.matcher(url);
        if (matcher.find()) {
            return matcher.group(3);
        }

        Matcher embedMatcher = VidupPatterns.vidupEmbedPattern.matcher(url);
        if (embedMatcher.find()) {
            return embedMatcher.group(3);
        }

        throw new Exception();
    }

    static class VidupPatterns {
        public static final Pattern vidupUrlPattern = Pattern.compile("http://((www\\.)*)vidup\\.me/([0-9a-zA-Z]+).*");
        public static final Pattern vidupEmbedPattern = Pattern.compile("http://((www\\.)*)vidup\\.me/embed-([0-9a-zA-Z]+).*\\.html");
        /**
         * The lazy .+? ends at the first double quote after the opening one, so the captured value
         * holds no quote character.
         */
        public static final Pattern fileUrlPattern = Pattern.compile("file:\\s*\"(.+?)\"");
    }
}
