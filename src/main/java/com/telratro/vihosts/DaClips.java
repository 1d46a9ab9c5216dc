/*
 * Resolves a video page on one host with a single request: the url is fetched exactly as given,
 * and the path is group 1 of the first double-quoted value after "file:" in the HTML. The page and
 * embed patterns are used only by isValid.
 */
package com.telratro.vihosts;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DaClips extends HttpResolver{

    public static String getName(){
        return "DaClips";
    }

    public static boolean isValid(String url){
        return RegexUtils.matches(DaClipsPatterns.hostPattern, url) ||
               RegexUtils.matches(DaClipsPatterns.embedPattern, url);
    }

    @Override
    public VideoResult resolve(String url, String referer) throws Exception {
        Video video = new Video();

        String html = client.getText(url);
        // filePattern needs at least one whitespace after the colon and takes the shortest quoted
        // text, so file:"x" written without a space finds no match.
        Matcher matcher = RegexUtils.findOrThrow(DaClipsPatterns.filePattern, html);
        // The fetched url is stored as the playback referer.
        video.referer = url;
        video.path = matcher.group(1);
        return VideoResult.fromVideo(video);
    }

    static class DaClipsPatterns {
        public static final Pattern hostPattern = Pattern.compile("http://((www\\.)*)daclips.in/([0-9a-zA-Z]+).*");
        public static final Pattern embedPattern = Pattern.compile("http://((www\\.)*)daclips.in/embed-([0-9a-zA-Z]+).*\\.html");
        public static final Pattern filePattern = Pattern.compile("file:\\s+\"(.+?)\"");
    }
}
