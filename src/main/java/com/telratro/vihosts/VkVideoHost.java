/*
 * Turns a video page into one Video per available resolution. A plain video URL is turned into the
 * video_ext player page, using the owner and video ids from the URL and hash2 from the page. The
 * player page's JS variables give host, uid and vtag for an MP4 URL template. video_max_hd bounds
 * how many resolutions are listed. Every entry shares the decoded title and uses the player URL as
 * its referer.
 */
package com.telratro.vihosts;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;
import com.telratro.vihosts.parser.JsVariables;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VkVideoHost extends HttpResolver {

    public VkVideoHost() {
        // The string starts with a label before the Mozilla part and is passed on as given, label
        // included.
        super("Windows / Chrome 40: Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/40.0.1847.137 Safari/537.36");
    }

    public static String getName() {
        return "VK";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(VkPatterns.vkUrlPattern, url);
    }

    @Override
    public VideoResult resolve(String url, String referer) throws Exception {
        VideoResult result = new VideoResult();
        String html = client.getText(url);
        // A URL already containing video_ext is read directly. Any other URL costs a second
        // request, because hash2 comes from the first page and the ids come from the URL.
        if (!url.contains("video_ext")) {
            Matcher hash2Matcher = RegexUtils.findOrThrow(VkPatterns.hash2Pattern, html);
            // For /video123_456, oid is 123 and vid is 456. The lazy group 1 stops at the first
            // underscore.
            Matcher videoMatcher = RegexUtils.findOrThrow(VkPatterns.videoPattern, url);

            String oid = videoMatcher.group(1);
            String vid = videoMatcher.group(2);
            String hash2 = hash2Matcher.group(1);

            url = String.format("http://vk.com/video_ext.php?oid=%s&id=%s&hash=%s", oid, vid, hash2);
            html = client.getText(url);
        }

        String videoHost = JsVariables.extractVariable("video_host", html);
        String videoUid = JsVariables.extractVariable("video_uid", html);
        String videoVtag = JsVariables.extractVariable("video_vtag", html);
        // A missing video_max_hd defaults to "0", which lists only 240p. The title has no default
        // and stays null when absent.
        String videoMaxHd = JsVariables.extractVariableOrDefault("video_max_hd", html, "0");
        String videoTitle = JsVariables.extractVariableOrDefault("video_title", html, null);

        // {res} is replaced per resolution in buildVideo. For example, host h/, uid 5 and vtag t
        // give h/u5/videos/t.{res}.mp4.
        String urlFormat = videoHost + "u" + videoUid + "/videos/" + videoVtag + ".{res}.mp4";
        int videoQuality = Integer.parseInt(videoMaxHd);

        if (videoTitle != null) {
            // The title is URL-decoded as UTF-8 and then given a .mp4 suffix.
            videoTitle = URLDecoder.decode(videoTitle, "UTF-8") + ".mp4";
        }

        // Levels 0 through video_max_hd inclusive are tried, so a value of 2 lists 240p, 360p and
        // 480p. Values above 3 add nothing more because buildVideo throws for them. A negative
        // value gives an empty result, and a non-numeric one has already thrown
        // NumberFormatException.
        for (int res = 0; res <= videoQuality; res++) {
            Video video;
            try {
                video = buildVideo(url, urlFormat, videoTitle, res);
            } catch (Exception ex) {
                // Skip unsupported resolutions
                continue;
            }
            result.addVideo(video);
        }

        return result;
    }

    /**
     * Maps levels 0 to 3 to 240, 360, 480 and 720 and fills the template. For example, level 3
     * gives quality "720p" and a URL ending t.720.mp4.
     */
    private Video buildVideo(String referer, String urlFormat, String videoTitle, int res) throws Exception {
        String resolution;

        switch (res) {
            case 0:
                resolution = "240";
                break;
            case 1:
                resolution = "360";
                break;
            case 2:
                resolution = "480";
                break;
            case 3:
                resolution = "720";
                break;
            default:
                throw new Exception();
        }

        Video video = new Video();
        video.quality = resolution + "p";
        video.url = urlFormat.replace("{res}", resolution);
        video.referer = referer;
        video.title = videoTitle;

        return video;
    }

    static class VkPatterns {
        public static final Pattern vkUrlPattern = Pattern.compile("http://((www\\.)*)(vk\\.com|vkontakte\\.ru)/((video_ext\\.php\\?.+)|(video.+_.+))");
        /**
         * Matches hash2 inside JSON held in an escaped string, that is, the text
         * \"hash2\":\"value\" with literal backslashes before the quotes.
         */
        public static final Pattern hash2Pattern = Pattern.compile("\\\\\"hash2\\\\\":\\\\\"(.+?)\\\\\"");
        public static final Pattern videoPattern = Pattern.compile("/video(.+?)_(.+)");
    }
}
