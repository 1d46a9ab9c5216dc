/*
 * Regex patterns for the second site; each captures its wanted value in group 1: episode number,
 * proxy link value and iframe src.
 */
package pw.ioob.animedroid.providers.reyanime;

import java.util.regex.Pattern;

public class ReyPatterns {

    public static final Pattern episodeIdPattern = Pattern.compile("/.+\\-([0-9]+)/");
    public static final Pattern proxyLinkPattern = Pattern.compile("proxy\\.link=([^&\"]+)");
    public static final Pattern iframePattern = Pattern.compile("tabsArray.*?\\s*=\\s*['|\"].*?iframe.+?src=\"(.+?)\"");
}
