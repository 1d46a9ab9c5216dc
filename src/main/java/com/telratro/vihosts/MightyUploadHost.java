/*
 * Resolves a video link from one host into a single direct video URL. Any non-embed link is
 * rewritten to a fixed-size embed page URL using the id from extractId. That page is fetched, and
 * the quoted value after its first file: key becomes the video URL, with the embed page as
 * referer.
 */
package com.telratro.vihosts;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MightyUploadHost extends HttpResolver {

    public static String getName() {
        return "MightyUpload";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(MightyUploadPatterns.hostPattern, url);
    }

    @Override
    public VideoResult resolve(String url, String postData) throws Exception {
        Video video = new Video();
        // Resolve the original embed url from the video one
        if (!RegexUtils.matches(MightyUploadPatterns.embedPattern, url)) {
            url = String.format("http://www.mightyupload.com/embed-%s-645x353.html", extractId(url));
        }
        // Fetch and extract the source
        String content = client.getText(url);
        Matcher matcher = RegexUtils.findOrThrow(MightyUploadPatterns.sourcePattern, content);
        // Build video information
        video.referer = url;
        video.url = matcher.group(1);
        return VideoResult.fromVideo(video);
    }

    /**
     * Both patterns use find(), with hostPattern tried first. On an embed link hostPattern would
     * give group 3 as the word embed, because the id class stops at the hyphen, but resolve only
     * calls this for non-embed links.
     */
    private String extractId(String url) throws Exception {
        Matcher matcher = MightyUploadPatterns.hostPattern.matcher(url);
        if (matcher.find()) {
            return matcher.group(3);
        }
        matcher = MightyUploadPatterns.embedPattern.matcher(url);
        if (matcher.find()) {
            return matcher.group(3);
        }
        throw new Exception();
    }

    static class MightyUploadPatterns {

        public static final Pattern hostPattern
                = Pattern.compile("http://((www\\.)*)mightyupload\\.com/([0-9a-zA-Z]+).*");
        public static final Pattern embedPattern
                = Pattern.compile("http://((www\\.)*)mightyupload\\.com/embed-([0-9a-zA-Z]+).*\\.html");
        /**
         * Takes a single-quoted value after file: with optional whitespace. The non-greedy group
         * ends at the first closing quote.
         */
        public static final Pattern sourcePattern
                = Pattern.compile("file:\\s*'(.+?)'");
    }
}
