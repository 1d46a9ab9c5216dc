/*
 * VLCPlayerHelper targets one VLC package. It builds a play intent for a video url and a store
 * intent for that same package, and checks whether the package is installed.
 */
package com.telratro.mediadroid.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class VLCPlayerHelper {
    public VLCPlayerHelper(Context context) {
        this.packageManager = context.getPackageManager();
    }

    public Intent createPlayIntent(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        // No other package is tried, so the intent finds no activity unless isInstalled returned
        // true.
        intent.setPackage("org.videolan.vlc.betav7neon");
        return intent;
    }

    public Intent createMarketIntent() {
        Intent intent = new Intent();
        Uri uri = Uri.parse("market://details?id=org.videolan.vlc.betav7neon");

        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);

        return intent;
    }

    public boolean isInstalled() {
        try {
            // NameNotFoundException from getApplicationInfo signals that the package is absent.
            packageManager.getApplicationInfo("org.videolan.vlc.betav7neon", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private PackageManager packageManager;
}
