/*
 * Builds an RTMP stream description for a live channel page. resolve reads the channel from the ch
 * query parameter and fetches the page with an optional referer. It takes the argument of the
 * first dec("...") call on the page and XOR-decodes that text into the server host. The result is
 * a single string: the rtmp URL followed by space-separated playpath, swfUrl and pageUrl options.
 */
package com.telratro.vihosts;

import android.net.Uri;
import android.text.TextUtils;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Pattern;

public class MicastHost extends HttpResolver {

    public static String getName() {
        return "Micast";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(MicastPatterns.hostPattern, url);
    }

    @Override
    public VideoResult resolve(String url, String postData) throws Exception {
        Video video = new Video();
        // Extract the channel id
        String channel = getChannel(url);
        // Add required referer header
        if (!TextUtils.isEmpty(postData)) {
            client.putParam("Referer", postData);
        }
        // Fetch and decode host
        String content = client.getText(url);
        // Group 1 is the shortest quoted text inside the first dec("...") call, which is still
        // encoded at this point.
        content = RegexUtils.findOrThrow(MicastPatterns.decodePattern, content).group(1);
        content = decode(content);
        // Build the stream url
        video.referer = url;
        video.url = String.format("rtmp://%s:443/liveedge", content)
                + " playpath=" + channel
                + " swfUrl=http://micast.tv/jwplayer/jwplayer.flash.swf"
                + " pageUrl=" + url;
        return VideoResult.fromVideo(video);
    }

    /**
     * Each output char is the input char XOR '{', so the length is unchanged and an empty input
     * gives an empty string. Applying decode twice returns the input.
     */
    private String decode(String data) {
        String result = "";
        char[] charArray = data.toCharArray();
        // XOR every char with 0x7b
        for (char c : charArray) {
            result += (char) (c ^ '{');
        }
        return result;
    }

    /**
     * Returns null when the URL has no ch parameter.
     */
    private String getChannel(String url) {
        return Uri.parse(url).getQueryParameter("ch");
    }

    static class MicastPatterns {

        public static final Pattern hostPattern
                = Pattern.compile("http://((www\\.)*)micast\\.tv/.+?\\.php.+");
        public static final Pattern decodePattern
                = Pattern.compile("dec\\(\"(.+?)\"\\)");
    }
}
