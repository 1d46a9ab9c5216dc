/*
 * Resolves a video page or embed link from one host into a single direct video URL. Non-embed
 * links are turned into an embed URL using the id from extractId. The embed page is then fetched,
 * and the first double-quoted value after file: becomes the video URL, with the embed page as
 * referer.
 */
package com.telratro.vihosts;

import android.net.Uri;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MiloyskiHost extends HttpResolver {

    public static String getName() {
        return "Miloyski";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(MiloyskiPatterns.videoPattern, url)
                || RegexUtils.matches(MiloyskiPatterns.embedPattern, url);
    }

    @Override
    public VideoResult resolve(String url, String postData) throws Exception {
        Video video = new Video();
        // Resolve the original embed url from the video one
        if (!RegexUtils.matches(MiloyskiPatterns.embedPattern, url)) {
            url = String.format(
                    "http://www.miloyski.com/embed.html?i=%s", extractId(url));
        }
        // Fetch and extract the source
        String content = client.getText(url);
        Matcher matcher = RegexUtils.findOrThrow(MiloyskiPatterns.sourcePattern, content);
        // Build video information
        video.referer = url;
        video.url = matcher.group(1);
        return VideoResult.fromVideo(video);
    }

    /**
     * Takes the text between /video/ and the next slash. Otherwise it falls back to the i query
     * parameter, which is null when absent, in which case the formatted embed URL ends in i=null.
     */
    private String extractId(String url) throws Exception {
        Matcher matcher = MiloyskiPatterns.videoPattern.matcher(url);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return Uri.parse(url).getQueryParameter("i");
    }

    static class MiloyskiPatterns {

        /**
         * Any prefix before miloyski.com is accepted, and at least one character must follow the
         * id's closing slash.
         */
        public static final Pattern videoPattern
                = Pattern.compile("http://.*?miloyski\\.com/video/(.+?)/.+");
        public static final Pattern embedPattern
                = Pattern.compile("http://((www\\.)*)miloyski\\.com/embed\\.html.+");
        public static final Pattern sourcePattern
                = Pattern.compile("file:\\s*\"(.+?)\"");
    }
}
