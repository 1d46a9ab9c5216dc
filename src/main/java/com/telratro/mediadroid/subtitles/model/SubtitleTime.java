package com.telratro.mediadroid.subtitles.model;

/**
 * A moment of a video, in milliseconds from its start.
 */
public class SubtitleTime {

    private final long millis;

    public SubtitleTime(long millis) {
        this.millis = millis;
    }

    public long getMillis() {
        return millis;
    }
}
