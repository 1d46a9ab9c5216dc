/*
 * Fetches a JSON update description from a URL in the background and, when it names a higher
 * version code than the installed app, broadcasts it inside the app's own package. check creates a
 * checker that enqueues a request on the shared HTTP client with itself as the callback.
 * onResponse turns the body into JSON and passes it to handleJson, which parses an Update and
 * compares it with PackageManager data. The configured cache minutes decide whether a stale cached
 * answer may stand in for a network call. Network failures are only logged, and errors while
 * reading, parsing or comparing are dropped.
 */
package com.telratro.simpleupdater.core;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.telratro.simpleupdater.UpdateConfig;
import com.telratro.simpleupdater.net.UpdateHttpClient;
import com.telratro.simpleupdater.models.Update;
import com.telratro.simpleupdater.models.parsers.UpdateParser;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Runs one update check and acts as the callback for its own request.
 */
public class UpdateChecker implements Callback {

    /**
     * When the check starts through the ContextWrapper overload, this holds the application
     * context, not the caller's.
     */
    private Context context;
    private String url;

    private UpdateChecker(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        Log.i("SimpleUpdater:Checker", "Error happened: " + e.getMessage());
    }

    @Override
    public void onResponse(Response response) throws IOException {
        ResponseBody body = response.body();
        JSONObject j;
        try {
            String json = body.string();
            j = new JSONObject(json);
            handleJson(j);
        } catch (Exception ignore) {
            // Malformed or unreadable responses are ignored.
        } finally {
            // Closed in every case, so a parse failure still releases the connection.
            body.close();
        }
    }

    /**
     * UpdateHttpClient.init must have run first, since getClient only returns the field that init
     * sets.
     */
    private void startCheck() {
        OkHttpClient client = UpdateHttpClient.getClient();
        // The request is queued with this checker as the callback, so the result comes back
        // through onResponse or onFailure.
        client.newCall(buildRequest())
                .enqueue(this);
        // Logged after the call is queued, so the request may already be in flight.
        Log.i("SimpleUpdater:Checker", "Checking for updates...");
    }

    protected PackageInfo getPackageInfo() throws Exception {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        // Flags 0 ask for basic package data, which is enough to read versionCode.
        return packageManager.getPackageInfo(packageName, 0);
    }

    /**
     * A cached answer up to that many minutes old is used instead of asking again, e.g. minutes =
     * 30 calls builder.maxStale(30, TimeUnit.MINUTES).
     */
    protected CacheControl cacheControl(int minutes) {
        CacheControl.Builder builder = new CacheControl.Builder();
        builder.maxStale(minutes, TimeUnit.MINUTES);
        return builder.build();
    }

    protected Request buildRequest() {
        Request.Builder builder = new Request.Builder();
        // For example, a configured value of 0 or -5 skips the cache control, so the request keeps
        // the client's default cache behaviour.
        int cacheLifeMinutes = UpdateConfig.getCacheMinutes();
        // A cache control is only applied when a positive cache time is configured.
        if (cacheLifeMinutes > 0) {
            CacheControl cacheControl = cacheControl(cacheLifeMinutes);
            builder.cacheControl(cacheControl);
        }
        builder.url(url);
        return builder.build();
    }

    protected void broadcastUpdate(Update update) {
        Intent intent = new Intent("com.telratro.simpleupdater.action.NOTIFY");
        // Restricting the broadcast to this package means only receivers inside the app can get
        // the update.
        intent.setPackage(context.getPackageName());
        // Update is Parcelable, so it travels whole under the "update" extra.
        intent.putExtra("update", update);
        context.sendBroadcast(intent);
    }

    protected void handleJson(JSONObject json) throws Exception {
        PackageInfo info = getPackageInfo();

        Update latestUpdate = UpdateParser.parse(json).build();

        if (latestUpdate != null) {
            Log.i("SimpleUpdater:Checker",
                    "Latest update: " + latestUpdate.versionCode
            );
            // Strictly lower only: installed 5 with latest 6 broadcasts, while latest 5 or 4 does
            // nothing.
            if (info.versionCode < latestUpdate.versionCode) {
                broadcastUpdate(latestUpdate);
            }
        }
    }

    public static void check(ContextWrapper contextWrapper, String url) {
        // The application context outlives any activity, so the pending callback does not hold on
        // to one.
        Context context = contextWrapper.getApplicationContext();
        check(context, url);
    }

    public static void check(Context context, String url) {
        UpdateChecker checker = new UpdateChecker(context, url);
        checker.startCheck();
    }
}
