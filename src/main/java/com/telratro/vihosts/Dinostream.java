/*
 * Recognizes channel.php urls on one host and supplies the host name; resolving itself is left to
 * LegacyResolver.
 */
package com.telratro.vihosts;

import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Pattern;

public class Dinostream extends LegacyResolver {

    public static String getName(){
        return "Dinostream";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(DinostreamPatterns.channelPattern, url);
    }

    static class DinostreamPatterns {
        /**
         * At least one character must follow channel.php, such as a query string.
         */
        public static final Pattern channelPattern = Pattern.compile("http://((www\\.)*)dinostream\\.pw/channel\\.php.+");
    }
}
