/*
 * Builds a stream locator for an embed page by reading two quoted values from its script. resolve
 * sends baseUrl as Referer and fetches the page. It joins the streamer value, the file value as
 * playpath, a fixed player swf URL and the page URL into one space-separated string.
 */
package com.telratro.vihosts;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TuTeleHdResolver extends HttpResolver {

    static class TuTeleHdPatterns {
        public static final Pattern hostPattern = Pattern.compile("http://((www\\.)*)tutelehd\\.com/embed/embed\\.php(.+)");
        /**
         * Both patterns expect single-quoted arguments separated by a comma and exactly one space,
         * as in 'file', 'x'; other spacing is not matched.
         */
        public static final Pattern filePattern = Pattern.compile("'file', '(.+?)'");
        public static final Pattern streamerPattern = Pattern.compile("'streamer', '(.+?)'");
    }

    public static String getName() {
        return "TuTeleHD";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(TuTeleHdPatterns.hostPattern, url);
    }

    @Override
    public VideoResult resolve(String originalUrl, String baseUrl) throws Exception {
        final Video video = new Video();

        client.putParam("Referer", baseUrl);

        final String data = client.getText(originalUrl);
        final Matcher fileMatcher = RegexUtils.findOrThrow(TuTeleHdPatterns.filePattern, data);
        final Matcher streamerMatcher = RegexUtils.findOrThrow(TuTeleHdPatterns.streamerPattern, data);
        final String file = String.format("playpath=%s", fileMatcher.group(1));
        final String streamer = streamerMatcher.group(1);
        final String swfUrl = String.format("swfUrl=http://tutelehd.com/player.swf");
        video.pageUrl = originalUrl;
        // For streamer S and file F the result reads S playpath=F swfUrl=... pageUrl= followed by
        // the original URL.
        video.url = String.format("%s %s %s pageUrl=%s", streamer, file, swfUrl, originalUrl);
        return VideoResult.fromVideo(video);
    }
}
