package com.telratro.vihosts;

import com.telratro.vihosts.base.TcommResolver;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Streamify resolver
 */
public class StreamifyResolver extends TcommResolver {

    static class StreamifyPatterns {

        /**
         * Group 4 is the video id. Groups 1 to 3 are the optional www prefix and the host.
         */
        public static final Pattern urlPattern = Pattern.compile("http://((www\\.)*)(streamify\\.tv|streamifyplayer\\.com)/([a-zA-Z0-9-_]+)");
        public static final Pattern embedPlayerPattern = Pattern.compile("http://((www\\.)*)(streamify\\.tv|streamifyplayer\\.com)/embedplayer/([^/]+)(.*)");
    }


    public static String getName() {
        return "Streamify";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(StreamifyPatterns.urlPattern, url) ||
                RegexUtils.matches(StreamifyPatterns.embedPlayerPattern, url);
    }

    @Override
    protected String getHost() {
        return "www.streamify.tv";
    }

    @Override
    protected String getTcomm() {
        // Sent as-is.
        return "keGoVidishStambolSoseBardovci;TRUE";
    }

    @Override
    protected String normalizeUrl(String url) throws Exception {
        if (!RegexUtils.matches(StreamifyPatterns.embedPlayerPattern, url)) {
            String id = extractId(url);
            url = String.format("http://www.streamify.tv/embedplayer/%s/1/730/420", id);
        }

        return url;
    }

    private String extractId(String url) throws Exception {
        Matcher matcher = StreamifyPatterns.urlPattern.matcher(url);
        if (matcher.matches()) {
            return matcher.group(4);
        }

        matcher = StreamifyPatterns.embedPlayerPattern.matcher(url);
        if (matcher.matches()) {
            return matcher.group(4);
        }

        throw new Exception();
    }

}
