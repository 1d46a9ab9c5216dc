/*
 * Resolves a video or embed page into one or more sources. A non-embed URL is rewritten to a
 * fixed-size embed page from its id. That page, with play and confirm query values appended, is
 * fetched with the embed URL as Referer and passed through PackerDecoder.unpack. The sources:
 * [...] text found in the result is wrapped into a JSON object. That object goes to
 * JwPlayerParser.parsePlaylistOrVideo together with the play URL.
 */
package com.telratro.vihosts;

import com.telratro.vihosts.base.HttpResolver;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.parser.JwPlayerParser;
import com.telratro.vihosts.parser.PackerDecoder;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class TheVideoResolver extends HttpResolver {

    static class TheVideoPatterns {
        public static final Pattern videoPattern = Pattern.compile("http://((www\\.)*)thevideo\\.me/([0-9a-zA-Z]+).*");
        public static final Pattern embedPattern = Pattern.compile("http://((www\\.)*)thevideo\\.me/embed-([0-9a-zA-Z]+).*\\.html");
        /**
         * The group is lazy up to the first closing bracket, and . excludes line breaks. So the
         * sources array is captured whole only when it sits on one line and holds no inner ].
         */
        public static final Pattern sourcesPattern = Pattern.compile("(sources:\\s*\\[.+?\\])");
    }

    public static String getName() {
        return "TheVideo";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(TheVideoPatterns.videoPattern, url)
            || RegexUtils.matches(TheVideoPatterns.embedPattern, url);
    }

    @Override
    public VideoResult resolve(String originalUrl, String baseUrl) throws Exception {
        if (!RegexUtils.matches(TheVideoPatterns.embedPattern, originalUrl)) {
            final String fileId = extractVideoId(originalUrl);
            originalUrl = String.format("http://thevideo.me/embed-%s-910x405.html", fileId);
        }

        client.putParam("Referer", originalUrl);

        // This same play URL, not the bare embed URL, is what the parser below receives as page
        // URL.
        final String playUrl = originalUrl + "?play=1&confirm=Close+Ad+and+Watch+as+Free+User";
        String data = client.getText(playUrl);
        data = PackerDecoder.unpack(data);

        final Matcher matcher = RegexUtils.findOrThrow(TheVideoPatterns.sourcesPattern, data);
        // Wrapping yields text like {sources: [...]}, and org.json's parser accepts the unquoted
        // sources key.
        final String json = "{" + matcher.group(1) + "}";

        return JwPlayerParser.parsePlaylistOrVideo(playUrl, new JSONObject(json));
    }

    private String extractVideoId(final String url) throws Exception {
        final String fileId;

        Matcher matcher = TheVideoPatterns.videoPattern.matcher(url);

        if (matcher.find()) {
            fileId = matcher.group(3);
        } else {
            matcher = TheVideoPatterns.embedPattern.matcher(url);
            if (!matcher.find())
                throw new Exception();

            fileId = matcher.group(3);
        }

        return fileId;
    }
}
