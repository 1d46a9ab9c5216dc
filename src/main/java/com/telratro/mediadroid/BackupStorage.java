package com.telratro.mediadroid;

import com.telratro.mediadroid.util.DownloadPaths;

import java.io.File;

/**
 * Where database backups are written: the app's folder on external storage, made when missing.
 */
public class BackupStorage {

    public static File getFile(String fileName) {
        File file = new File(DownloadPaths.getAppPath(fileName));
        file.getParentFile().mkdirs();
        return file;
    }
}
