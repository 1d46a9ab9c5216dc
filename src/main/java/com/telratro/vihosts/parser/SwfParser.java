/*
 * Pulls Flash embedding data out of raw HTML with regexes. findSwfUrl tries a SWFObject call, then
 * an embed src, then an object data attribute. Flash variables are looked up first as a
 * script-style "name", "value" pair, then as a param tag, then as a flashvars= attribute, and
 * parseQuery splits the result into a map. Each lookup throws an Exception when nothing matches,
 * and the callers build their fallbacks by catching it.
 */
package com.telratro.vihosts.parser;

import com.telratro.vihosts.regex.RegexUtils;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SwfParser {

    /**
     * The class ['|"] accepts a single quote, a pipe or a double quote, and the two ends need not
     * match. The lazy .+? stops at the first such character.
     */
    private static final Pattern flashVarsPattern = Pattern.compile("flashvars=['|\"](.+?)['|\"]");
    /**
     * DOTALL lets an embed tag span several lines. The other patterns stop at a line break.
     */
    private static final Pattern embedPattern = Pattern.compile("<embed.+?src=['|\"](.+?)['|\"]", Pattern.DOTALL);
    private static final Pattern objectPattern = Pattern.compile("<object.+?data=['|\"](.+?)['|\"]");
    private static final Pattern swfObjectPattern = Pattern.compile("SWFObject\\(['|\"](.+?)['|\"]");
    private static final Pattern valuePattern = Pattern.compile("value=['|\"](.+?)['|\"]");

    public static Map<String, String> parseFlashVars(String html) throws Exception {
        String flashVars;
        try {
            flashVars = findParam("flashvars", html);
        } catch (Exception ex) {
            // The last fallback, which throws when no flashvars attribute exists either.
            Matcher matcher = RegexUtils.findOrThrow(flashVarsPattern, html);
            flashVars = matcher.group(1);
        }
        return parseQuery(flashVars);
    }

    public static String findParam(String name, String html) throws Exception {
        String value;
        try {
            value = findJsParam(name, html);
        } catch (Exception ex) {
            value = findParamTag(name, html);
        }
        return value;
    }

    public static String findJsParam(String name, String html) throws Exception {
        // The name is quoted so it matches literally, in any case. For name "file", the text
        // so.addVariable("file", "v.flv") yields "v.flv".
        String regex = String.format("['|\"]%s['|\"],\\s*['|\"](.+?)['|\"]", Pattern.quote(name));
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(html);
        if (matcher.find()) {
            return matcher.group(1);
        } else {
            throw new Exception("SWF parameter \"" + name + "\" not found");
        }
    }

    public static String findParamTag(String name, String html) throws Exception {
        // The capture stays inside the one param tag that has the name. value= is then searched
        // only inside that capture.
        String regex = String.format("<param\\s([^>]*name=['|\"]%s['|\"][^>]*)>", Pattern.quote(name));
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(html);
        if (matcher.find()) {
            String paramTag = matcher.group(1);
            Matcher paramMatcher = valuePattern.matcher(paramTag);
            if (paramMatcher.find()) {
                return paramMatcher.group(1);
            } else {
                throw new Exception("SWF parameter \"" + name + "\" value not found");
            }
        } else {
            throw new Exception("SWF parameter \"" + name + "\" not found");
        }
    }

    public static String findSwfUrl(String html) throws Exception {
        Matcher flashMatcher = swfObjectPattern.matcher(html);
        Matcher matcher = flashMatcher;
        // The three sources are tried in a fixed order, and the first one found wins.
        if (!matcher.find()) {
            matcher = embedPattern.matcher(html);
            if (!matcher.find()) {
                matcher = objectPattern.matcher(html);
                if (!matcher.find()) {
                    throw new Exception("SWF URL not found");
                }
            }
        }
        return matcher.group(1);
    }

    public static String resolveSwfUrl(String pageUrl, String html) throws Exception {
        // The page URL is parsed first, so a malformed one throws before the HTML is searched.
        URL url = new URL(pageUrl);
        String swfUrl = findSwfUrl(html);
        if (!swfUrl.startsWith("http")) {
            swfUrl = new URL(url, swfUrl).toString();
        }
        return swfUrl;
    }

    public static Map<String, String> parseQuery(String query) {
        // Values are not URL-decoded.
        String[] flashData = query.split("&");
        Map<String, String> map = new HashMap<>();
        String[] entries = flashData;
        int length = flashData.length;

        // Only the first value of a repeated key is kept
        for (int i = 0; i < length; ++i) {
            String data = entries[i];
            // Splits at the first '=', so "a=b=c" gives key "a" and value "b=c". Entries without
            // '=' are skipped.
            int index = data.indexOf(61);
            if (index >= 0) {
                String key = data.substring(0, index);
                String value = data.substring(index + 1);
                if (!map.containsKey(key)) {
                    map.put(key, value);
                }
            }
        }
        return map;
    }

}
