package com.telratro.vihosts;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.http.HttpForm;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Streamcloud resolver
 */
public class StreamCloudResolver extends HttpResolver {

    static class StreamCloudPatterns {

        public static final Pattern urlPattern = Pattern.compile("http://streamcloud.eu/([0-9a-zA-Z]+)(/.*)*");
        public static final Pattern countPattern = Pattern.compile("var count = ([0-9]+)");
        public static final Pattern filePattern = Pattern.compile("file: \"(.+?)\"");
    }


    public static String getName() {
        return "StreamCloud";
    }

    @Override
    public int getMessageId() {
        // Returns the resource identifier for streamcloud_msg.
        return R.string.streamcloud_msg;
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(StreamCloudPatterns.urlPattern, url);
    }

    @Override
    public VideoResult resolve(String url, String sourceUrl) throws Exception {
        Video video = new Video();

        //Extract the form
        String pageHtml = client.getText(url);
        Matcher waitMatcher = RegexUtils.findOrThrow(StreamCloudPatterns.countPattern, pageHtml);
        // The form is parsed before the wait, so only the submission is delayed.
        HttpForm form = HttpForm.fromHtml(url, pageHtml, "form.proform");

        //Wait and get the file url
        Thread.sleep((Integer.parseInt(waitMatcher.group(1)) + 1) * 1000);
        String formBodyHtml = form.fetchBody(client);
        Matcher fileMatcher = RegexUtils.findOrThrow(StreamCloudPatterns.filePattern, formBodyHtml);

        video.url = url;
        video.streamUrl = fileMatcher.group(1);
        // The title comes from the form's fname field, not from the page.
        video.title = form.getField("fname");

        return VideoResult.fromVideo(video);
    }

}
