/*
 * Builds a stream description for a channel without any network request. resolve reads the channel
 * name from the url's query and splices it, together with the page url, into a fixed
 * space-separated RTMP option string.
 */
package com.telratro.vihosts;

import android.net.Uri;

import com.telratro.vihosts.base.AsyncResolver;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Pattern;

public class DirectStream extends AsyncResolver {

    public static String getName(){
        return "DirectStream";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(DirectStreamPatterns.watchPattern, url) ||
               RegexUtils.matches(DirectStreamPatterns.embedPattern, url);
    }

    @Override
    public VideoResult resolve(String url, String referer) throws Exception {
        Video video = new Video();

        String channel = getChannel(url);

        video.referer = url;
        // The referer argument is ignored; the page url fills both pageUrl and the video's
        // referer.
        video.path = "rtmp://cdn-edge.livestreamcast.org/liverepeat playpath=" + channel + " swfUrl=http://direct-stream.biz/jwplayer/jwplayer.flash.swf pageUrl=" + url;

        return VideoResult.fromVideo(video);
    }

    /**
     * Prefers the channel parameter and falls back to c. When both are absent it returns null, and
     * string concatenation in resolve then writes the text null into the playpath.
     */
    private String getChannel(String url) throws Exception{
        Uri uri = Uri.parse(url);
        String channel = uri.getQueryParameter("channel");
        if(channel == null){
            channel = uri.getQueryParameter("c");
        }

        return channel;
    }

    static class DirectStreamPatterns {
        public static final Pattern watchPattern = Pattern.compile("http://((www\\.)*)direct-stream\\.(biz|org)/watch\\.php(.+)");
        public static final Pattern embedPattern = Pattern.compile("http://((www\\.)*)direct-stream\\.(biz|org)/embednews\\.php(.+)");
    }
}
