/*
 * Returns Matchers already positioned on a find, so callers can read groups at once.
 */
package com.telratro.vihosts.regex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtils {

    /**
     * Patterns are tried in order and the first that finds wins; null when none match.
     */
    public static Matcher findFirst(String content, Pattern ...patterns) {
        Matcher matcher;

        for(Pattern pattern : patterns) {
            matcher = pattern.matcher(content);

            if(matcher.find()) {
                return matcher;
            }
        }

        return null;
    }

    public static Matcher findOrThrow(Pattern pattern, String content) throws Exception {
        Matcher matcher = pattern.matcher(content);

        if(!matcher.find()) {
            throw new Exception();
        }

        return matcher;
    }

    public static boolean matches(Pattern pattern, String content) {
        Matcher matcher = pattern.matcher(content);
        // The whole content must match, unlike find.
        return matcher.matches();
    }

}
