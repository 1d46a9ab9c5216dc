package com.telratro.simpleupdater.net;

import android.content.Context;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class UpdateHttpClient {

    private static OkHttpClient client;

    /**
     * Creates the "simple-updater" folder under the app cache directory on first use, so the
     * directory exists before it is handed to the Cache.
     */
    private static File getUpdateCacheDir(Context context) {
        File cacheDir = context.getCacheDir();
        File updateCacheDir = new File(cacheDir, "simple-updater");
        if (!updateCacheDir.exists()) updateCacheDir.mkdirs();
        return updateCacheDir;
    }

    private static OkHttpClient createClient(Context context) {
        OkHttpClient okHttpClient = new OkHttpClient();
        File updateCacheDir = getUpdateCacheDir(context);
        // 64 KB for the update descriptions.
        Cache cache = new Cache(updateCacheDir, 64 * 1024);
        okHttpClient.setCache(cache);
        return okHttpClient;
    }

    /**
     * Returns null until init has run, so init must be called before any request is made.
     */
    public static OkHttpClient getClient() {
        return client;
    }

    public static Response executeGet(String url) throws IOException {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.cacheControl(CacheControl.FORCE_NETWORK);
        requestBuilder.url(url);
        // When response.isSuccessful() is false, a code of 404 becomes FileNotFoundException so callers can
        // tell a missing URL from other failures. Any other code becomes a plain IOException.
        Response response = getClient().newCall(requestBuilder.build()).execute();
        if (response.isSuccessful()) {
            return response;
        }
        // The failed response's body is released before the exception.
        response.body().close();
        switch (response.code()) {
            case 404:
                throw new FileNotFoundException("The requested URL could not be found: " + url);
            default:
                throw new IOException("GET request failed for " + url);
        }
    }

    /**
     * The caller owns the returned body and must close it.
     */
    public static ResponseBody fetchBody(String url) throws IOException {
        return executeGet(url).body();
    }

    public static void init(Context context) {
        client = createClient(context);
    }

    public static Call newCall(Request request) {
        return getClient().newCall(request);
    }
}
