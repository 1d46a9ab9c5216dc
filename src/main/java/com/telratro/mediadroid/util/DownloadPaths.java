/*
 * DownloadPaths builds locations on external storage: the public Downloads folder, an app folder
 * and paths inside that folder.
 */
package com.telratro.mediadroid.util;

import android.os.Environment;

import java.io.File;

public class DownloadPaths {
    /**
     * Resolved once, when the class loads, so a later change to the storage root is not picked up.
     */
    public static final String APP_DIR = getExternalPath("Mediadroid");

    public static File getDownloadDir(){
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    public static String getDownloadPath() {
        return getDownloadDir().getPath();
    }

    /**
     * For example, "logs" gives the app folder followed by "/logs".
     */
    public static String getAppPath(final String input) {
        return APP_DIR + "/" + input;
    }

    public static String getExternalPath(final String input) {
        return Environment.getExternalStorageDirectory() + "/" + input;
    }
}
