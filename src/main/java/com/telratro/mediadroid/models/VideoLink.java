package com.telratro.mediadroid.models;

import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.Viheaders;

/**
 * A link that already is a playable video, sent with its own headers.
 */
public class VideoLink extends Link {

    private Viheaders headers = new Viheaders();

    public VideoLink(MdObject parent, String url) {
        super(parent);
        this.subtitle = url;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    @Override
    public Video toVideo() {
        Video video = super.toVideo();
        video.headers.putAll(headers);
        return video;
    }
}
