/*
 * Serves the embed pages of three hosts, built from the catalogue's videos array; an entry matches
 * when its host and its id, taken from the path, both match. One host gets a video tag with a
 * source per quality, one a player setup listing every quality, and one a packed player script
 * with only the first quality, sent only once the play query parameter is 1 (before that, a
 * confirm form). Paths matching no page fall through to media(), which serves
 * /media/<id>-<quality>.mp4 for a listed quality, else 404.
 */
package standin;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The embed pages of three video hosts, each in its own kind: a page with video sources
 * (Uptostream), a JW Player setup (Tumi) and a packed player script (Vidup). Their media lie under
 * /media/ on the same host.
 */
class VideoHostPages {

    private static final Pattern MEDIA = Pattern.compile("/media/(\\w+)-(\\d+)\\.mp4");

    static void register(WebStandIn standIn) throws Exception {
        JSONArray videos = standIn.catalogue.getJSONArray("videos");
        standIn.addSite("uptostream.com", (url, request) -> {
            JSONObject video = find(videos, "uptostream.com", url, "/iframe/(\\w+)");
            if (video == null) {
                return media(videos, "uptostream.com", url, request);
            }
            StringBuilder sources = new StringBuilder();
            for (String quality : qualities(video)) {
                sources.append(String.format("<source src=\"%s\" type=\"video/mp4\" data-res=\"%s\">",
                        mediaUrl(url, video, quality), quality));
            }
            return WebStandIn.html("<html><head><title>" + video.getString("title") + "</title></head><body>"
                    + "<video controls>" + sources + "</video></body></html>");
        });
        standIn.addSite("tumi.tv", (url, request) -> {
            JSONObject video = find(videos, "tumi.tv", url, "/embed-(\\w+)\\.html");
            if (video == null) {
                return media(videos, "tumi.tv", url, request);
            }
            StringBuilder sources = new StringBuilder();
            for (String quality : qualities(video)) {
                sources.append(String.format("{file:\"%s\",label:\"%sp\"},", mediaUrl(url, video, quality), quality));
            }
            return WebStandIn.html("<html><body><div id=\"vplayer\"></div><script>jwplayer(\"vplayer\").setup({"
                    + "sources:[" + sources + "],image:\"http://tumi.tv/i/" + video.getString("id") + ".jpg\","
                    + "width:640,height:360});</script></body></html>");
        });
        standIn.addSite("vidup.me", (url, request) -> {
            JSONObject video = find(videos, "vidup.me", url, "/embed-(\\w+)-\\d+x\\d+\\.html");
            if (video == null) {
                return media(videos, "vidup.me", url, request);
            }
            if (!"1".equals(url.queryParameter("play"))) {
                return WebStandIn.html("<html><body><form><input type=\"hidden\" name=\"play\" value=\"1\">"
                        + "<input type=\"submit\" name=\"confirm\" value=\"Close Ad and Watch as Free User\">"
                        + "</form></body></html>");
            }
            String player = "var player=jwplayer(\"vplayer\");player.setup({file:\""
                    + mediaUrl(url, video, qualities(video)[0]) + "\",image:\"http://vidup.me/i/"
                    + video.getString("id") + ".jpg\",width:910,height:405,primary:\"html5\",autostart:false,"
                    + "controls:true,stretching:\"uniform\",abouttext:\"Vidup\",aboutlink:\"http://vidup.me\"});"
                    + "player.onReady(function(){player.setVolume(80)});player.onError(function(e){"
                    + "document.title=e.message});var qualities=[\"240\",\"360\",\"480\",\"720\",\"1080\"];"
                    + "var skins={bekle:1,glow:2,six:3,five:4,stormtrooper:5,roundster:6,vapor:7,beelden:8};";
            return WebStandIn.html("<html><body><div id=\"vplayer\"></div><script type=\"text/javascript\">"
                    + Packer.pack(player) + "</script></body></html>");
        });
    }

    private static JSONObject find(JSONArray videos, String host, HttpUrl url, String pathPattern) throws Exception {
        Matcher matcher = Pattern.compile(pathPattern).matcher(url.encodedPath());
        if (!matcher.matches()) {
            return null;
        }
        for (int i = 0; i < videos.length(); i++) {
            JSONObject video = videos.getJSONObject(i);
            if (video.getString("host").equals(host) && video.getString("id").equals(matcher.group(1))) {
                return video;
            }
        }
        return null;
    }

    private static String[] qualities(JSONObject video) throws Exception {
        JSONArray qualities = video.getJSONArray("qualities");
        String[] result = new String[qualities.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = qualities.getString(i);
        }
        return result;
    }

    private static String mediaUrl(HttpUrl page, JSONObject video, String quality) throws Exception {
        return "http://" + page.host() + "/media/" + video.getString("id") + "-" + quality + ".mp4";
    }

    private static MockResponse media(JSONArray videos, String host, HttpUrl url, RecordedRequest request) throws Exception {
        Matcher matcher = MEDIA.matcher(url.encodedPath());
        if (matcher.matches()) {
            for (int i = 0; i < videos.length(); i++) {
                JSONObject video = videos.getJSONObject(i);
                if (video.getString("host").equals(host) && video.getString("id").equals(matcher.group(1))
                        && video.getJSONArray("qualities").toString().contains("\"" + matcher.group(2) + "\"")) {
                    return WebStandIn.media(request, url.encodedPath(), video.getInt("size"));
                }
            }
        }
        return WebStandIn.notFound();
    }
}
