package com.telratro.vihosts.parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HexCodec {

    private static final Pattern escapePattern = Pattern.compile("\\\\x([0-9a-fA-F]{2})");

    /**
     * Unescapes the \xHH sequences of a script's text, e.g. "a\x3db" gives "a=b".
     */
    public static String decode(String text) {
        Matcher matcher = escapePattern.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            char character = (char) Integer.parseInt(matcher.group(1), 16);
            matcher.appendReplacement(result, Matcher.quoteReplacement(String.valueOf(character)));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    /**
     * Hex digits to bytes, e.g. "0aff" gives {0x0a, 0xff}. An odd count or another character
     * throws.
     */
    public static byte[] toBytes(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Odd number of hex digits");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
