/*
 * Handles JSON-like text from scripts that strict parsing rejects: trailing commas are stripped
 * before org.json parses it, and single quoted values can be pulled out by regular expression.
 */
package com.telratro.vihosts.parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LooseJson {

    /**
     * A comma, any whitespace, then '}', ']' or '|'; group 1 keeps the closing character.
     */
    private static final Pattern trailingComma = Pattern.compile(",\\s*([\\}|\\]])");

    public static String extractParam(String param, String content) throws Exception {
        // The key may be quoted and the value must be; the shortest quoted text wins, so 'file':
        // 'a.mp4' gives a.mp4.
        String paramRegex = String.format("['|\"]?%s['|\"]?:\\s*['|\"](.+?)['|\"]", Pattern.quote(param));
        Pattern pattern = Pattern.compile(paramRegex);
        Matcher matcher = pattern.matcher(content);

        if(!matcher.find()) {
            throw new Exception("JSON parameter \"" + param + "\" not found");
        }

        return matcher.group(1);
    }

    public static String removeTrailingCommas(String content) {
        Matcher matcher = trailingComma.matcher(content);

        while(matcher.find()) {
            // Each match is replaced everywhere as literal text, so "[1, 2, ]" becomes "[1, 2]";
            // the matcher keeps scanning the unchanged original string.
            content = content.replace(matcher.group(0), matcher.group(1));
        }

        return content;
    }

    public static JSONObject parseLooseJson(String json) throws JSONException {
        json = LooseJson.removeTrailingCommas(json);
        return new JSONObject(json);
    }

}
