/*
 * Resolves a video or embed page into a direct link in two requests. The page is searched for the
 * flashvars file and filekey values, and both are URL-encoded into a player API request. The url=
 * value in that reply becomes the video URL, and its file name becomes the title. A missing value
 * at any step stops resolve with the exception from findOrThrow.
 */
package com.telratro.vihosts;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.parser.PathUtils;
import com.telratro.vihosts.regex.RegexUtils;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MovShareHost extends HttpResolver {

    public static String getName() {
        return "MovShare";
    }

    @Override
    public int getMessageId() {
        return -1;
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(MovSharePatterns.hostPattern, url)
                || RegexUtils.matches(MovSharePatterns.embedPattern, url);
    }

    @Override
    public VideoResult resolve(String url, String postData) throws Exception {
        Video video = new Video();
        String content = client.getText(url);
        Matcher matcher = RegexUtils.findOrThrow(MovSharePatterns.filePattern, content);
        String fileId = matcher.group(1);
        matcher = RegexUtils.findOrThrow(MovSharePatterns.keyPattern, content);
        String keyId = matcher.group(1);
        // Both values are UTF-8 URL-encoded, so characters such as & or spaces in them stay inside
        // their parameter.
        content = client.getText("http://www.movshare.net/api/player.api.php?file=" + URLEncoder.encode(fileId, "utf-8") + "&key=" + URLEncoder.encode(keyId, "utf-8"));
        matcher = RegexUtils.findOrThrow(MovSharePatterns.urlPattern, content);
        String movVideo = matcher.group(1);
        video.referer = url;
        video.url = movVideo;
        video.title = PathUtils.getFileName(movVideo);
        return VideoResult.fromVideo(video);
    }

    static class MovSharePatterns {

        public static final Pattern hostPattern
                = Pattern.compile("http://((www\\.)*)movshare\\.net/video/([0-9a-zA-Z]+)");
        public static final Pattern embedPattern
                = Pattern.compile("http://embed\\.movshare\\.net/embed\\.php?(.+)");
        public static final Pattern filePattern
                = Pattern.compile("flashvars.file=\"(.+?)\"");
        public static final Pattern keyPattern
                = Pattern.compile("flashvars.filekey=\"(.+?)\"");
        public static final Pattern urlPattern
                = Pattern.compile("url=(.+?)&");
    }
}
