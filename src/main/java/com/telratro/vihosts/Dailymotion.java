/*
 * Turns a video or embed url into one Video per listed quality. resolve reduces the url to its id,
 * loads the embed page, and parses the JSON object passed to the player script. It then walks
 * metadata.qualities: parseQuality picks a stream for each key and qualityLabel names it. A
 * quality that fails is skipped, so the result can end up with no videos instead of an exception.
 */
package com.telratro.vihosts;

import android.net.Uri;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.parser.Strings;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class Dailymotion extends HttpResolver {

    public static String getName(){
        return "Dailymotion";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(DailymotionPatterns.hostPattern, url) ||
               RegexUtils.matches(DailymotionPatterns.embedPattern, url);
    }

    @Override
    public VideoResult resolve(String url, String referer) throws Exception {
        VideoResult videoResult = new VideoResult();

        // Both accepted forms are rebuilt as the embed url, and that url is also the referer
        // stored on every video.
        url = String.format("http://www.dailymotion.com/embed/video/%s", extractId(url));
        String content = client.getText(url);
        // Group 1 is greedy from the first { to the last } before ");", so the whole object
        // literal is captured even when it has nested braces.
        Matcher matcher = RegexUtils.findOrThrow(DailymotionPatterns.playerPattern, content);
        JSONObject metadata = new JSONObject(matcher.group(1));
        JSONObject qualities = metadata.getJSONObject("metadata").getJSONObject("qualities");
        Iterator<String> it = qualities.keys();

        while(it.hasNext()){
            String key = it.next();

            // The "source" key is never turned into a video.
            if(key.equalsIgnoreCase("source")){
                continue;
            }

            Video video;
            // A quality whose value is not an array, or that has no mp4 or mpegURL stream, throws
            // here and is dropped without affecting the others.
            try{
                video = parseQuality(qualities, key, url);
            }
            catch (Exception ex){
                continue;
            }

            videoResult.addVideo(video);
        }

        return videoResult;
    }

    /**
     * Scans the array in order and returns the first object whose type ends with mp4 or mpegURL,
     * so stream order in the page decides which url wins. Non-object entries are skipped, and the
     * method throws when nothing qualifies.
     */
    private Video parseQuality(JSONObject defs, String videoType, String url) throws Exception{
        JSONArray streams = defs.getJSONArray(videoType);
        for(int i=0;i<streams.length();++i){
            JSONObject stream = streams.optJSONObject(i);
            if(stream != null){
                String streamUrl = stream.optString("url");
                String streamType = stream.optString("type");
                if(streamType.endsWith("mp4") || streamType.endsWith("mpegURL")) {
                    Video video = new Video();
                    video.path = streamUrl;
                    video.quality = qualityLabel(videoType);
                    video.referer = url;
                    return video;
                }
            }
        }

        throw new Exception();
    }

    /**
     * Takes the last path segment and cuts it at the first underscore, e.g. x2abc_some-title gives
     * x2abc. An underscore at index 0, or no underscore, leaves the segment whole. A url with no
     * path segment makes getLastPathSegment return null, and indexOf then throws.
     */
    private String extractId(String url) throws Exception{
        Uri uri = Uri.parse(url);
        String id = uri.getLastPathSegment();
        int index = id.indexOf('_');
        if(index > 0){
            id = id.substring(0, index);
        }

        return id;
    }

    /**
     * Numeric keys become heights, e.g. 720 gives 720p; other keys go through Strings.capitalize.
     */
    private String qualityLabel(String videoType){
        if(Strings.isNumeric(videoType)) {
            videoType += "p";
        }
        else{
            videoType = Strings.capitalize(videoType);
        }

        return videoType;
    }

    static class DailymotionPatterns {
        public static final Pattern hostPattern = Pattern.compile("http://((www\\.)*)dailymotion\\.com/video/(.+)");
        public static final Pattern embedPattern = Pattern.compile("http://((www\\.)*)dailymotion\\.com/embed/video/(.+)");
        public static final Pattern playerPattern = Pattern.compile("window.playerV5.+?(\\{.+\\})\\);");
    }
}
