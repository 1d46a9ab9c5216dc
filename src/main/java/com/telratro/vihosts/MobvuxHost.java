/*
 * Resolves a video link from one host into a single direct video URL. Non-embed links become a
 * fixed-size embed URL using the id from extractId. The embed page is fetched and passed through
 * PackerDecoder.unpack, and the src of the video/divx source in the unpacked text becomes the
 * video URL, with the embed page as referer.
 */
package com.telratro.vihosts;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.parser.PackerDecoder;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MobvuxHost extends HttpResolver {

    public static String getName() {
        return "Mobvux";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(MobvuxPatterns.hostPattern, url)
                || RegexUtils.matches(MobvuxPatterns.embedPattern, url);
    }

    @Override
    public VideoResult resolve(String url, String postData) throws Exception {
        Video video = new Video();
        // Resolve the original embed url from the video one
        if (!RegexUtils.matches(MobvuxPatterns.embedPattern, url)) {
            url = String.format("http://movbux.com/embed-%s-645x353.html", extractId(url));
        }
        // Fetch and extract the source
        String content = PackerDecoder.unpack(client.getText(url));
        // The search runs on the unpacked text, so the pattern only sees markup produced by the
        // unpacked script.
        Matcher matcher = RegexUtils.findOrThrow(MobvuxPatterns.sourcePattern, content);
        // Build video information
        video.referer = url;
        video.url = matcher.group(1);
        return VideoResult.fromVideo(video);
    }

    /**
     * Tries find() on hostPattern first. Group 3 is the alphanumeric segment after the domain, and
     * a link matching neither pattern throws a bare Exception.
     */
    private String extractId(String url) throws Exception {
        Matcher matcher = MobvuxPatterns.hostPattern.matcher(url);
        if (matcher.find()) {
            return matcher.group(3);
        }
        matcher = MobvuxPatterns.embedPattern.matcher(url);
        if (matcher.find()) {
            return matcher.group(3);
        }
        throw new Exception();
    }

    static class MobvuxPatterns {

        public static final Pattern hostPattern
                = Pattern.compile("http://((www\\.)*)movbux\\.com/([0-9a-zA-Z]+).*");
        public static final Pattern embedPattern
                = Pattern.compile("http://((www\\.)*)movbux\\.com/embed-([0-9a-zA-Z]+).*\\.html");
        /**
         * The type attribute must come directly before src, separated only by whitespace.
         */
        public static final Pattern sourcePattern
                = Pattern.compile("type=\"video/divx\"\\s*src=\"(.+?)\"");
    }
}
