/*
 * Resolves a video or embed page into a direct file link. A non-embed URL is rewritten to an embed
 * page from its v query parameter. The embed page is fetched, its form element is read by
 * HttpForm.fromHtml and submitted through the same client. The first file: "..." value in the
 * returned body becomes the video URL.
 */
package com.telratro.vihosts;

import android.net.Uri;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.http.HttpForm;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TomwansResolver extends HttpResolver {

    static class TomwansPatterns {
        /**
         * Both patterns need at least one character after .php, so a bare video.php or embed.php
         * URL fails isValid.
         */
        public static final Pattern videoPattern = Pattern.compile("http://((www\\.)*)tomwans\\.com/video\\.php.+");
        public static final Pattern embedPattern = Pattern.compile("http://((www\\.)*)tomwans\\.com/embed\\.php.+");
        public static final Pattern filePattern = Pattern.compile("file:\\s*\"(.+?)\"");
    }

    public static String getName() {
        return "Tomwans";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(TomwansPatterns.videoPattern, url)
            || RegexUtils.matches(TomwansPatterns.embedPattern, url);
    }

    @Override
    public VideoResult resolve(String originalUrl, String baseUrl) throws Exception {
        final Video video = new Video();

        if (!RegexUtils.matches(TomwansPatterns.embedPattern, originalUrl)) {
            final String videoId = extractVideoIdFromQuery(originalUrl);
            originalUrl = String.format("http://www.tomwans.com/embed.php?v=%s&width=600&height=400", videoId);
        }

        final String data = client.getText(originalUrl);
        // embedUrl holds the body returned for the submitted form, not a URL, and the file pattern
        // searches that body.
        final String embedUrl = HttpForm.fromHtml(originalUrl, data, "form").fetchBody(client);
        final Matcher matcher = RegexUtils.findOrThrow(TomwansPatterns.filePattern, embedUrl);
        final String link = matcher.group(1);

        video.pageUrl = originalUrl;
        video.url = link;

        return VideoResult.fromVideo(video);
    }

    /**
     * Uri.getQueryParameter returns null when v is absent, and the String.format call in resolve
     * then puts the text null into the embed URL.
     */
    private String extractVideoIdFromQuery(final String url) throws Exception {
        final Uri uri = Uri.parse(url);
        final String videoId = uri.getQueryParameter("v");
        return videoId;
    }
}
