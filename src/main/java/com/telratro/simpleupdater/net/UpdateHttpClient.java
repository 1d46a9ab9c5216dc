package com.telratro.simpleupdater.net;

import android.content.Context;

import com.c.b.aa;
import com.c.b.c_2;
import com.c.b.d_2;
import com.c.b.e;
import com.c.b.u;
import com.c.b.x;
import com.c.b.z;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class UpdateHttpClient {

    private static u client;

    /**
     * Creates the "simple-updater" folder under the app cache directory on first use, so the
     * directory exists before it is handed to c_2.
     */
    private static File getUpdateCacheDir(Context context) {
        File cacheDir = context.getCacheDir();
        File updateCacheDir = new File(cacheDir, "simple-updater");
        if (!updateCacheDir.exists()) updateCacheDir.mkdirs();
        return updateCacheDir;
    }

    private static u createClient(Context context) {
        u okHttpClient = new u();
        File updateCacheDir = getUpdateCacheDir(context);
        int kilobytes = 64;
        // 64 * 1024 = 65536, passed to c_2 together with the update cache directory.
        c_2 cache = new c_2(updateCacheDir, kilobytes * 1024);
        okHttpClient.a(cache);
        return okHttpClient;
    }

    /**
     * Returns null until init has run, so init must be called before any request is made.
     */
    public static u getClient() {
        return client;
    }

    public static z executeGet(String url) throws IOException {
        x.a_2 requestBuilder;
        requestBuilder = new x.a_2();
        requestBuilder.a(d_2.a);
        requestBuilder.a(url);
        // When response.d() is false, a code of 404 becomes FileNotFoundException so callers can
        // tell a missing URL from other failures. Any other code becomes a plain IOException.
        z response = getClient().a(requestBuilder.c()).a();
        if (response.d()) {
            return response;
        }
        switch (response.c()) {
            case 404:
                throw new FileNotFoundException("The requested URL could not be found: " + url);
            default:
                throw new IOException("GET request failed for " + url);
        }
    }

    /**
     * The caller owns the returned aa and must close it.
     */
    public static aa fetchBody(String url) throws IOException {
        return executeGet(url).h();
    }

    public static void init(Context context) {
        client = createClient(context);
    }

    public static e newCall(x request) {
        return getClient().a(request);
    }
}
