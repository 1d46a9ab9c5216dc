package com.mopub.network;

import android.content.Context;

import com.mopub.common.event.BaseEvent;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the MoPub SDK (not served by any registry): fires a tracking URL once, in the
 * background, and ignores the answer.
 */
public class TrackingRequest {

    public static void makeTrackingHttpRequest(final String url, Context context, BaseEvent.Name name) {
        if (url == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (Exception ignored) {
                }
            }
        }).start();
    }
}
