package com.telratro.vihosts;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stream2k resolver
 */
public class Stream2kResolver extends HttpResolver {

    private static final Pattern movie2kPattern = Pattern.compile("http://((www\\.)*)movie2k\\.to/(.+)\\.html");
    private static final Pattern embedPattern = Pattern.compile("src=\"(http://embed\\.stream2k\\.com.+?)\"");
    private static final Pattern releasePattern = Pattern.compile("Release: (.+?)<");
    private static final Pattern filePattern = Pattern.compile("file: '(.+?)'");


    public static String getName() {
        return "Stream2k";
    }

    @Override
    public int getMessageId() {
        return -1;
    }

    public static boolean isValid(String url) {
        return movie2kPattern.matcher(url).matches();
    }

    @Override
    public VideoResult resolve(String url, String sourceUrl) throws Exception {
        String pageHtml = client.getText(url);
        // This matcher keeps the first page's text. pageHtml is reassigned below, but the title is
        // still read from the movie2k page.
        Matcher releaseMatcher = releasePattern.matcher(pageHtml);

        Matcher embedMatcher = embedPattern.matcher(pageHtml);

        if (!embedMatcher.find()) {
            throw new Exception();
        }

        String embedUrl = embedMatcher.group(1);

        // The embed page is requested with the movie2k page as Referer.
        client.putParam("Referer", url);
        pageHtml = client.getText(embedUrl);

        embedMatcher = filePattern.matcher(pageHtml);
        if (!embedMatcher.find()) {
            throw new Exception();
        }

        String streamUrl = embedMatcher.group(1);
        Video video = new Video();
        video.url = url;
        video.streamUrl = streamUrl;
        // The title is optional. It is null when the page has no "Release:" text.
        video.title = releaseMatcher.find() ? releaseMatcher.group(1) : null;

        return VideoResult.fromVideo(video);
    }
}
