package com.telratro.vihosts;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

/**
 * Stagevu.com resolver
 */
public class StagevuResolver extends HttpResolver {

    static class StagevuPatterns {

        public static final Pattern videoPattern = Pattern.compile("http://((www\\.)*)stagevu.com/video/([0-9a-z]+)");
        public static final Pattern embedPattern = Pattern.compile("http://((www\\.)*)stagevu.com/embed\\?.+");
    }


    public static String getName() {
        return "Stagevu";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(StagevuPatterns.videoPattern, url) ||
                RegexUtils.matches(StagevuPatterns.embedPattern, url);
    }

    @Override
    public VideoResult resolve(String url, String sourceUrl) throws Exception {
        Video video = new Video();
        String pageHtml = client.getText(url);
        // Only the src param inside an object tag carries the stream. No match means an
        // unsupported page, so it fails.
        Elements objectElements = Jsoup.parse(pageHtml).select("object > param[name=src]");
        if (objectElements.isEmpty()) {
            throw new Exception();
        }
        
        video.url = url;
        // With several matches, Elements.attr gives the first element that has the attribute.
        video.streamUrl = objectElements.attr("value");

        return VideoResult.fromVideo(video);
    }
}
