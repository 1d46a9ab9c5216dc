/*
 * Resolves a video page url on one host into a single playable file path. The static getName and
 * isValid are what HostResolver finds and calls by reflection. resolve, which AsyncResolver runs
 * off the main thread, first turns an embed url into the plain page url. It then fetches that
 * page, posts its form named F1 after a three-second pause, and takes the path from the quoted
 * value after "file:" in the response. Every request goes through the shared client from
 * HttpResolver.
 */
package com.telratro.vihosts;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.http.HttpForm;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CloudyVideos extends HttpResolver{

    public static String getName(){
        return "CloudyVideos";
    }

    public static boolean isValid(String url){
        return RegexUtils.matches(CloudyVideosPatterns.hostPattern, url) ||
               RegexUtils.matches(CloudyVideosPatterns.embedPattern, url);
    }

    @Override
    public VideoResult resolve(String url, String referer) throws Exception {
        Video video = new Video();

        // Embed urls are rebuilt as the page url from their id, so an embed link and a page link
        // for the same id go through the same page and form.
        if(RegexUtils.matches(CloudyVideosPatterns.embedPattern, url)){
            url = String.format("http://cloudyvideos.com/%s", extractId(url));
        }

        String html = client.getText(url);
        HttpForm form = HttpForm.fromHtml(url, html, "form[name=F1]");
        // Blocks the background thread for three seconds between reading the form and posting it.
        Thread.sleep(3000);
        html = form.fetchBody(client);

        Matcher matcher = RegexUtils.findOrThrow(CloudyVideosPatterns.filePattern, html);
        // The page url that was fetched becomes the video's referer; the caller's referer is not
        // used.
        video.referer = url;
        video.path = matcher.group(1);
        return VideoResult.fromVideo(video);
    }

    /**
     * Returns group 3 of the first pattern that finds a match, e.g. a path of
     * embed-abc123-640x360.html gives abc123. Throws when neither pattern matches.
     */
    private String extractId(String url) throws Exception{
        Matcher matcher;
        // The embed form is checked first, since the host pattern also matches embed urls
        if((matcher = CloudyVideosPatterns.embedPattern.matcher(url)).find()){
            return matcher.group(3);
        }
        else if((matcher = CloudyVideosPatterns.hostPattern.matcher(url)).find()){
            return matcher.group(3);
        }

        throw new Exception();
    }

    static class CloudyVideosPatterns {
        public static final Pattern hostPattern = Pattern.compile("http://((www\\.)*)cloudyvideos\\.com/([0-9a-zA-Z]+).*");
        public static final Pattern embedPattern = Pattern.compile("http://((www\\.)*)cloudyvideos\\.com/embed-([0-9a-zA-Z]+).*\\.html");
        public static final Pattern filePattern = Pattern.compile("file:\\s*'(.+?)'");
    }
}
