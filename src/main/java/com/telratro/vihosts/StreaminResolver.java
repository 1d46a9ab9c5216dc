package com.telratro.vihosts;

import android.net.Uri;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.parser.JwPlayerParser;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Streamin.to resolver
 */
public class StreaminResolver extends HttpResolver {

    static class StreaminPatterns {

        /**
         * Group 3 is the video id in both patterns.
         */
        public static final Pattern urlPattern = Pattern.compile("http://((www\\.)*)streamin\\.to/([0-9a-zA-Z]+)");
        public static final Pattern embedPattern = Pattern.compile("http://((www\\.)*)streamin\\.to/embed\\-([0-9a-zA-Z]+)(.*)\\.html");
    }


    public static String getName() {
        return "Streamin";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(StreaminPatterns.urlPattern, url) ||
                RegexUtils.matches(StreaminPatterns.embedPattern, url);
    }

    /**
     * Requests use this fixed Android Chrome user agent.
     */
    public StreaminResolver() {
        super("Android / Chrome 34: Mozilla/5.0 (Linux; Android 4.4.2; Nexus 4 Build/KOT49H) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/34.0.1847.114 Mobile Safari/537.36");
    }

    @Override
    public VideoResult resolve(String url, String sourceUrl) throws Exception {
        Video video = new Video();

        if (!RegexUtils.matches(StreaminPatterns.embedPattern, url)) {
            String id = getVideoId(url);
            url = String.format("http://streamin.to/embed-%s-640x360.html", id);
        }

        //Extract the json
        String pageHtml = client.getText(url);
        JSONObject object = JwPlayerParser.extractSetupJson(pageHtml);

        video.url = url;
        video.streamUrl = getHtml5Source(object);

        return VideoResult.fromVideo(video);
    }

    private String getVideoId(String url) throws Exception {
        Matcher matcher = StreaminPatterns.urlPattern.matcher(url);
        if (matcher.matches()) {
            return matcher.group(3);
        }

        matcher = StreaminPatterns.embedPattern.matcher(url);
        if (matcher.matches()) {
            return matcher.group(3);
        }

        throw new Exception();
    }

    private String getHtml5Source(JSONObject request) throws Exception {
        //Fails when the setup has no image
        Uri.parse(request.getString("image"));
        // Only the first mode whose type is html5, ignoring case, is used. A mode without type
        // counts as "". A list without html5 fails.
        JSONArray modes = request.getJSONArray("modes");

        for (int index = 0; index < modes.length(); index++) {
            JSONObject mode = modes.getJSONObject(index);
            String type = mode.optString("type", "");

            if (type.equalsIgnoreCase("html5")) {
                JSONObject config = mode.getJSONObject("config");
                return config.getString("file");
            }
        }

        throw new Exception();
    }
}
