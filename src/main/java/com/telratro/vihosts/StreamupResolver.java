/*
 * Turns a room link, or a page that contains one, into a stream locator for that room. When the
 * URL matches roomPattern, resolve takes the room name from the URL itself; otherwise it takes it
 * from the fetched page text. buildRtmpUrl then asks a redirect endpoint for the server host, and
 * the lowercased room name becomes the playpath. The result is the server URL followed by
 * playpath, swfUrl and pageUrl options, with the original URL kept as the page URL.
 */
package com.telratro.vihosts;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StreamupResolver extends HttpResolver {

    static class StreamupPatterns {
        public static final Pattern hostPattern = Pattern.compile("http(s)?://((www\\.)*)streamup\\.com/.+");
        /**
         * Group 4 is the room name. The lazy match stops at the first slash after rooms/, and a
         * further slash plus at least one character must follow.
         */
        public static final Pattern roomPattern = Pattern.compile("http(s)?://((www\\.)*)streamup\\.com/rooms/(.+?)/.+");
    }

    public static String getName() {
        return "Streamup";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(StreamupPatterns.hostPattern, url)
                || RegexUtils.matches(StreamupPatterns.roomPattern, url);
    }

    @Override
    public VideoResult resolve(final String originalUrl, final String baseUrl) throws Exception {
        final Video video = new Video();
        // Non-room URLs are fetched so the room link can be found in the page
        final String pageUrl = RegexUtils.matches(StreamupPatterns.roomPattern, originalUrl) ?
                originalUrl : client.getText(originalUrl);
        final String roomId = extractRoomName(pageUrl);
        final String host = buildRtmpUrl(roomId);
        final String playPath = String.format("%s playpath=%s", host, roomId.toLowerCase());
        final String swfUrl = String.format("swfUrl=https://streamup.com/assets/StreamupVideoChat.swf");
        video.pageUrl = originalUrl;
        video.url = String.format("%s %s pageUrl=%s", playPath, swfUrl, originalUrl);
        return VideoResult.fromVideo(video);
    }

    private String extractRoomName(final String url) throws Exception {
        // find() is used rather than matches(), so the room link can sit anywhere inside a fetched
        // page body. The first one found wins, and a miss throws a bare Exception.
        final Matcher matcher = StreamupPatterns.roomPattern.matcher(url);
        if (!matcher.find())
            throw new Exception();
        final String roomName = matcher.group(4);
        return roomName;
    }

    private String buildRtmpUrl(final String roomId) throws Exception {
        final String redirectUrl = String.format("https://lancer.streamup.com/api/redirect/%s", roomId);
        // The redirect endpoint answers with the streaming server's host
        final String host = String.format("rtmp://%s:1935/app", client.getText(redirectUrl));
        return host;
    }
}
