package com.telratro.mediadroid.subtitles.model;

/**
 * One line of a subtitle track: its text (HTML) and when it shows.
 */
public class SubtitleEntry {

    public SubtitleTime start;
    public SubtitleTime end;
    public String text;
}
