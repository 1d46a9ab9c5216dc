package com.telratro.vihosts;

import android.text.TextUtils;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Resolves a shidurlive embed page into an RTMP stream description. The result is a
 * space-separated string: server, then playpath, swfUrl and pageUrl options.
 */
public class ShidurliveResolver extends HttpResolver {

    static class ShidurlivePatterns {

        public static final Pattern embedUrlPattern = Pattern.compile("http://((www\\.)*)shidurlive\\.com/embed/.+");
        public static final Pattern iframeSrcPattern = Pattern.compile("src=\"(.+?)\"");
        /**
         * The [^/] before "so" requires one character that is not a slash, so lines written as
         * //so.addVariable are skipped.
         */
        public static final Pattern fileVarPattern = Pattern.compile("[^/]so.addVariable\\('file',\\s*unescape\\('(.+?)'");
        public static final Pattern streamerVarPattern = Pattern.compile("[^/]so.addVariable\\('streamer',\\s*'(.+?)'");
    }

    public static String getName() {
        return "Shidurlive";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(ShidurlivePatterns.embedUrlPattern, url);
    }

    @Override
    public VideoResult resolve(String url, String sourceUrl) throws Exception {
        Video video = new Video();

        //Set referer url
        String referer = TextUtils.isEmpty(sourceUrl) ? "http://shidurlive.com/" : sourceUrl;

        // Without a source page, the site root is sent as Referer.
        client.putParam("Referer", referer);

        //Fetch the embed url
        String embedPage = client.getText(url);
        // The first src="..." attribute on the page is taken as the player URL, whatever tag it
        // belongs to.
        String embedUrl = RegexUtils.findOrThrow(ShidurlivePatterns.iframeSrcPattern, embedPage).group(1);

        //Extract the info
        String embedHtml = client.getText(embedUrl);
        Matcher fileMatcher = RegexUtils.findOrThrow(ShidurlivePatterns.fileVarPattern, embedHtml);
        Matcher streamerMatcher = RegexUtils.findOrThrow(ShidurlivePatterns.streamerVarPattern, embedHtml);
        String streamFile = fileMatcher.group(1);
        String streamServer = streamerMatcher.group(1);

        // The file value is escaped in the page. URLDecoder also turns any '+' into a space.
        streamFile = URLDecoder.decode(streamFile, "UTF-8");

        video.url = embedUrl;
        video.streamUrl = streamServer + " playpath=" + streamFile +
                " swfUrl=http://cdn.shidurlive.com/player.swf" +
                " pageUrl=" + embedUrl;

        return VideoResult.fromVideo(video);
    }
}
