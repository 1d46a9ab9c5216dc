/*
 * Resolves a page or iframe link from one host into a direct link by submitting the page's form
 * and reading the result with Jsoup. Iframe links are first turned into page links using the id
 * from extractId. After the post, the href of the matched link is the video URL and the form's
 * fname field is the title. If no link is found, a bare Exception is thrown.
 */
package com.telratro.vihosts;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.http.HttpForm;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class MooshareHost extends HttpResolver {

    /**
     * Passes a fixed mobile Chrome user agent string to the base constructor for this resolver's
     * client.
     */
    public MooshareHost() {
        super("Mozilla/5.0 (Linux; Android 4.1.1; Nexus 7 Build/JRO03D) AppleWebKit/535.19 "
                + "(KHTML, like Gecko) Chrome/18.0.1025.166  Safari/535.19");
    }

    public static String getName() {
        return "Mooshare";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(MooSharePatterns.hostPattern, url)
                || RegexUtils.matches(MooSharePatterns.iframePattern, url);
    }

    @Override
    public VideoResult resolve(String url, String postData) throws Exception {
        Video video = new Video();
        if (!RegexUtils.matches(MooSharePatterns.hostPattern, url)) {
            url = "http://mooshare.biz/" + extractId(url);
        }
        String content = client.getText(url);
        HttpForm form = HttpForm.fromHtml(url, content, MooShareGroups.FORM_SELECTOR);
        // Wait before submitting the form
        Thread.sleep(5000);
        content = form.fetchBody(client);
        Document body = Jsoup.parse(content);
        Elements linkElements = body.select(MooShareGroups.VIDEO_LINK_SELECTOR);
        if (!linkElements.isEmpty()) {
            video.referer = url;
            // Jsoup's Elements.attr returns the href of the first matched element that has one.
            video.url = linkElements.attr("href");
            video.title = form.getField("fname");
        } else {
            throw new Exception();
        }
        return VideoResult.fromVideo(video);
    }

    /**
     * Only whole iframe links match. Group 3 is the alphanumeric id before any suffix and .html.
     */
    private String extractId(String url) throws Exception {
        Matcher matcher = MooSharePatterns.iframePattern.matcher(url);
        if (matcher.matches()) {
            return matcher.group(3);
        }
        throw new Exception();
    }

    private static class MooShareGroups {

        public static final String VIDEO_LINK_SELECTOR = "#wrap td > a";
        public static final String FORM_SELECTOR = "#wrap form";
    }

    static class MooSharePatterns {

        public static final Pattern hostPattern
                = Pattern.compile("http://((www\\.)*)mooshare\\.biz/([0-9a-zA-Z]+)");
        public static final Pattern iframePattern
                = Pattern.compile("http://((www\\.)*)mooshare\\.biz/iframe/([0-9a-zA-Z]+)(.*)\\.html");
    }
}
