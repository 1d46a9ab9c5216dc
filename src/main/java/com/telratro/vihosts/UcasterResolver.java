/*
 * Supplies RtmpResolver with its getHost and normalizeUrl overrides for channel and embed pages.
 * normalizeUrl leaves embed URLs unchanged. It rewrites any other page URL into a fixed embed path
 * built from the channel name that extractVideoId finds. getHost returns a fixed host name.
 */
package com.telratro.vihosts;

import com.telratro.vihosts.base.RtmpResolver;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UcasterResolver extends RtmpResolver {

    static class UcasterPatterns {
        /**
         * Group 4 is the first path segment. An embed URL also matches here, with group 4 equal to
         * embedplayer.
         */
        public static final Pattern hostPattern = Pattern.compile("http://((www\\.)*)(ucaster\\.eu|embeducaster\\.com)/([^/]+)(.*)");
        public static final Pattern embedPattern = Pattern.compile("http://((www\\.)*)(ucaster\\.eu|embeducaster\\.com)/embedplayer/([^/]+)(.*)");
    }

    public static String getName() {
        return "Ucaster";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(UcasterPatterns.hostPattern, url)
            || RegexUtils.matches(UcasterPatterns.embedPattern, url);
    }

    @Override
    protected String getHost() {
        return "www.ucaster.eu";
    }

    @Override
    protected String normalizeUrl(final String originalUrl) throws Exception {
        String embedUrl = originalUrl;

        if (!RegexUtils.matches(UcasterPatterns.embedPattern, originalUrl)) {
            final String channel = extractVideoId(originalUrl);
            // A channel path of /name becomes /embedplayer/name/1/500/400 on the embed host.
            embedUrl = String.format("http://www.embeducaster.com/embedplayer/%s/1/500/400", channel);
        }

        return embedUrl;
    }

    private String extractVideoId(final String url) throws Exception {
        final String videoId;
        // embedPattern is tried first because an embed URL would also match hostPattern and yield
        // embedplayer as the channel.
        Matcher matcher = UcasterPatterns.embedPattern.matcher(url);
        if (matcher.matches()) {
            videoId = matcher.group(4);
        } else {
            matcher = UcasterPatterns.hostPattern.matcher(url);
            if (!matcher.matches())
                throw new Exception();

            videoId = matcher.group(4);
        }
        return videoId;
    }
}
