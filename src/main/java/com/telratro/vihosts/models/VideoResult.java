/*
 * Carries the videos found by one lookup, with a success flag and an optional exception.
 */
package com.telratro.vihosts.models;

import java.util.ArrayList;
import java.util.List;

public class VideoResult {

    /**
     * Defaults to true, so results from the no-arg constructor or fromVideo report isFailed()
     * false until setSucceeded(false).
     */
    private boolean succeeded = true;
    private List<Video> videos = new ArrayList<>();
    private Exception error;

    public VideoResult(boolean succeeded) {
        setSucceeded(succeeded);
    }

    public VideoResult() {
    }

    /**
     * An error result is always marked as failed.
     */
    public VideoResult(Exception error) {
        this(false);
        this.error = error;
    }

    public void addVideo(Video video) {
        videos.add(video);
    }

    /**
     * Compares the given url with each video's url field. The argument must be non-null, since
     * equals is called on it.
     */
    public boolean hasVideo(String url) {
        for (Video video : videos) {
            if (url.equals(video.url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the internal list itself, so changes made through it affect this result.
     */
    public List<Video> getVideos() {
        return videos;
    }

    public boolean isFailed() {
        return !succeeded;
    }

    public void setSucceeded(boolean succeeded) {
        this.succeeded = succeeded;
    }

    /**
     * The result counts as succeeded through the field default.
     */
    public static VideoResult fromVideo(Video video) {
        VideoResult result = new VideoResult();
        result.addVideo(video);
        return result;
    }

}
