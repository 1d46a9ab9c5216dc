/*
 * Turns the raw bytes of a SubRip file into a SubtitleTrack keyed by each line's start in
 * milliseconds. Byte order marks and carriage returns are removed, and the text is cut into blocks
 * at blank lines. Each block yields at most one entry, taken from its first time line.
 */
package com.telratro.mediadroid.subtitles;

import com.telratro.mediadroid.subtitles.model.SubtitleEntry;
import com.telratro.mediadroid.subtitles.model.SubtitleTime;
import com.telratro.mediadroid.subtitles.model.SubtitleTrack;

import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads SubRip (.srt) subtitles: numbered blocks of a "00:01:02,500 --> 00:01:04,000" line and the
 * text lines that show in that time.
 */
public class SubtitleParser {

    /**
     * Hours may have any number of digits, and either a comma or a point may come before the
     * milliseconds.
     */
    private static final Pattern TIMES = Pattern.compile(
            "(\\d+):(\\d{2}):(\\d{2})[,.](\\d{3})\\s*-->\\s*(\\d+):(\\d{2}):(\\d{2})[,.](\\d{3})");

    /**
     * Reads four groups, starting at the given one, as hours, minutes, seconds and milliseconds:
     * "00:01:02,500" gives ((0*60+1)*60+2)*1000+500 = 62500.
     */
    private static long millis(Matcher matcher, int group) {
        return ((Long.parseLong(matcher.group(group)) * 60 + Long.parseLong(matcher.group(group + 1))) * 60
                + Long.parseLong(matcher.group(group + 2))) * 1000 + Long.parseLong(matcher.group(group + 3));
    }

    /**
     * The charset may be null, and then UTF-8 is read. Null when no line is found.
     */
    public static SubtitleTrack parse(byte[] data, String charset) {
        // An unknown charset name makes Charset.forName throw.
        String text = new String(data, charset == null ? Charset.forName("UTF-8") : Charset.forName(charset));
        SubtitleTrack track = new SubtitleTrack();
        // A line of only blanks also ends a block, so stray spaces between blocks still split
        // them.
        for (String block : text.replace("\uFEFF", "").replace("\r", "").split("\n\\s*\n")) {
            String[] lines = block.trim().split("\n");
            // The number line is passed over while searching for the first line that matches; a
            // block with no such line gives no entry.
            for (int i = 0; i < lines.length; i++) {
                Matcher times = TIMES.matcher(lines[i]);
                // find, not matches, is used, so text after the times on that line, such as
                // position marks, is ignored.
                if (times.find()) {
                    SubtitleEntry entry = new SubtitleEntry();
                    entry.start = new SubtitleTime(millis(times, 1));
                    entry.end = new SubtitleTime(millis(times, 5));
                    StringBuilder lineText = new StringBuilder();
                    for (int j = i + 1; j < lines.length; j++) {
                        // Text lines are joined with "<br>", since the entry's text is HTML; "Hi"
                        // and "there" give "Hi<br>there".
                        lineText.append(j > i + 1 ? "<br>" : "").append(lines[j]);
                    }
                    entry.text = lineText.toString();
                    // When two entries share a start, only the later one is kept.
                    track.entries.put(entry.start.getMillis(), entry);
                    break;
                }
            }
        }
        return track.entries.isEmpty() ? null : track;
    }
}
