/*
 * Regex patterns for the scraper: paginationPattern and videoIdPattern capture a number in group
 * 1, and fileParamPattern captures a value in group 2.
 */
package pw.ioob.animedroid.providers.jkanime;

import java.util.regex.Pattern;

public class JkPatterns {

    public static final Pattern paginationPattern = Pattern.compile("pagination_episodes/([0-9]+)");
    public static final Pattern videoIdPattern = Pattern.compile("the_video-([0-9]+)");
    public static final Pattern fileParamPattern = Pattern.compile("(\"|&)file=([^&]+)");
}
