/*
 * Resolves videos for a Link like the base VideoResolver, but first stamps the link's file name
 * onto every resolved video before the chooser or player sees it.
 */
package com.telratro.mediadroid.loader;

import android.support.v4.app.Fragment;

import com.telratro.mediadroid.loader.base.VideoResolver;
import com.telratro.mediadroid.models.Link;
import com.telratro.vihosts.models.Video;

import java.util.List;

public class RefererLinkLoader extends VideoResolver<Link> {

    public RefererLinkLoader(Fragment fragment, Link entry) {
        super(fragment, entry);
    }

    @Override
    protected void handleVideos(List<Video> videos) {
        String fileName = getEntry().getFileName();
        for (Video video : videos) {
            video.fileName = fileName;
        }
        super.handleVideos(videos);
    }
}
