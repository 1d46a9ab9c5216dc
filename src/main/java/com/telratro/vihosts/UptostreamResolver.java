/*
 * Lists every source of an iframe page as a separate video. resolve fetches and parses the page
 * through HtmlParser.fetchDocument. Each source element that is a direct child of a video element
 * becomes a Video. Its src becomes the URL, its data-res value the quality, and the page URL is
 * added.
 */
package com.telratro.vihosts;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.http.HtmlParser;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Pattern;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class UptostreamResolver extends HttpResolver {

    static class UptostreamPatterns {
        /**
         * Accepts both http and https and requires an alphanumeric id after /iframe/.
         */
        public static final Pattern videoPattern = Pattern.compile("http(s?)://((www\\.)*)uptostream\\.com/iframe/([a-zA-Z0-9]+).*");
    }

    public static String getName() {
        return "Uptostream";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(UptostreamPatterns.videoPattern, url);
    }

    @Override
    public VideoResult resolve(final String originalUrl, final String baseUrl) throws Exception {
        final VideoResult videoResult = new VideoResult();
        final Document document = HtmlParser.fetchDocument(client, originalUrl);
        final Elements sourceElements = document.select("video > source");

        // A page without matching elements yields an empty result rather than an error. A missing
        // src or data-res attribute gives an empty string, since jsoup's attr returns that.
        for (Element sourceElement : sourceElements) {
            final Video video = new Video();
            video.url = sourceElement.attr("src");
            video.quality = sourceElement.attr("data-res");
            video.pageUrl = originalUrl;
            videoResult.addVideo(video);
        }

        return videoResult;
    }
}
