/*
 * Resolves a page or embed link from one video host into playable video entries. resolve turns an
 * embed link into the plain page link using the id from extractId, fetches that page, and submits
 * its F1 form through the shared client. It then hands the playlist from the returned player setup
 * to JwPlayerParser. Both isValid and extractId rely on the two patterns in AllMyVideosPatterns,
 * so editing a pattern changes both which links are accepted and which id is used.
 */
package com.telratro.vihosts;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.http.HttpForm;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.parser.JwPlayerParser;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AllMyVideosHost extends HttpResolver {

    public static String getName() {
        return "AllMyVideos";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(AllMyVideosPatterns.hostPattern, url)
                || RegexUtils.matches(AllMyVideosPatterns.embedPattern, url);
    }

    @Override
    public VideoResult resolve(String url, String postData) throws Exception {
        // Resolve the original video url from the embed one
        if (!RegexUtils.matches(AllMyVideosPatterns.hostPattern, url)) {
            url = "http://allmyvideos.net/" + extractId(url);
        }
        String content = client.getText(url);
        // Fetch the final embed content
        HttpForm videoForm = HttpForm.fromHtml(url, content, AllMyVideosGroups.FORM_SELECTOR);
        content = videoForm.fetchBody(client);
        // Use jwPlayer parser and append required parameters
        VideoResult result = JwPlayerParser.parsePlaylistItem(url,
                JwPlayerParser.extractSetupJson(content).getJSONArray("playlist"), 0);
        // Only the first playlist item (index 0) is parsed. The suffix added to each of its videos
        // begins with '&' and is appended to the URL exactly as parsed.
        for (Video video : result.getVideos()) {
            video.url += "&direct=false&ua=false";
        }
        return result;
    }

    /**
     * Both patterns use matches(), so the whole URL must fit. Group 4 is the alphanumeric id in
     * either pattern, and any other link throws a bare Exception.
     */
    private String extractId(String url) throws Exception {
        Matcher matcher = AllMyVideosPatterns.hostPattern.matcher(url);
        if (matcher.matches()) {
            return matcher.group(4);
        }
        matcher = AllMyVideosPatterns.embedPattern.matcher(url);
        if (matcher.matches()) {
            return matcher.group(4);
        }
        throw new Exception();
    }

    private static class AllMyVideosGroups {

        public static final String FORM_SELECTOR = "form[name=F1]";
    }

    static class AllMyVideosPatterns {

        public static final Pattern hostPattern
                = Pattern.compile("http(s?)://((www\\.)*)allmyvideos\\.net/([0-9a-zA-Z]+)");
        public static final Pattern embedPattern
                = Pattern.compile("http(s?)://((www\\.)*)allmyvideos\\.net/embed-([0-9a-zA-Z]+)(.*)\\.html");
    }
}
