/*
 * Supplies the host name, a fixed tcomm string and URL normalisation to a resolver whose fetching
 * logic sits in TcommResolver. normalizeUrl leaves embed player links unchanged and rewrites any
 * other accepted link to an embed player URL built from the id.
 */
package com.telratro.vihosts;

import com.telratro.vihosts.base.TcommResolver;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MipsHost extends TcommResolver {

    public static String getName() {
        return "Mips";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(MipsPatterns.hostPattern, url)
                || RegexUtils.matches(MipsPatterns.embedPattern, url);
    }

    @Override
    protected String getHost() {
        return "www.mipsplayer.com";
    }

    @Override
    protected String getTcomm() {
        return "YOUR_TCOMM_TOKEN;TRUE";
    }

    @Override
    protected String normalizeUrl(String url) throws Exception {
        if (!RegexUtils.matches(MipsPatterns.embedPattern, url)) {
            String id = extractId(url);
            url = String.format(
                    "http://www.mipsplayer.com/embedplayer/%s/1/500/400", id);
        }
        return url;
    }

    /**
     * Both patterns use find() and group 4, the segment after the domain. The embed pattern is
     * tried first so that an embed link yields its id rather than the word embedplayer, which
     * hostPattern would capture. A link matching neither throws a bare Exception.
     */
    private String extractId(String url) throws Exception {
        Matcher matcher = MipsPatterns.embedPattern.matcher(url);
        if (matcher.find()) {
            return matcher.group(4);
        }
        matcher = MipsPatterns.hostPattern.matcher(url);
        if (matcher.find()) {
            return matcher.group(4);
        }
        throw new Exception();
    }

    static class MipsPatterns {

        /**
         * The id class allows letters, digits, hyphen and underscore, but not a slash.
         */
        public static final Pattern hostPattern
                = Pattern.compile("http://((www\\.)*)(mips\\.tv|mipsplayer\\.com)/([a-zA-Z0-9-_]+)");
        public static final Pattern embedPattern
                = Pattern.compile("http://((www\\.)*)(mips\\.tv|mipsplayer\\.com)/embedplayer/([^/]+)(.*)");
    }
}
