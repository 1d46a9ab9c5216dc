/*
 * Resolves a video or frame link into one video through a JSON API request. resolve fetches a
 * video page, or for a frame link uses the link text itself. parseResponse finds the first frame
 * URL in that text, posts a query for its id as form field r, and reads the first entry of the
 * reply's data array. That entry's link becomes the video URL, and a title is taken from
 * skymonk_link when it fits letitbitPattern. MoeVideosHost reuses parseResponse.
 */
package com.telratro.vihosts;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.http.FormParam;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class MoeVideoHost extends HttpResolver {

    public static String getName() {
        return "MoeVideo";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(MoeVideoPatterns.hostPattern, url)
                || RegexUtils.matches(MoeVideoPatterns.framePattern, url);
    }

    @Override
    public VideoResult resolve(String url, String postData) throws Exception {
        String content;
        // Resolve the original frame url from the video one
        if (!RegexUtils.matches(MoeVideoPatterns.framePattern, url)) {
            content = client.getText(url);
        } else {
            // A frame link already holds the id, so parseResponse searches the URL string itself
            // instead of a fetched page.
            content = url;
        }
        return parseResponse(url, content);
    }

    /**
     * Posts query as the single form field r and parses the reply as a JSON object, which throws
     * if the body is not one.
     */
    private JSONObject requestJson(String query) throws Exception {
        List<FormParam> params = new ArrayList<FormParam>();
        params.add(new FormParam("r", query));
        String content = client.postText("http://api.letitbit.net", params);
        return new JSONObject(content);
    }

    protected VideoResult parseResponse(String url, String content) throws Exception {
        Video video = new Video();
        Matcher matcher = RegexUtils.findOrThrow(MoeVideoPatterns.framePattern, content);
        // Group 4 is digits, a dot and lowercase hex; for example, .../framevideo/123.abcdef?x
        // gives 123.abcdef.
        String id = matcher.group(4);
        String query = String.format(
                "[\"YOUR_API_KEY\",[\"preview/flv_link\",{\"uid\":\"%s\"}]]", id);
        JSONObject json = requestJson(query)
                .getJSONArray(MoeVideoProperties.PROPERTY_DATA)
                .getJSONObject(0);
        String link = json.getString(MoeVideoProperties.PROPERTY_LINK);
        // optString returns an empty string when the key is missing. The matcher then finds
        // nothing and the title stays null.
        String alternativeLink = json.optString(MoeVideoProperties.PROPERTY_SKYMONK_LINK, "");
        matcher = MoeVideoPatterns.letitbitPattern.matcher(alternativeLink);
        video.referer = url;
        video.url = link;
        // Group 1 is the text before the first underscore. For example,
        // letitbit.net/name_a_b_c.exe gives name, while a link with fewer than three underscores
        // gives no title.
        video.title = matcher.find() ? matcher.group(1) : null;
        // Every video returned here carries a Range header with the value none.
        video.headers.put("Range", "none");
        return VideoResult.fromVideo(video);
    }

    private static class MoeVideoProperties {

        public static final String PROPERTY_DATA = "data";
        public static final String PROPERTY_LINK = "link";
        public static final String PROPERTY_SKYMONK_LINK = "skymonk_link";
    }

    static class MoeVideoPatterns {

        public static final Pattern hostPattern
                = Pattern.compile("http://((www\\.)*)moevideo\\.net/video/([0-9]+)");
        public static final Pattern framePattern
                = Pattern.compile("http://((www\\.)*)(moevideo|playreplay)\\.net/framevideo/([0-9]+\\.[a-f0-9]+).*");
        public static final Pattern letitbitPattern
                = Pattern.compile("letitbit\\.net/(.+?)_(.+)_(.+)_(.+)\\.exe");
    }
}
