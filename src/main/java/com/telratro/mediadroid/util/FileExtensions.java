/*
 * FileExtensions splits, strips and appends file extensions, always treating the text after the
 * last dot as the extension.
 */
package com.telratro.mediadroid.util;

import android.text.TextUtils;

import java.io.File;

public class FileExtensions {
    public static String appendExtension(String baseName, String extension) {
        // A null or empty extension returns baseName unchanged, with no trailing dot.
        if (!TextUtils.isEmpty(extension)) {
            return baseName + "." + extension;
        }
        return baseName;
    }

    public static String getBaseName(final File file) {
        return stripExtension(file.getName());
    }

    /**
     * "a.b.mp4" gives "a.b"; a name with no dot is returned whole.
     */
    public static String stripExtension(final String input) {
        int index = input.lastIndexOf('.');
        return index >= 0 ? input.substring(0, index) : input;
    }

    /**
     * "a.b.mp4" gives {"a.b", "mp4"}, "readme" gives {"readme", ""} and ".hidden" gives {"",
     * "hidden"}.
     */
    public static String[] splitExtension(final String input) {
        int index = input.lastIndexOf('.');
        String baseName = index >= 0 ? input.substring(0, index) : input;
        String extension = index >= 0 ? input.substring(index + 1) : "";
        return new String[]{baseName, extension};
    }
}
