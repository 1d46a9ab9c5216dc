/*
 * Turns a channel or embed page into an RTMP command line. A channel URL is first rewritten to the
 * embed page using its file query parameter. The embed page is fetched with the caller's referer,
 * and the player parameters file and streamer, plus the SWF URL, are scraped from it. The result
 * joins streamer with playpath, swfUrl and pageUrl.
 */
package com.telratro.vihosts;

import android.net.Uri;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;
import com.telratro.vihosts.parser.RefererUtils;
import com.telratro.vihosts.parser.SwfParser;

import java.util.regex.Pattern;

public class VerCosasGratisHost extends HttpResolver {

    public static String getName() {
        return "VerCosasGratis";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(VerCosasGratisPatterns.embedUrlPattern, url) ||
                RegexUtils.matches(VerCosasGratisPatterns.channelUrlPattern, url);
    }

    @Override
    public VideoResult resolve(String url, String referer) throws Exception {
        Video video = new Video();

        // Only channel URLs are rewritten, so channel.php?file=foo gives an embed URL with a=foo.
        // If file is absent, getQueryParameter returns null and String.format writes "null" into
        // a.
        if (RegexUtils.matches(VerCosasGratisPatterns.channelUrlPattern, url)) {
            Uri uri = Uri.parse(url);

            String channel = uri.getQueryParameter("file");
            url = String.format("http://vercosasgratis.com/embed.php?a=%s&id=&width=650&height=400&autostart=true&strech=", channel);
        }

        String html = RefererUtils.fetchWithReferer(client, url, referer);

        String file = SwfParser.findParam("file", html);
        String streamer = SwfParser.findParam("streamer", html);
        String swfUrl = SwfParser.findSwfUrl(html);

        // referer and pageUrl both use the embed URL actually fetched, not the original channel
        // URL.
        video.referer = url;
        video.url = streamer + " playpath=" + file +
                " swfUrl=" + swfUrl + " pageUrl=" + url;

        return VideoResult.fromVideo(video);
    }

    static class VerCosasGratisPatterns {
        public static final Pattern embedUrlPattern = Pattern.compile("http://((www\\.)*)vercosasgratis\\.com/embed\\.php.+");
        public static final Pattern channelUrlPattern = Pattern.compile("http://((www\\.)*)vercosasgratis\\.com/channel\\.php.+");
    }
}
