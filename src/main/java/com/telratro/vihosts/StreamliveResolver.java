package com.telratro.vihosts;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.models.UrlBuilder;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.parser.JwPlayerParser;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Streamlive.to resolver
 */
public class StreamliveResolver extends HttpResolver {

    static class StreamlivePatterns {

        public static final Pattern urlPattern = Pattern.compile("http://((www\\.)*)streamlive\\.to/embedplayer.+");
    }


    public static String getName() {
        return "Streamlive";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(StreamlivePatterns.urlPattern, url);
    }

    public StreamliveResolver() {
        super("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/45.0.2454.85 Safari/537.36");
    }

    @Override
    public VideoResult resolve(String url, String sourceUrl) throws Exception {
        Video video = new Video();

        //Prepare request headers
        if (sourceUrl != null) {
            client.putParam("Referer", sourceUrl);
        }

        //Fetch jwplayer stream
        UrlBuilder streamUrl = JwPlayerParser.parseStreamFromPage(client, url);
        String token = getToken(url);

        streamUrl.setParam("token", token);

        video.streamUrl = streamUrl.toString();
        video.url = url;

        return VideoResult.fromVideo(video);
    }

    private String getToken(String url) throws Exception {
        // Whole seconds since the epoch. The value serves as the id parameter of the token
        // request.
        long ticks = System.currentTimeMillis() / 1000;
        String tokenUrl = String.format("http://www.streamlive.to/server.php?id=%s", ticks);

        // Removing first keeps a single Referer when one was set in resolve.
        client.removeParam("Referer");
        client.putParam("Referer", url);

        String json = client.getText(tokenUrl);
        // A response without token makes getString throw, so the resolve fails.
        return new JSONObject(json).getString("token");
    }
}
