package com.telratro.mediadroid.subtitles.model;

import java.util.TreeMap;

/**
 * The lines of a subtitle track by start time, in the order they show.
 */
public class SubtitleTrack {

    public final TreeMap<Long, SubtitleEntry> entries = new TreeMap<>();
}
