package com.telratro.vihosts;

import com.telratro.vihosts.base.HostResolver;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;

/**
 * The fallback for a URL no resolver knows: the URL itself is the video.
 */
public class DefaultHostResolver extends HostResolver {

    @Override
    protected void startTask(String url, String referer) {
        Video video = new Video();
        video.url = url;
        video.referer = referer;
        deliverResult(VideoResult.fromVideo(video));
    }
}
