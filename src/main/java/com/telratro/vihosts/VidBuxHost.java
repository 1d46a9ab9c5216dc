/*
 * Turns a video or embed URL into a stream URL. A non-embed URL is rewritten to the .to embed
 * page, which is fetched with itself as Referer. The form under "#previd" is then submitted. The
 * response is unpacked with PackerDecoder, and its file parameter is read as the final URL.
 */
package com.telratro.vihosts;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.http.HttpForm;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;
import com.telratro.vihosts.parser.PackerDecoder;
import com.telratro.vihosts.parser.SwfParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VidBuxHost extends HttpResolver {

    public static String getName() {
        return "VidBux";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(VidBuxPatterns.vidbuxUrlPattern, url) || RegexUtils.matches(VidBuxPatterns.vidbuxEmbedPattern, url);
    }

    @Override
    public VideoResult resolve(String url, String referer) throws Exception {
        Video video = new Video();

        if (!RegexUtils.matches(VidBuxPatterns.vidbuxEmbedPattern, url)) {
            String videoId = extractVideoId(url);

            url = String.format("http://vidbux.to/embed-%s.html", videoId);
        }

        // The Referer is put on the client before both the page fetch and the form post.
        client.putParam("Referer", url);

        String html = client.getText(url);
        HttpForm httpForm = HttpForm.fromHtml(url, html, "#previd");
        String output = httpForm.fetchBody(client);

        output = PackerDecoder.unpack(output);

        String finalUrl = SwfParser.findParam("file", output);

        video.referer = url;
        video.url = finalUrl;

        return VideoResult.fromVideo(video);
    }

    /**
     * Group 4 holds the id because group 3 holds the com/to choice. On an embed URL the plain
     * pattern would capture "embed"; resolve calls this only for non-embed URLs.
     */
    private String extractVideoId(String url) throws Exception {
        Matcher matcher = VidBuxPatterns.vidbuxUrlPattern.matcher(url);
        if (matcher.find()) {
            return matcher.group(4);
        }

        Matcher embedMatcher = VidBuxPatterns.vidbuxEmbedPattern.matcher(url);
        if (embedMatcher.find()) {
            return embedMatcher.group(4);
        }

        throw new Exception();
    }

    static class VidBuxPatterns {
        public static final Pattern vidbuxUrlPattern = Pattern.compile("http://((www\\.)*)vidbux\\.(com|to)/([0-9a-zA-Z]+).*");
        public static final Pattern vidbuxEmbedPattern = Pattern.compile("http://((www\\.)*)vidbux\\.(com|to)/embed-([0-9a-zA-Z]+).*\\.html");
    }
}
