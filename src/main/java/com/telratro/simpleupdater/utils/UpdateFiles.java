package com.telratro.simpleupdater.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Where a downloaded update lies: the external cache, which the installer can read, or the app's
 * cache when there is no external storage.
 */
public class UpdateFiles {

    public static File getFile(Context context, String fileName) {
        File dir = context.getExternalCacheDir();
        return new File(dir != null ? dir : context.getCacheDir(), fileName);
    }

    public static FileOutputStream openOutput(Context context, String fileName) throws IOException {
        return new FileOutputStream(getFile(context, fileName));
    }
}
