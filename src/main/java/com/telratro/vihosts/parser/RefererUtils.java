/*
 * Fetches a page, then fetches it again with a Referer header when a referer is given or can be
 * read from the query of the URL the session last reached.
 */
package com.telratro.vihosts.parser;

import android.net.Uri;
import android.text.TextUtils;

import com.telratro.vihosts.http.HttpSession;

public class RefererUtils {

    public static String fetchWithReferer(HttpSession httpSession, String url, String fallback) throws Exception {
        return fetchWithRefererParam(httpSession, url, fallback, "domainprotect");
    }

    public static String fetchWithRefererParam(HttpSession httpSession, String url, String fallback, String param) throws Exception {
        String result = httpSession.getText(url);
        String referer;

        referer = httpSession.getLastUrl();

        if(referer != null && referer.contains(param)) {
            fallback = "http://" + Uri.parse(referer).getQueryParameter(param);
        }

        if(!TextUtils.isEmpty(fallback)) {
            // The header is removed after the second fetch so later requests on the session don't
            // carry it.
            httpSession.removeParam("Referer");
            httpSession.putParam("Referer", fallback);

            result = httpSession.getText(url);

            httpSession.removeParam("Referer");
        }

        return result;
    }

}
