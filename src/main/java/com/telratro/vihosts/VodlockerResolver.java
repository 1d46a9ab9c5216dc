package com.telratro.vihosts;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.parser.JwPlayerParser;

/**
 * Resolves vodlocker.com embed pages: their JW Player setup lists the videos.
 */
public class VodlockerResolver extends HttpResolver {

    @Override
    public VideoResult resolve(String url, String referer) throws Exception {
        String html = client.getText(url);
        return JwPlayerParser.parseVideoList(url, JwPlayerParser.extractSetupJson(html));
    }
}
