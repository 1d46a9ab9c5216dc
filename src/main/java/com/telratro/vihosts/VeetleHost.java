package com.telratro.vihosts;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.crypto.StringCipher;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class VeetleHost extends HttpResolver {

    public static String getName() {
        return "Veetle";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(VeetlePatterns.veetleUrlPattern, url);
    }

    @Override
    public VideoResult resolve(String url, String referer) throws Exception {
        Video video = new Video();

        String streamId = extractStreamId(url);

        JSONObject ajaxInfo = (JSONObject) callApi("http://veetle.com/index.php/stream/ajaxInfo/%s", streamId);
        String sessionId = ajaxInfo.getString("sessionId");

        String streamUrl = (String) callApi("http://veetle.com/index.php/stream/ajaxStreamLocation/%s_%s/flash", streamId, sessionId);

        video.referer = url;
        video.url = streamUrl;

        return VideoResult.fromVideo(video);
    }

    private String extractStreamId(String url) throws Exception {
        Matcher matcher = VeetleHost.VeetlePatterns.veetleUrlPattern.matcher(url);
        if (!matcher.matches()) {
            throw new Exception();
        }

        String encodedId = matcher.group(3);
        String value = new StringCipher("CIPHER_KEY_PLACEHOLDER").decrypt(encodedId);

        return value.replaceAll("\\u0000", "");
    }

    private Object callApi(String urlFormat, Object... params) throws Exception {
        String url = String.format(urlFormat, params);
        String content = client.getText(url);

        JSONObject object = new JSONObject(content);
        if (!object.getBoolean("success")) {
            throw new Exception();
        }

        return object.get("payload");
    }

    static class VeetlePatterns {
        public static final Pattern veetleUrlPattern = Pattern.compile("http://((www\\.)*)veetle.com/index.php/widget/index/([^/]+)(.*)");
    }
}
