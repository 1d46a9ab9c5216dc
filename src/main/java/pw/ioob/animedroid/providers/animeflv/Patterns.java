/*
 * Regexes the provider and parser use to pull values out of pages and server markup.
 */
package pw.ioob.animedroid.providers.animeflv;

import java.util.regex.Pattern;

public class Patterns {

    public static final Pattern EPISODE_ID = Pattern.compile("([0-9]+)\\.html");
    public static final Pattern VIDEOS_VAR = Pattern.compile("var videos\\s+=\\s+(.+);");
    public static final Pattern IFRAME_SRC = Pattern.compile("src=\"(.+?)\"");
    /**
     * Inside the class, | and ^ are literal, so the match stops at &, |, ^ or a quote.
     */
    public static final Pattern PROXY_LINK = Pattern.compile("proxy\\.link=([^&|^\"]+)");
    public static final Pattern FILE_URL = Pattern.compile("file=([^&]+)");

}
