package com.telratro.mediadroid.util;

public class HostUtils {

    /**
     * A host as a label: scheme, "www." and the top-level domain dropped, first letter in upper
     * case, e.g. "www.example.com" gives "Example" and "izanagi" gives "Izanagi".
     */
    public static String format(String host) {
        String name = host.replaceFirst("^\\w+://", "").replaceFirst("^www\\.", "");
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        return name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
