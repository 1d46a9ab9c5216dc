package com.telratro.mediadroid.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Builds intents for MX Player, preferring the pro package over the ad package.
 */
public class MXPlayerHelper {
    public MXPlayerHelper(Context context) {
        this.packageManager = context.getPackageManager();
    }

    private boolean isAdInstalled() {
        try {
            packageManager.getApplicationInfo("com.mxtech.videoplayer.ad", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private boolean isProInstalled() {
        try {
            packageManager.getApplicationInfo("com.mxtech.videoplayer.pro", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * subtitleUrl may be null. Otherwise it is passed under "subs" as a one-element Uri array.
     */
    public Intent createPlayIntent(String url, String subtitleUrl) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");

        if (subtitleUrl != null) {
            Uri[] uri = new Uri[]{Uri.parse(subtitleUrl)};
            intent.putExtra("subs", uri);
        }

        // Falls back to the ad package without checking it is installed. Call isInstalled first.
        if (isProInstalled()) {
            intent.setPackage("com.mxtech.videoplayer.pro");
        } else {
            intent.setPackage("com.mxtech.videoplayer.ad");
        }
        return intent;
    }

    /**
     * The store page is always for the ad package.
     */
    public Intent createMarketIntent() {
        Intent intent = new Intent();
        Uri uri = Uri.parse("market://details?id=com.mxtech.videoplayer.ad");

        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);

        return intent;
    }

    public boolean isInstalled() {
        return isAdInstalled() || isProInstalled();
    }

    private PackageManager packageManager;
}
