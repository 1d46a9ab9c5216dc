/*
 * Builds OkHttp clients with fixed timeouts for the app's HTTP requests.
 */
package com.telratro.mediadroid.httpclient;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class HttpClientFactory {

    /**
     * The HTTP client that Volley's requests go through.
     */
    public static OkHttpClient create() {
        // Each call returns a new client that allows 15 seconds to connect and 30 seconds for each
        // read.
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
        return client;
    }
}
