/*
 * Fetches a page through one shared HttpSession and returns the text after "redirect=" in it; a
 * load balancer host is asked at port 1935.
 */
package com.telratro.vihosts.parser;

import java.util.regex.Pattern;

import com.telratro.vihosts.http.HttpSession;
import com.telratro.vihosts.regex.RegexUtils;

public class RedirectResolver {

    public static final Pattern redirectPattern = Pattern.compile("redirect=(.+)");

    private static HttpSession resolver = new HttpSession();

    public static String resolveRedirect(String iniUrl) throws Exception {
        String html = resolver.getText(iniUrl);
        // The dot stops at a line break, so the value runs to the end of that line; no match
        // throws.
        return RegexUtils.findOrThrow(redirectPattern, html).group(1);
    }

    public static String resolveLoadBalancer(String host) throws Exception {
        String iniUrl = "http://" + host + ":1935/loadbalancer";
        return resolveRedirect(iniUrl);
    }

}
