package com.telratro.vihosts;

import android.net.Uri;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.parser.LooseJson;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Stream4u resolver
 */
public class Stream4uResolver extends HttpResolver {

    static class Stream4uPatterns {

        /**
         * Page links are fetched as-is. Embed links are rewritten to the channel details page.
         */
        public static final Pattern pagePattern = Pattern.compile("http://((www\\.)*)stream4u\\.eu/\\?(.+)");
        public static final Pattern embedPhpPattern = Pattern.compile("http://((www\\.)*)stream4u\\.eu/embed\\.php(.+)");
        /**
         * DOTALL lets the setup object span lines. The lazy match stops at the first ");", so the
         * captured object must not contain that sequence.
         */
        public static final Pattern setupPattern = Pattern.compile("jwplayer.*?\\.setup\\((.+?)\\);", Pattern.DOTALL);
    }

    public static String getName() {
        return "Stream4u";
    }


    public static boolean isValid(String url) {
        return RegexUtils.matches(Stream4uPatterns.pagePattern, url) ||
                RegexUtils.matches(Stream4uPatterns.embedPhpPattern, url);
    }

    @Override
    public VideoResult resolve(String url, String sourceUrl) throws Exception {
        Video video = new Video();

        //Set the page url
        if (!RegexUtils.matches(Stream4uPatterns.pagePattern, url)) {
            String channelId = getChannelId(url);
            url = String.format("http://stream4u.eu/?p=channeldetails&id=%s", channelId);
        }

        //Fetch the jwplayer setup script
        String pageHtml = client.getText(url);
        Matcher setupMatcher = RegexUtils.findOrThrow(Stream4uPatterns.setupPattern, pageHtml);

        //Extract the values
        JSONObject object = LooseJson.parseLooseJson(setupMatcher.group(1));
        String file = object.getString("file");
        String flashPlayer = object.getString("flashplayer");
        String streamer = object.getString("streamer");

        //Set the video
        video.url = url;
        video.streamUrl = streamer + "/" + file + " tcUrl=" + streamer +
                " swfUrl=" + flashPlayer + " pageUrl=" + url;

        return VideoResult.fromVideo(video);
    }

    private String getChannelId(String url) throws Exception {
        Uri uri = Uri.parse(url);
        Set<String> params = uri.getQueryParameterNames();
        // id is preferred over v. A link with neither cannot be mapped to a channel, so it fails.
        if (params.contains("id")) {
            return uri.getQueryParameter("id");
        } else if (params.contains("v")) {
            return uri.getQueryParameter("v");
        } else {
            throw new Exception();
        }
    }
}
