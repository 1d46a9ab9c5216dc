/*
 * Resolves a video by always working from the embed page. A watch url is first turned into an
 * embed url by its hex id. The embed page's form is then submitted, and the src that follows the
 * divx type attribute in the reply becomes the path. The embed url that was used is stored as the
 * referer.
 */
package com.telratro.vihosts;

import android.net.Uri;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.http.HttpForm;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Divxhosting extends HttpResolver {

    public static String getName(){
        return "Divxhosting";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(DivxhostingPatterns.watchPattern, url) ||
               RegexUtils.matches(DivxhostingPatterns.embedPattern, url);
    }

    @Override
    public VideoResult resolve(String url, String referer) throws Exception {
        Video video = new Video();

        // Only embed urls are used as given; any other url is rebuilt from extractId's id at a
        // fixed 640 by 480 size.
        if(!RegexUtils.matches(DivxhostingPatterns.embedPattern, url)){
            url = String.format("http://www.divxhosting.net/embed.html?video=%s&w=640&h=480", extractId(url));
        }
        String html = client.getText(url);
        HttpForm form = HttpForm.fromHtml(url, html, "form");
        html = form.fetchBody(client);

        Matcher matcher = RegexUtils.findOrThrow(DivxhostingPatterns.filePattern, html);

        video.referer = url;
        video.path = matcher.group(1);
        return VideoResult.fromVideo(video);
    }

    /**
     * Returns the hex id from a watch url, e.g. watch-1a2b3c.html gives 1a2b3c. Otherwise it falls
     * back to the video query parameter, which is null when absent.
     */
    private String extractId(String url) throws Exception{
        Matcher matcher = DivxhostingPatterns.watchPattern.matcher(url);
        if(matcher.find()){
            return matcher.group(3);
        }

        Uri uri = Uri.parse(url);
        return uri.getQueryParameter("video");
    }

    static class DivxhostingPatterns {
        public static final Pattern watchPattern = Pattern.compile("http://((www\\.)*)divxhosting\\.net/watch\\-([0-9a-fA-F]+)\\.html");
        public static final Pattern embedPattern = Pattern.compile("http://((www\\.)*)divxhosting\\.net/embed\\.html.+");
        /**
         * The type attribute must come right before src, with only whitespace between them.
         */
        public static final Pattern filePattern = Pattern.compile("type=\"video/divx\"\\s*src=\"(.+?)\"");
    }
}
