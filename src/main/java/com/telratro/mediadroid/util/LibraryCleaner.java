package com.telratro.mediadroid.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;

public class LibraryCleaner {

    private static String getDataDir(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // Falls back to a path built from the package name, e.g. "com.example.app" gives
        // "/data/data/com.example.app/".
        return applicationInfo.dataDir == null ? "/data/data/" + applicationInfo.packageName + "/" : applicationInfo.dataDir;
    }

    // Removes the "libs" folder from the app data dir, but only when it holds a ".lock" file
    public static void clearLibs(Context context) {
        String dataDir = getDataDir(context);
        File dir = new File(dataDir, "libs");
        File lock = new File(dir, ".lock");
        if (dir.exists() && dir.isDirectory() && lock.exists()) {
            // The ".lock" file works as a marker: a libs folder without it is left alone, and so
            // is a plain file named libs.
            FileUtils.delete(dir);
        }
    }
}
