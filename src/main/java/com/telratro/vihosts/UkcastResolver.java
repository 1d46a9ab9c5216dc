package com.telratro.vihosts;

import android.net.Uri;

import com.telratro.vihosts.base.AsyncResolver;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Pattern;

public class UkcastResolver extends AsyncResolver {

    static class UkcastPatterns {

        public static final Pattern channelPattern = Pattern.compile("http://((www\\.)*)streamcasttv\\.biz/channel\\.php(.+)");
        public static final Pattern embedPattern = Pattern.compile("http://((www\\.)*)streamcasttv\\.biz/embed\\.php(.+)");
    }

    public static String getName() {
        return "Ukcast";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(UkcastPatterns.channelPattern, url) ||
            RegexUtils.matches(UkcastPatterns.embedPattern, url);
    }

    @Override
    public VideoResult resolve(String url, String sourceUrl) throws Exception {
        Video video = new Video();

        // id is preferred. The file parameter is used only when id is absent.
        String id = getId(url);

        video.url = url;
        // No request is made. The stream is built from a fixed RTMP server plus the id from the
        // link.
        video.streamUrl = "rtmp://cdn.streamcasttv.biz/liverepeat playpath=" + id + " swfUrl=http://streamcasttv.biz/jwplayer/jwplayer.flash.swf pageUrl=" + url;

        return VideoResult.fromVideo(video);
    }

    private String getId(String url) throws Exception {
        Uri uri = Uri.parse(url);
        String id = uri.getQueryParameter("id");

        return id == null ? uri.getQueryParameter("file") : id;
    }
}
