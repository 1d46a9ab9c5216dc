/*
 * Reads the object passed to a jwplayer(...).setup(...) call in page HTML and turns it into a
 * stream address or a list of videos. extractSetupJson captures the first setup object and parses
 * it after trailing commas are removed. The get helpers each read one field and give null when it
 * is absent. parseStream combines their results into a UrlBuilder, while parsePlaylistOrVideo and
 * parseVideoList build a VideoResult from the first playlist entry, from a sources array or from
 * the object's own file.
 */
package com.telratro.vihosts.parser;

import android.text.TextUtils;

import com.telratro.vihosts.http.HttpSession;
import com.telratro.vihosts.models.UrlBuilder;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class JwPlayerParser {

    /**
     * Reluctant and DOTALL, so group 1 runs from the first '{' after setup( to the first "});",
     * across lines; in setup({file: "a.mp4"}); it is {file: "a.mp4"}.
     */
    private static final Pattern setupPattern = Pattern.compile("jwplayer.+?\\.setup\\(.*?(\\{.+?\\})\\);", Pattern.DOTALL);

    /**
     * Returns the file of the first tracks entry whose kind is "captions" in any case, skipping
     * entries that are not objects; null when there is no such entry or it has no file.
     */
    public static String getCaptionsUrl(JSONObject jwConfig) {
        String result = null;

        JSONArray tracks = jwConfig.optJSONArray("tracks");

        if (tracks != null) {
            for (int i = 0; i < tracks.length(); i++) {
                JSONObject trackInfo;

                try {
                    trackInfo = tracks.getJSONObject(i);
                } catch (Exception e) {
                    continue;
                }

                String kind = trackInfo.optString("kind");

                if (kind.equalsIgnoreCase("captions")) {
                    result = trackInfo.optString("file", null);
                    break;
                }
            }
        }

        return result;
    }

    public static String getFileUrl(JSONObject jwConfig, boolean fixFlv) {
        String result = jwConfig.optString("file", null);

        // Only a lowercase ".flv" suffix is cut, and only when fixFlv is set: "mp4:clip.flv"
        // becomes "mp4:clip".
        if(result != null && result.endsWith(".flv") && fixFlv) {
            result = result.substring(0, result.length() - 4);
        }

        return result;
    }

    public static String getFlashSource(JSONObject jwConfig) {
        String result = null;

        JSONArray modes = jwConfig.optJSONArray("modes");

        if (modes != null) {
            for (int i = 0; i < modes.length(); i++) {
                JSONObject mode;

                try {
                    mode = modes.getJSONObject(i);
                } catch (Exception e) {
                    continue;
                }

                String source = mode.optString("src", "");
                String type = mode.optString("type", "");
                boolean isFlash = type.equals("flash") ;

                // The first mode whose type is exactly "flash" and whose src is non-empty wins.
                if (isFlash && !TextUtils.isEmpty(source)) {
                    result = source;
                    break;
                }
            }
        }

        return result;
    }

    public static String getSecureToken(JSONObject jwConfig) {
        String result = null;

        JSONObject rtmp = jwConfig.optJSONObject("rtmp");

        if (rtmp != null) {
            result = rtmp.optString("securetoken", null);
        }

        return result;
    }

    public static String getStreamer(JSONObject jwConfig) {
        String result = jwConfig.optString("streamer", null);
        return result;
    }

    /**
     * Throws when no setup call is found, and JSONException when the captured text is still not
     * valid JSON after trailing commas are removed.
     */
    public static JSONObject extractSetupJson(String html) throws Exception {
        Matcher jwConfig = RegexUtils.findOrThrow(setupPattern, html);
        String json = jwConfig.group(1);

        JSONObject result;

        json = LooseJson.removeTrailingCommas(json);

        result = new JSONObject(json);

        return result;
    }

    public static UrlBuilder parseStream(String html, String baseUrl) throws Exception {
        UrlBuilder result = new UrlBuilder();

        JSONObject jwConfig = extractSetupJson(html);
        String fileUrl = getFileUrl(jwConfig, true);
        String flashSource = getFlashSource(jwConfig);
        String streamer = getStreamer(jwConfig);
        String secureToken = getSecureToken(jwConfig);

        if(streamer != null) {
            result.setBaseUrl(streamer);
            result.setParam("playpath", fileUrl);
        } else {
            result.setBaseUrl(fileUrl);
        }

        // pageUrl is set in every case; swfUrl and token only when found.
        result.setParam("pageUrl", baseUrl);

        if(flashSource != null) {
            result.setParam("swfUrl", flashSource);
        }

        if(secureToken != null) {
            result.setParam("token", secureToken);
        }

        return result;
    }

    public static UrlBuilder parseStreamFromPage(HttpSession httpSession, String baseUrl) throws Exception {
        String html = httpSession.getText(baseUrl);
        return parseStream(html, baseUrl);
    }

    public static Video parseSingleVideo(String baseUrl, JSONObject jwConfig) throws Exception {
        Video result = new Video();

        String subtitles = getCaptionsUrl(jwConfig);

        result.referer = baseUrl;
        // getString throws JSONException when the object has no file.
        result.url = jwConfig.getString("file");
        result.subtitle = subtitles;

        return result;
    }

    public static VideoResult parsePlaylistOrVideo(String baseUrl, JSONObject jwConfig) throws Exception {
        VideoResult result = new VideoResult();

        JSONArray playlist = jwConfig.optJSONArray("playlist");

        // Only the first playlist entry is read; an empty playlist makes getJSONObject(0) throw.
        if (playlist != null) {
            result = parsePlaylistItem(baseUrl, playlist, 0);
        } else {
            result = parseVideoList(baseUrl, jwConfig);
        }

        return result;
    }

    public static VideoResult parsePlaylistItem(String baseUrl, JSONArray playlist, int position) throws Exception {
        JSONObject jwConfig = playlist.getJSONObject(position);
        return parseVideoList(baseUrl, jwConfig);
    }

    public static VideoResult parseVideoList(String baseUrl, JSONObject jwConfig) throws Exception {
        VideoResult result = new VideoResult();

        // An object with sources yields one Video per distinct file; without them, its own file
        // gives a single Video.
        if (!jwConfig.has("sources")) {
            Video video = parseSingleVideo(baseUrl, jwConfig);
            result.addVideo(video);
        } else {
            addSources(result, baseUrl, jwConfig);
        }

        return result;
    }

    private static void addSources(VideoResult result, String baseUrl, JSONObject jwConfig) throws Exception {
        JSONArray sources = jwConfig.getJSONArray("sources");
        // The captions of the enclosing object are shared by every source.
        String subtitles = getCaptionsUrl(jwConfig);

        for (int i = 0; i < sources.length(); i++) {
            JSONObject source;

            try {
                source = sources.getJSONObject(i);
            } catch (Exception e) {
                continue;
            }

            // A source without file throws and abandons the remaining sources.
            String videoUrl = source.getString("file");

            // A URL already in the result is skipped, so a repeated file appears once; a missing
            // label gives quality "".
            if (!result.hasVideo(videoUrl)) {
                Video video = new Video();
                video.url = videoUrl;
                video.quality = source.optString("label");
                video.subtitle = subtitles;
                video.referer = baseUrl;

                result.addVideo(video);
            }
        }
    }

}
