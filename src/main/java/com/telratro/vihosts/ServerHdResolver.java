/*
 * Resolves a channel page into one stream locator string. resolve sends baseUrl as Referer,
 * fetches the page and follows the first src attribute to an inner page. From that page it reads
 * the values of the elements with ids ssx1 and ssx4 through DecodeUtils.decode. buildVodPath and
 * extractServerBase split the decoded ssx4 value into an app part and a scheme-plus-authority
 * part. These are joined with the decoded ssx1 value, a fixed player swf URL and the inner page
 * URL.
 */
package com.telratro.vihosts;

import android.net.Uri;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.parser.DecodeUtils;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class ServerHdResolver extends HttpResolver {

    static class ServerHdPatterns {
        /**
         * channelPattern needs at least one character after channel.php, so a bare channel.php URL
         * is rejected.
         */
        public static final Pattern channelPattern = Pattern.compile("http://((www\\.)*)sunhd\\.info/channel\\.php(.+)");
        /**
         * The group is lazy, so it stops at the first closing quote and yields a single src value.
         */
        public static final Pattern sourcePattern = Pattern.compile("src=\"(.+?)\"");
    }

    public static String getName() {
        return "ServerHd";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(ServerHdPatterns.channelPattern, url);
    }

    public ServerHdResolver() {
        super("Mozilla/5.0 (Windows NT 6.3; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/37.0.2041.4 Safari/537.36");
    }

    @Override
    public VideoResult resolve(final String originalUrl, final String baseUrl) throws Exception {
        final Video video = new Video();
        client.putParam("Referer", baseUrl);
        final String data = client.getText(originalUrl);
        final Matcher matcher = RegexUtils.findOrThrow(ServerHdPatterns.sourcePattern, data);
        final String iframeUrl = matcher.group(1);
        final org.jsoup.nodes.Document iframeDocument = Jsoup.parse(client.getText(iframeUrl));
        // Jsoup's getElementById returns null when the id is absent, so a page without ssx1 or
        // ssx4 fails at the val() calls below.
        final Element ssx1Element = iframeDocument.getElementById("ssx1");
        final Element ssx4Element = iframeDocument.getElementById("ssx4");
        final String playPath = DecodeUtils.decode(ssx1Element.val(), 0);
        final String rawApp = DecodeUtils.decode(ssx4Element.val(), 0);
        final String app = buildVodPath(rawApp);
        final String streamer = extractServerBase(rawApp);
        final String host = String.format("app=%s playpath=%s", app, playPath);
        final String swfUrl = "swfUrl=http://www.sunhd.info/jwplayer5/addplayer/jwplayer.flash.swf";
        video.pageUrl = iframeUrl;
        video.url = String.format("%s %s %s pageUrl=%s", streamer, host, swfUrl, iframeUrl);
        return VideoResult.fromVideo(video);
    }

    /**
     * Only the query is kept, behind a fixed vod? prefix. Uri.getQuery returns null when there is
     * no query, and String.format then writes the text null.
     */
    private String buildVodPath(final String url) {
        final String query = Uri.parse(url).getQuery();
        return String.format("vod?%s", query);
    }

    private String extractServerBase(final String url) {
        final Uri uri = Uri.parse(url);
        final String host = uri.getAuthority();
        final String protocol = uri.getScheme();
        return String.format("%s://%s", protocol, host);
    }
}
