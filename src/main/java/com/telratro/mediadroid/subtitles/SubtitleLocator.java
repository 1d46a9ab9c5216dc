package com.telratro.mediadroid.subtitles;

import android.net.Uri;

import com.telratro.mediadroid.util.FileExtensions;

import java.io.File;

/**
 * Finds the subtitle file beside a local video: the same name with the .srt extension.
 */
public class SubtitleLocator {

    /**
     * Null when the video is not a local file or no subtitle file lies beside it.
     */
    public static String findSubtitle(String videoUrl) {
        if (videoUrl == null) {
            return null;
        }
        String path = videoUrl.startsWith("file:") ? Uri.parse(videoUrl).getPath() : videoUrl;
        if (!path.startsWith("/")) {
            return null;
        }
        File subtitle = new File(FileExtensions.stripExtension(path) + ".srt");
        return subtitle.exists() ? subtitle.getPath() : null;
    }
}
