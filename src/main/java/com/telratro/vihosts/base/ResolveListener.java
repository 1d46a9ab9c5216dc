package com.telratro.vihosts.base;

import com.telratro.vihosts.models.VideoResult;

/**
 * Notification listener for resolve tasks.
 */
public interface ResolveListener {

    /**
     * The event method called once the resolve task is complete or failed.
     * @param result The result, possibly null.
     */
    void onResult(VideoResult result, String url, String referer);
}
