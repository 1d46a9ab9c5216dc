package com.telratro.vihosts.models;

import java.util.ArrayList;
import java.util.List;

public class VideoResult {

    /**
     * Defaults to true, so results from the no-arg constructor or fromVideo report isLoaded()
     * false until setLoading(false).
     */
    private boolean loading = true;
    private List<Video> videos = new ArrayList<>();
    private Exception error;

    public VideoResult(boolean loading) {
        setLoading(loading);
    }

    public VideoResult() {
    }

    /**
     * An error result is always marked as loaded.
     */
    public VideoResult(Exception error) {
        this(false);
        this.error = error;
    }

    public void addVideo(Video video) {
        videos.add(video);
    }

    /**
     * url must not be null. The comparison is exact string equality against each video's url.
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
     * Returns the live list, so changes by the caller show up in this result.
     */
    public List<Video> getVideos() {
        return videos;
    }

    public boolean isLoaded() {
        return !loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public static VideoResult fromVideo(Video video) {
        VideoResult result = new VideoResult();
        result.addVideo(video);
        return result;
    }

}
