/*
 * Turns an embed page from the host into an RTMP command line. k1, k2 and the player SWF path are
 * scraped from the embed page. An edge lookup keyed by k1_k2 then supplies the server and token
 * for the rtmp URL. The returned string joins that URL with playpath, swfUrl and pageUrl options
 * separated by spaces. An optional referer is put on the client before the page is fetched.
 */
package com.telratro.vihosts;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VaughnLiveHost extends HttpResolver {

    public static String getName() {
        return "VaughnLive";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(VaughnLivePatterns.vaughnUrlPattern, url);
    }

    @Override
    public VideoResult resolve(String url, String referer) throws Exception {
        Video video = new Video();
        if (referer != null) {
            client.putParam("Referer", referer);
        }

        String html = client.getText(url);

        Matcher k1Matcher = RegexUtils.findOrThrow(VaughnLivePatterns.k1Pattern, html);
        Matcher k2Matcher = RegexUtils.findOrThrow(VaughnLivePatterns.k2Pattern, html);
        Matcher embedSwfMatcher = RegexUtils.findOrThrow(VaughnLivePatterns.embedSwfPattern, html);

        String k1 = k1Matcher.group(1);
        String k2 = k2Matcher.group(1);
        String swfUrl = "http://vaughnlive.tv" + embedSwfMatcher.group(1);

        String streamUrl = buildRtmpUrl(k1, k2);
        // For k1=abc and k2=42, playpath is abc_42, the same key that buildRtmpUrl used for the
        // edge lookup.
        video.url = streamUrl + " playpath=" + k1 + "_" + k2 + " swfUrl=" + swfUrl + " pageUrl=" + url;
        video.referer = url;

        return VideoResult.fromVideo(video);
    }

    private String buildRtmpUrl(String k1, String k2) throws Exception {
        String edgeUrl = String.format("http://mvn.vaughnsoft.net/video/edge/%s_%s", k1, k2);
        String edgeHtml = client.getText(edgeUrl);

        Matcher streamMatcher = RegexUtils.findOrThrow(VaughnLivePatterns.streamPattern, edgeHtml);
        return "rtmp://" + streamMatcher.group(1) + "/" + k1 + "?" + streamMatcher.group(2);
    }

    static class VaughnLivePatterns {
        public static final Pattern vaughnUrlPattern = Pattern.compile("http://((www\\.)*)(vaughnlive\\.tv)/embed/video/(.+)");

        public static final Pattern embedSwfPattern = Pattern.compile("embedSWF\\(\"(.+?)\"");
        public static final Pattern streamPattern = Pattern.compile("(.+?);.+\\-(.+)");
        public static final Pattern k1Pattern = Pattern.compile("k1\\s*=\\s*\"(.+?)\"");
        public static final Pattern k2Pattern = Pattern.compile("k2\\s*=\\s*\"(.+?)\"");
    }
}
