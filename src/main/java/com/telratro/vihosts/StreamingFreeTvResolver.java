package com.telratro.vihosts;

import android.net.Uri;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class StreamingFreeTvResolver extends HttpResolver {

    static class StreamingFreeTvPatterns {

        /**
         * Group 1 is the channel name for /ver/ links. Embed links carry it in the channel query
         * parameter instead.
         */
        public static final Pattern verPattern = Pattern.compile("http://privado\\.streamingfreetv\\.net/ver/(.+)");
        public static final Pattern embedPattern = Pattern.compile("http://privado\\.streamingfreetv\\.net/embed/embed\\.php.+");
        public static final Pattern filePattern = Pattern.compile("file=([^&]+)");
        public static final Pattern streamerPattern = Pattern.compile("streamer=([^&]+)");
    }

    public static String getName() {
        return "StreamingFreeTv";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(StreamingFreeTvPatterns.verPattern, url) ||
                RegexUtils.matches(StreamingFreeTvPatterns.embedPattern, url);
    }

    @Override
    public VideoResult resolve(String url, String referer) throws Exception {
        Video video = new Video();

        // Both link forms are reduced to the channel, and the embed URL is rebuilt with a fixed
        // 500x380 size.
        String channel = getChannelId(url);
        String embedUrl = String.format("http://privado.streamingfreetv.net/embed/embed.php?channel=%s&w=500&h=380", channel);
        String verUrl = String.format("http://privado.streamingfreetv.net/ver/%s", channel);
        // The embed page is requested as if opened from the matching /ver/ page.
        client.putParam("Referer", verUrl);

        String pageHtml = client.getText(embedUrl);
        Document document = Jsoup.parse(pageHtml);
        Elements movieElements = document.select("param[name=movie]");
        Elements flashVarsElements = document.select("param[name=flashvars]");

        // Elements.attr returns the first match or "". A missing flashvars param leaves an empty
        // string, and the lookups below then throw.
        String flashVars = flashVarsElements.attr("value");
        String flashUrl = movieElements.attr("value");

        Matcher fileMatcher = RegexUtils.findOrThrow(StreamingFreeTvPatterns.filePattern, flashVars);
        Matcher streamerMatcher = RegexUtils.findOrThrow(StreamingFreeTvPatterns.streamerPattern, flashVars);

        video.url = url;
        video.streamUrl = streamerMatcher.group(1) + " playpath=" + fileMatcher.group(1) + " swfUrl=" + flashUrl + " pageUrl=" + embedUrl;

        return VideoResult.fromVideo(video);
    }

    private String getChannelId(String url) throws Exception {
        Matcher matcher = StreamingFreeTvPatterns.verPattern.matcher(url);
        if (matcher.matches()) {
            return matcher.group(1);
        } else {
            Uri uri = Uri.parse(url);
            String channel = uri.getQueryParameter("channel");

            if (channel == null) {
                throw new Exception();
            }

            return channel;
        }
    }
}
