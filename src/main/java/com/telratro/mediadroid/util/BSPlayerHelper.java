/*
 * BSPlayerHelper builds intents that hand a video url to the BSPlayer app, in its full or free
 * edition, or that open the store page when neither is installed. Callers are expected to check
 * isInstalled before using createPlayIntent, because the play intent names a package whether or
 * not that package exists.
 */
package com.telratro.mediadroid.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class BSPlayerHelper {
    public BSPlayerHelper(Context context) {
        this.packageManager = context.getPackageManager();
    }

    /**
     * getApplicationInfo throws NameNotFoundException when the package is absent, and that is
     * mapped to false.
     */
    private boolean isFreeInstalled() {
        try {
            packageManager.getApplicationInfo("com.bsplayer.bspandroid.free", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private boolean isFullInstalled() {
        try {
            packageManager.getApplicationInfo("com.bsplayer.bspandroid.full", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public Intent createPlayIntent(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");

        // The full edition wins when both are present. Otherwise the free package is named even if
        // it is missing too, so starting this intent without a prior isInstalled check can find no
        // activity.
        if (isFullInstalled()) {
            intent.setPackage("com.bsplayer.bspandroid.full");
        } else {
            intent.setPackage("com.bsplayer.bspandroid.free");
        }
        return intent;
    }

    /**
     * Opens the store page of the free edition.
     */
    public Intent createMarketIntent() {
        Intent intent = new Intent();
        Uri uri = Uri.parse("market://details?id=com.bsplayer.bspandroid.free");

        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);

        return intent;
    }

    public boolean isInstalled() {
        return isFreeInstalled() || isFullInstalled();
    }

    private PackageManager packageManager;
}
