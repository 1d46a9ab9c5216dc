/*
 * Resolves a video or embed page into a direct file link that carries a Referer header. A
 * non-embed URL is rewritten to an embed page from its id, and the page is fetched. The first
 * 'file','...' value becomes the video URL. The embed URL is stored both as page URL and as the
 * Referer header on the returned video.
 */
package com.telratro.vihosts;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UploadcResolver extends HttpResolver {

    static class UploadcPatterns {
        /**
         * Ids here are digits and lowercase letters only.
         */
        public static final Pattern videoPattern = Pattern.compile("http://((www\\.)*)uploadc.com/([0-9a-z]+).*");
        public static final Pattern embedPattern = Pattern.compile("http://((www\\.)*)uploadc.com/embed-([0-9a-z]+).*\\.html");
        /**
         * No space is allowed between 'file', and the quoted value. The lazy group ends at the
         * next single quote.
         */
        public static final Pattern filePattern = Pattern.compile("'file','(.+?)'");
    }

    public static String getName() {
        return "Uploadc";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(UploadcPatterns.videoPattern, url)
                || RegexUtils.matches(UploadcPatterns.embedPattern, url);
    }

    @Override
    public VideoResult resolve(String originalUrl, String baseUrl) throws Exception {
        final Video video = new Video();

        if (!RegexUtils.matches(UploadcPatterns.embedPattern, originalUrl)) {
            final String videoId = extractVideoId(originalUrl);
            originalUrl = String.format("http://www.uploadc.com/embed-%s.html", videoId);
        }

        final String data = client.getText(originalUrl);
        final Matcher matcher = RegexUtils.findOrThrow(UploadcPatterns.filePattern, data);
        final String link = matcher.group(1);
        video.pageUrl = originalUrl;
        video.url = link;
        // The header is stored on the video itself, so whatever plays the link can send the embed
        // page as Referer.
        video.headers.put("Referer", originalUrl);

        return VideoResult.fromVideo(video);
    }

    private String extractVideoId(final String url) throws Exception {
        final String videoId;

        Matcher matcher = UploadcPatterns.videoPattern.matcher(url);

        // find() takes the first videoPattern match. embedPattern is tried only when that fails,
        // and a miss on both throws a bare Exception.
        if (matcher.find()) {
            videoId = matcher.group(3);
        } else {
            matcher = UploadcPatterns.embedPattern.matcher(url);
            if (!matcher.find())
                throw new Exception();

            videoId = matcher.group(3);
        }

        return videoId;
    }
}
