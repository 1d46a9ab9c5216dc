/*
 * Removes or replaces characters that are not allowed in file names on common file systems.
 */
package com.telratro.mediadroid.util;

public class FileNames {
    public static String sanitizeFileName(String input, String replacement) {
        // replacement goes through replaceAll, so a "$" or "\" in it is treated specially.
        return input.replaceAll("[:\\\\\"/*?|<>]", replacement);
    }
}
