/*
 * Holds one app-wide Volley queue whose HTTP stack runs on an OkHttp client from
 * HttpClientFactory. initQueue must run before addToQueue or getRequestQueue, which otherwise
 * throw IllegalStateException; calling initQueue again replaces the queue held here.
 */
package com.telratro.mediadroid.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.squareup.okhttp.OkHttpClient;
import com.telratro.mediadroid.httpclient.HttpClientFactory;
import com.telratro.mediadroid.httpclient.VolleyHttpStack;

public class VolleyManager {

    private static RequestQueue requestQueue;

    public static void addToQueue(Request<?> request) {
        getRequestQueue().add(request);
    }

    public static RequestQueue getRequestQueue() {
        if (requestQueue != null) {
            return requestQueue;
        } else {
            throw new IllegalStateException("RequestQueue not initialized");
        }
    }

    public static void initQueue(Context context) {
        OkHttpClient client = HttpClientFactory.create();
        VolleyHttpStack stack = new VolleyHttpStack(client);
        requestQueue = Volley.newRequestQueue(context, stack);
    }
}
