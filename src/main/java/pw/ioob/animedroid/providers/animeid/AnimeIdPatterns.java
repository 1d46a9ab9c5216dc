/*
 * Holds the two regexes extractLink uses; each captures a player address in group 1.
 */
package pw.ioob.animedroid.providers.animeid;

import java.util.regex.Pattern;

public class AnimeIdPatterns {


    public static final Pattern iframePattern
            = Pattern.compile("<iframe.+?src=\"(.+?)\"");

    public static final Pattern proxyPattern
            = Pattern.compile("proxy\\.link=([^&\"]+)");
}
