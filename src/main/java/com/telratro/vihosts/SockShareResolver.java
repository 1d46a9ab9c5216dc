package com.telratro.vihosts;

import android.text.Html;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.http.HttpForm;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SockShare resolver
 */
public class SockShareResolver extends HttpResolver {

    /**
     * Accepts both /file/ and /embed/ links. Both are rewritten to /embed/ before fetching.
     */
    static class SockSharePatterns {

        public static final Pattern urlPattern = Pattern.compile("http://((www\\.)*)sockshare\\.com/(file|embed)/([0-9a-fA-F]+)(.*)");
        public static final Pattern playlistPattern = Pattern.compile("playlist: '(.+?)'");
        public static final Pattern titlePattern = Pattern.compile("<strong>(.+?)</strong></a>");
        public static final Pattern sourceUrlPattern = Pattern.compile("url=\"([^\"]+)\" type=\"video");
    }


    public static String getName() {
        return "SockShare";
    }

    @Override
    public int getMessageId() {
        return -1;
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(SockSharePatterns.urlPattern, url);
    }

    @Override
    public VideoResult resolve(String url, String sourceUrl) throws Exception {
        Video video = new Video();

        //Extract the media url
        String embedUrl = url.replace("/file/", "/embed/");
        String formPage = client.getText(embedUrl);
        // The playlist path appears only in the response to the page's form, not in the embed page
        // itself.
        String formBody = HttpForm.fromHtml(embedUrl, formPage, "form").fetchBody(client);

        Matcher playlistMatcher = RegexUtils.findOrThrow(SockSharePatterns.playlistPattern, formBody);
        // The title is optional. It is looked up only at the end, and is null when absent.
        Matcher titleMatcher = SockSharePatterns.titlePattern.matcher(formBody);

        // The playlist path is site-relative, so the host is prefixed.
        String playListUrl = "http://www.sockshare.com" + playlistMatcher.group(1);
        String playListPage = client.getText(playListUrl);

        Matcher sourceUrlMatcher = RegexUtils.findOrThrow(SockSharePatterns.sourceUrlPattern, playListPage);
        String streamUrl = sourceUrlMatcher.group(1);

        video.url = embedUrl;
        // The URL is taken from markup, so entities such as &amp; must be decoded before it is
        // usable.
        video.streamUrl = Html.fromHtml(streamUrl).toString();
        video.title = titleMatcher.find() ? titleMatcher.group(1) : null;

        return VideoResult.fromVideo(video);
    }
}
