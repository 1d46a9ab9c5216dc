package com.telratro.vihosts.parser;

import android.util.Base64;

public class DecodeUtils {

    /**
     * Base64 text, with android.util.Base64 flags, decoded to a UTF-8 string.
     */
    public static String decode(String text, int flags) throws Exception {
        return new String(Base64.decode(text, flags), "UTF-8");
    }
}
