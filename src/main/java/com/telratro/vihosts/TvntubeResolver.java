/*
 * Maps a page URL onto an embed page of another host and reuses VodlockerResolver.resolve for it.
 * The id comes from the first path segment, loses its first character and is placed into a
 * fixed-size embed URL.
 */
package com.telratro.vihosts;

import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TvntubeResolver extends VodlockerResolver {

    static class TvntubePatterns {
        public static final Pattern videoPattern = Pattern.compile("http://((www\\.)*)tvntube\\.com/([0-9a-zA-Z]+).*");
    }

    public static String getName() {
        return "Tvntube";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(TvntubePatterns.videoPattern, url);
    }

    @Override
    public VideoResult resolve(final String originalUrl, final String baseUrl) throws Exception {
        final String embedUrl;
        // The first character of the id is dropped for the Vodlocker embed
        final String videoId = extractVideoId(originalUrl).substring(1);
        // A path id of x12ab gives embed id 12ab. A one-character id leaves an empty id in the
        // URL.
        embedUrl = String.format("http://vodlocker.com/embed-%s-1046x562.html", videoId);
        return super.resolve(embedUrl, baseUrl);
    }

    private String extractVideoId(final String url) throws Exception {
        final Matcher matcher = TvntubePatterns.videoPattern.matcher(url);
        // find() takes the first match, and a URL outside the pattern throws a bare Exception.
        if (!matcher.find())
            throw new Exception();

        final String videoId = matcher.group(3);
        return videoId;
    }
}
