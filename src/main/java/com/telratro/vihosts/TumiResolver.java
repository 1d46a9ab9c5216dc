/*
 * Resolves a video or embed page through the player setup found in its HTML. A non-embed URL is
 * rewritten to an embed page from its id, and that page is fetched.
 * JwPlayerParser.extractSetupJson pulls the setup object out of it. parsePlaylistOrVideo turns
 * that object into the result, with the embed URL as page URL.
 */
package com.telratro.vihosts;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.parser.JwPlayerParser;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class TumiResolver extends HttpResolver {

    static class TumiPatterns {
        /**
         * videoPattern has no trailing wildcard, and extractVideoId applies it with matches(), so
         * only a bare id path qualifies there. An embed- path cannot match it because - is outside
         * the id characters.
         */
        public static final Pattern videoPattern = Pattern.compile("http://((www\\.)*)tumi\\.tv/([0-9a-zA-Z]+)");
        public static final Pattern embedPattern = Pattern.compile("http://((www\\.)*)tumi\\.tv/embed-([0-9a-zA-Z]+)(.*)\\.html");
    }

    public static String getName() {
        return "Tumi";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(TumiPatterns.videoPattern, url)
            || RegexUtils.matches(TumiPatterns.embedPattern, url);
    }

    @Override
    public VideoResult resolve(String originalUrl, String baseUrl) throws Exception {
        final VideoResult videoResult = new VideoResult();

        if (!RegexUtils.matches(TumiPatterns.embedPattern, originalUrl)) {
            final String videoId = extractVideoId(originalUrl);
            originalUrl = String.format("http://tumi.tv/embed-%s.html", videoId);
        }

        final String data = client.getText(originalUrl);
        final JSONObject setup = JwPlayerParser.extractSetupJson(data);
        return JwPlayerParser.parsePlaylistOrVideo(originalUrl, setup);
    }

    private String extractVideoId(final String url) throws Exception {
        final String videoId;

        Matcher matcher = TumiPatterns.videoPattern.matcher(url);

        // Matching is whole-string. A URL with anything after the id, such as a trailing slash,
        // fails here and then fails embedPattern, ending in a bare Exception.
        if (matcher.matches()) {
            videoId = matcher.group(3);
        } else {
            matcher = TumiPatterns.embedPattern.matcher(url);
            if (!matcher.matches())
                throw new Exception();

            videoId = matcher.group(3);
        }

        return videoId;
    }
}
