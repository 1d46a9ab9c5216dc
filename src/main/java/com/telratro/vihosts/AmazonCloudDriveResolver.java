package com.telratro.vihosts;

import android.net.Uri;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Amazon Cloud Drive resolver implementation.
 */
public class AmazonCloudDriveResolver extends HttpResolver {

    static class AmazonCloudDrivePatterns {

        public static final Pattern sharePattern = Pattern.compile("http(s)?://((www\\.)*)amazon\\.com/clouddrive/share/.+");
    }

    public static String getName() {
        return "Amazon Cloud Drive";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(AmazonCloudDrivePatterns.sharePattern, url);
    }

    @Override
    public VideoResult resolve(String url, String sourceUrl) throws Exception {
        Video video = new Video();
        // The share id is the last path segment, e.g. .../clouddrive/share/abc gives "abc".
        String shareId = getShareId(url);
        String jsonUrl = String.format("https://www.amazon.com/drive/v1/shares/%s?ContentType=JSON&asset=ALL", shareId);
        String json = client.getText(jsonUrl);
        JSONObject object = new JSONObject(json);
        // getJSONObject throws when nodeInfo is missing, so an unexpected response fails the
        // resolve.
        object = object.getJSONObject("nodeInfo");

        // The video URL is the JSON endpoint, not the share link that was passed in.
        video.url = jsonUrl;
        video.streamUrl = object.getString("tempLink");

        return VideoResult.fromVideo(video);
    }

    private String getShareId(String url) throws Exception {
        Uri uri = Uri.parse(url);
        return uri.getLastPathSegment();
    }
}
