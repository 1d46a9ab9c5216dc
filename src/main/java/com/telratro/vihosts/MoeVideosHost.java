/*
 * Handles a second site's page links by reusing the frame and API lookup of MoeVideoHost. resolve
 * fetches the page, submits its formulario form back to the page URL, and passes the response body
 * to parseResponse. That body must contain a frame link, or findOrThrow throws.
 */
package com.telratro.vihosts;

import com.telratro.vihosts.http.HttpForm;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Pattern;

public class MoeVideosHost extends MoeVideoHost {

    public static String getName() {
        return "MoeVideos";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(MoeVideosPatterns.hostPattern, url);
    }

    @Override
    public VideoResult resolve(String url, String postData) throws Exception {
        String content = client.getText(url);
        // Fetch the final embed content
        HttpForm videoForm = HttpForm.fromHtml(url, content, MoeVideosGroups.FORM_SELECTOR);
        // The form is posted to the page URL itself, so the form's parsed action is overwritten.
        videoForm.url = url;
        content = videoForm.fetchBody(client);
        return parseResponse(url, content);
    }

    private static class MoeVideosGroups {

        public static final String FORM_SELECTOR = "form[name=formulario]";
    }

    static class MoeVideosPatterns {

        public static final Pattern hostPattern
                = Pattern.compile("http://((www\\.)*)moevideos\\.net/(online|view)/([0-9]+)(.*)");
    }
}
