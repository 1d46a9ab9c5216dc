package com.telratro.vihosts.parser;

public class PathUtils {

    public static String getFileName(String path) {
        // With no slash, lastIndexOf returns -1 and the whole path comes back.
        int index = path.lastIndexOf('/');
        return path.substring(index + 1);
    }

}
