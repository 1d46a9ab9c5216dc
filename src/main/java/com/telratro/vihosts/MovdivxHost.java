/*
 * Resolves a page link into a direct download link through two form submissions. The page's myForm
 * form is read, its method_premium field dropped, and the form submitted. The F1 form on the
 * returned page is then submitted, and the first anchor whose text starts with http gives the
 * video URL. The title is the first form's fname field, read before posting.
 */
package com.telratro.vihosts;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.http.HtmlParser;
import com.telratro.vihosts.http.HttpForm;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MovdivxHost extends HttpResolver {

    public static String getName() {
        return "Movdivx";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(MovdivxPatterns.hostPattern, url);
    }

    @Override
    public VideoResult resolve(String url, String postData) throws Exception {
        Video video = new Video();
        HttpForm form = HttpForm.fromDocument(url, HtmlParser.fetchDocument(client, url),
                MovdivxGroups.FORM_SELECTOR);
        // Fetch the final video
        String name = form.getField("fname");
        form.removeField("method_premium");
        // The second form is built from the document returned by the first post, using url as its
        // base. Its posted body is what the link pattern searches.
        String content = HttpForm.fromDocument(url, form.fetchDocument(client),
                MovdivxGroups.DOWNLOAD_SELECTOR).fetchBody(client);
        Matcher matcher = RegexUtils.findOrThrow(MovdivxPatterns.linkPattern, content);
        video.referer = url;
        video.url = matcher.group(1);
        video.title = name;
        return VideoResult.fromVideo(video);
    }

    private static class MovdivxGroups {

        public static final String FORM_SELECTOR = "form[name=myForm]";
        public static final String DOWNLOAD_SELECTOR = "form[name=F1]";
    }

    static class MovdivxPatterns {

        private static final Pattern hostPattern
                = Pattern.compile("http://((www\\.)*)movdivx\\.com/([0-9a-zA-Z]+).*");
        /**
         * Takes the href of the first anchor whose href is an http URL and whose text begins with
         * http.
         */
        private static final Pattern linkPattern
                = Pattern.compile("<a.+?href=\"(http://.+?)\".*?>http");
    }
}
