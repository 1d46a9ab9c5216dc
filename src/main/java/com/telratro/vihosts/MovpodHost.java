/*
 * Resolves a page or embed link from one host by fetching it as given, with no rewriting. The
 * first double-quoted http value after file: becomes the video URL, with the fetched page as
 * referer.
 */
package com.telratro.vihosts;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MovpodHost extends HttpResolver {

    public static String getName() {
        return "Movpod";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(MovpodPatterns.hostPattern, url)
                || RegexUtils.matches(MovpodPatterns.embedPattern, url);
    }

    @Override
    public VideoResult resolve(String url, String postData) throws Exception {
        Video video = new Video();
        // Fetch and extract the source
        String content = client.getText(url);
        // Needs at least one whitespace after file: and a value starting with http. A page without
        // this makes findOrThrow throw.
        Matcher matcher = RegexUtils.findOrThrow(MovpodPatterns.sourcePattern, content);
        // Build video information
        video.referer = url;
        video.url = matcher.group(1);
        return VideoResult.fromVideo(video);
    }

    static class MovpodPatterns {

        /**
         * Embed links also match this pattern, since the id class stops at the hyphen and .*
         * consumes the rest.
         */
        public static final Pattern hostPattern
                = Pattern.compile("http://((www\\.)*)movpod.in/([0-9a-zA-Z]+).*");
        public static final Pattern embedPattern
                = Pattern.compile("http://((www\\.)*)movpod.in/embed-([0-9a-zA-Z]+).*\\.html");
        public static final Pattern sourcePattern
                = Pattern.compile("file:\\s+\"(http.+?)\"");
    }
}
