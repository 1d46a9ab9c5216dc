package com.pollfish.util.thirdparty;

import android.util.Base64;

/**
 * Stand-in for the Pollfish SDK's internal codec (not served by any registry): Base64, handed on
 * to android.util.Base64.
 */
public class StringCodec {

    public static byte[] decode(String text, int flags) {
        return Base64.decode(text, flags);
    }
}
