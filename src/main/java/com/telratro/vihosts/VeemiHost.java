/*
 * Builds an RTMP command line for the host with no network request. The v query value of a watch
 * or embed URL becomes the stream name under a fixed application, with fixed tcUrl and swfUrl and
 * the page as pageUrl.
 */
package com.telratro.vihosts;

import com.telratro.vihosts.base.AsyncResolver;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VeemiHost extends AsyncResolver {

    public static String getName() {
        return "Veemi";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(VeemiPatterns.veemiWatchPattern, url) ||
                RegexUtils.matches(VeemiPatterns.veemiEmbedPattern, url);
    }

    @Override
    public VideoResult resolve(String url, String referer) throws Exception {
        Video video = new Video();

        // [^&]+ stops at the next parameter, so for ...embed.php?v=abc&w=1 the stream name is abc.
        // resolve reads only the URL string, never the page.
        Matcher matcher = RegexUtils.findOrThrow(VeemiPatterns.videoIdPattern, url);

        video.referer = url;
        video.url = "rtmp://live.veemi.com/vlb/" +
                matcher.group(1) +
                " tcUrl=rtmp://live.veemi.com/vlb" +
                " swfUrl=http://www.veemi.com/player/player-licensed.swf" +
                " pageUrl=" + url;

        return VideoResult.fromVideo(video);
    }

    static class VeemiPatterns {
        public static final Pattern veemiWatchPattern = Pattern.compile("http://((www\\.)*)veemi\\.com/watch(.+)");
        public static final Pattern veemiEmbedPattern = Pattern.compile("http://((www\\.)*)veemi\\.com/embed\\.php(.+)");

        public static final Pattern videoIdPattern = Pattern.compile("v=([^&]+)");
    }
}
