package com.telratro.vihosts;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.parser.JwPlayerParser;

/**
 * Resolves a channel page whose player is set up with JW Player into the stream line it describes.
 */
public class LegacyResolver extends HttpResolver {

    @Override
    public VideoResult resolve(String url, String referer) throws Exception {
        Video video = new Video();
        video.referer = url;
        video.url = JwPlayerParser.parseStreamFromPage(client, url).toString();
        return VideoResult.fromVideo(video);
    }
}
