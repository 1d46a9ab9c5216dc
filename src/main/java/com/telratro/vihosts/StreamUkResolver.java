package com.telratro.vihosts;

import android.net.Uri;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class StreamUkResolver extends HttpResolver {

    static class StreamUkPatterns {

        private static final Pattern entryPattern = Pattern.compile("http://mmp.streamuk.com/index.php/kwidget/.+/entry_id/.+");
    }

    public static String getName() {
        return "StreamUk";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(StreamUkPatterns.entryPattern, url);
    }

    @Override
    public VideoResult resolve(String url, String referer) throws Exception {
        VideoResult result = new VideoResult();

        //Fetch the playlist info
        String entryId = getEntryId(url);
        // Asks the manifest for the RTMP variant of the entry.
        String play = String.format("http://mmp.streamuk.com/p/2000092/sp/200009200/playManifest/entryId/%s/format/rtmp/protocol/rtmp/cdnHost/", entryId);
        String playPage = client.getText(play);


        //Extract the path and bit rate
        Document document = Jsoup.parse(playPage);
        Elements baseUrls = document.getElementsByTag("baseURL");
        Elements medias = document.getElementsByTag("media");

        // text() joins all baseURL elements with spaces, so the root is exact only when there is a
        // single baseURL.
        String rtmpRoot = baseUrls.text();

        //Extract all videos
        for (Element media : medias) {
            Video video = new Video();
            video.quality = media.attr("bitrate") + "k";
            video.url = url;
            video.streamUrl = rtmpRoot + " playpath=" + media.attr("url");

            result.addVideo(video);
        }

        return result;
    }

    private String getEntryId(String url) {
        Uri uri = Uri.parse(url);

        // The entry id is expected as the final path segment, after /entry_id/.
        return uri.getLastPathSegment();
    }
}
