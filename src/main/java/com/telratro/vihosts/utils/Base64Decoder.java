package com.telratro.vihosts.utils;

import android.util.Base64;

public class Base64Decoder {

    /**
     * Flags as android.util.Base64 takes them. Bad input throws IllegalArgumentException.
     */
    public static byte[] decode(String text, int flags) {
        return Base64.decode(text, flags);
    }
}
