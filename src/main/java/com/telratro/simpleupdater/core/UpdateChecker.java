package com.telratro.simpleupdater.core;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.c.b.aa;
import com.c.b.d_2;
import com.c.b.f;
import com.c.b.u;
import com.c.b.x;
import com.c.b.z;
import com.telratro.simpleupdater.UpdateConfig;
import com.telratro.simpleupdater.net.UpdateHttpClient;
import com.telratro.simpleupdater.models.Update;
import com.telratro.simpleupdater.models.parsers.UpdateParser;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Runs one update check and acts as the f callback for its own request.
 */
public class UpdateChecker implements f {

    private Context context;
    private String url;

    /**
     * The context is kept for the whole check, so the static check methods pass the application
     * context where they can.
     */
    private UpdateChecker(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void a(x request, IOException e) {
        Log.i("SimpleUpdater:Checker", "Error happened: " + e.getMessage());
    }

    @Override
    public void a(z response) throws IOException {
        aa body = response.h();
        JSONObject j;
        try {
            String json = body.f();
            j = new JSONObject(json);
            handleJson(j);
        } catch (Exception ignore) {
            // Malformed or unreadable responses are ignored.
        } finally {
            body.close();
        }
    }

    private void startCheck() {
        u client = UpdateHttpClient.getClient();
        // The request is built with this checker as the f callback, so the result comes back
        // through the two a methods.
        client.a(buildRequest())
                .a(this);
        Log.i("SimpleUpdater:Checker", "Checking for updates...");
    }

    protected PackageInfo getPackageInfo() throws Exception {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        int flags = 0;
        return packageManager.getPackageInfo(packageName, flags);
    }

    /**
     * For example, minutes = 30 calls builder.a(30, TimeUnit.MINUTES).
     */
    protected d_2 cacheControl(int minutes) {
        d_2.a_2 builder = new d_2.a_2();
        int time = minutes;
        TimeUnit unit = TimeUnit.MINUTES;
        builder.a(time, unit);
        return builder.d();
    }

    protected x buildRequest() {
        x.a_2 builder = new x.a_2();
        int cacheLifeMinutes = UpdateConfig.getCacheMinutes();
        // A cache control is only applied when a positive cache time is configured.
        if (cacheLifeMinutes > 0) {
            d_2 cacheControl = cacheControl(cacheLifeMinutes);
            builder.a(cacheControl);
        }
        builder.a(url);
        return builder.c();
    }

    /**
     * setPackage keeps the broadcast inside this app's own package.
     */
    protected void broadcastUpdate(Update update) {
        Intent intent = new Intent("com.telratro.simpleupdater.action.NOTIFY");
        intent.setPackage(context.getPackageName());
        intent.putExtra("update", update);
        context.sendBroadcast(intent);
    }

    /**
     * Broadcasts only when the installed versionCode is strictly lower. An equal or older
     * versionCode, or a null parse result, sends nothing.
     */
    protected void handleJson(JSONObject json) throws Exception {
        PackageInfo info = getPackageInfo();

        Update latestUpdate = UpdateParser.parse(json).build();

        if (latestUpdate != null) {
            Log.i("SimpleUpdater:Checker",
                    "Latest update: " + latestUpdate.versionCode
            );
            if (info.versionCode < latestUpdate.versionCode) {
                broadcastUpdate(latestUpdate);
            }
        }
    }

    public static void check(ContextWrapper contextWrapper, String url) {
        Context context = contextWrapper.getApplicationContext();
        check(context, url);
    }

    public static void check(Context context, String url) {
        UpdateChecker checker = new UpdateChecker(context, url);
        checker.startCheck();
    }
}
