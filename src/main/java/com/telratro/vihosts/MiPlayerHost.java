/*
 * Turns a channel or embed link into one stream video with a token attached. resolve builds the
 * embed player URL from the channel's id query parameter when needed and fetches a token with the
 * embed URL as referer. JwPlayerParser then reads the stream from the embed page, and the token is
 * added as a query parameter. The Referer header lives on the shared client: fetchToken clears it
 * both before and after its request.
 */
package com.telratro.vihosts;

import android.net.Uri;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.models.UrlBuilder;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.parser.JwPlayerParser;
import com.telratro.vihosts.parser.LooseJson;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Pattern;

public class MiPlayerHost extends HttpResolver {

    public static String getName() {
        return "MiPlayer";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(MiPlayerPatterns.channelPattern, url)
                || RegexUtils.matches(MiPlayerPatterns.embedPattern, url);
    }

    @Override
    public VideoResult resolve(String url, String postData) throws Exception {
        Video video = new Video();
        // Resolve the original embed url from the channel one
        if (!RegexUtils.matches(MiPlayerPatterns.embedPattern, url)) {
            String id = extractId(url);
            url = String.format(
                    "http://miplayer.net/embedplayer.php?width=650&height=400&id=%s&autoplay=true",
                    id);
        }
        // The token must be fetched before the postData referer is set, because fetchToken removes
        // Referer when it finishes. That referer then stays on the client for the page fetch
        // below.
        String token = fetchToken(url);
        // Add required referer header
        if (postData != null) {
            client.putParam("Referer", postData);
        }
        UrlBuilder builder = JwPlayerParser.parseStreamFromPage(client, url);
        builder.setParam("token", token);
        // Build and return the video info
        video.referer = url;
        video.url = builder.toString();
        return VideoResult.fromVideo(video);
    }

    /**
     * Reads the id query parameter with Android's Uri. A link without that parameter throws a bare
     * Exception.
     */
    private String extractId(String url) throws Exception {
        String value = Uri.parse(url).getQueryParameter("id");
        if (value != null) {
            return value;
        }
        throw new Exception();
    }

    /**
     * The id parameter is the current time in milliseconds, so each call requests a distinct URL.
     * The reply is parsed as loose JSON and its token string is returned.
     */
    private String fetchToken(String embedUrl) throws Exception {
        client.removeParam("Referer");
        // Add required referer header
        client.putParam("Referer", embedUrl);
        // Fetch and parse the token using loose JSON
        String content = client.getText("http://miplayer.net/file.php?id=" + System.currentTimeMillis());
        client.removeParam("Referer");
        return LooseJson.parseLooseJson(content).getString(MiPlayerProperties.PROPERTY_TOKEN);
    }

    private static class MiPlayerProperties {

        public static final String PROPERTY_TOKEN = "token";
    }

    static class MiPlayerPatterns {

        public static final Pattern channelPattern
                = Pattern.compile("http://((www\\.)*)miplayer\\.net/channel\\.php(.+)");
        public static final Pattern embedPattern
                = Pattern.compile("http://((www\\.)*)miplayer\\.net/embedplayer\\.php(.+)");
    }
}
