/*
 * Small string helpers: capitalising, random letter strings, int checks and reversal.
 */
package com.telratro.vihosts.parser;

import java.security.SecureRandom;
import java.util.Random;

public class Strings {

    private static final String ALPHABET = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public static String capitalize(String value) {
        // Throws StringIndexOutOfBoundsException for an empty string.
        return Character.toUpperCase(value.charAt(0)) + value.substring(1);
    }

    public static String randomAlphanumeric(int count) {
        String result = "";
        // Only the 52 letters are drawn, never digits; count 0 gives "".
        Random random = new SecureRandom();
        int length = ALPHABET.length();

        for (int i = 0; i < count; i++) {
            result += ALPHABET.charAt(random.nextInt(length));
        }

        return result;
    }

    public static boolean isNumeric(String value) {
        boolean result = false;

        try {
            // True only for text Integer.parseInt accepts: "-12" is true; "12.5", "3000000000" and
            // null are false.
            Integer.parseInt(value);
            result = true;
        } catch(NumberFormatException e) {
            result = false;
        }

        return result;
    }

    public static String reverse(String value) {
        StringBuilder result = new StringBuilder(value);
        result = result.reverse();

        return result.toString();
    }

}
