/*
 * Pulls the value assigned to a named JavaScript variable out of page text with a regular
 * expression, failing with an exception or falling back to a given value.
 */
package com.telratro.vihosts.parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsVariables {

    public static String extractVariable(String variable, String content) throws Exception {
        // The name must follow one whitespace, '+', '|' or '^' character; the value is a braced
        // block, a quoted string, or text up to ';', ',' or '|'.
        String variableRegex = String.format("[\\s+|^]%s\\s*=\\s*((\\{(.+)\\})|(\"(.+?)\")|('(.+?)')|([^;|,]+));?", Pattern.quote(variable));
        Pattern pattern = Pattern.compile(variableRegex);
        Matcher matcher = pattern.matcher(content);

        if(!matcher.find()) {
            throw new Exception("Javascript variable \"" + variable + "\" not found");
        }

        String result = matcher.group(1);
        // One quote or '|' is stripped from each end, so x = "abc"; yields abc.
        result = result.replaceAll("^['|\"]|['|\"]$", "");

        return result;
    }

    public static String extractVariableOrDefault(String variable, String content, String fallback) {
        String result;

        try {
            result = extractVariable(variable, content);
        } catch(Exception e) {
            result = fallback;
        }

        return result;
    }

}
