/*
 * Turns a page URL from the host into a direct MP4 link. It loads the page, posts the form found
 * under "#main form" after a two-second pause, and takes the first href ending in .mp4 from the
 * response. The client uses a mobile Safari user agent, and the source page becomes the video's
 * referer.
 */
package com.telratro.vihosts;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.http.HttpForm;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BestreamsHost extends HttpResolver {

    public BestreamsHost() {
        super("Mozilla/5.0 (iPhone; U; CPU iPhone OS 4_3_2 like Mac OS X; en-us) AppleWebKit/533.17.9 (KHTML, like Gecko) Version/5.0.2 Mobile/8H7 Safari/6533.18.5");
    }

    public static String getName() {
        return "Bestreams";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(BestreamsPatterns.bestreamsUrlPattern, url);
    }

    @Override
    public VideoResult resolve(String url, String referer) throws Exception {
        Video video = new Video();

        HttpForm form = HttpForm.fromHtml(url, client.getText(url), "#main form");

        // Wait before submitting the form
        Thread.sleep(2000L);

        String html = form.fetchBody(client);

        // The lazy .+? stops at the first ".mp4" followed by a quote, so only the first MP4 href
        // in the response is used. Group 1 is the URL without its quotes.
        Matcher mp4LinkMatcher = RegexUtils.findOrThrow(BestreamsPatterns.mp4LinkPattern, html);

        video.referer = url;
        video.url = mp4LinkMatcher.group(1);

        return VideoResult.fromVideo(video);
    }

    static class BestreamsPatterns {
        public static final Pattern bestreamsUrlPattern = Pattern.compile("http://((www\\.)*)bestreams\\.net/([0-9a-zA-Z]+).*");
        public static final Pattern mp4LinkPattern = Pattern.compile("href=\"(http.+?\\.mp4)\"");
    }
}
