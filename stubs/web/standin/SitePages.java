/*
 * Routes five hosts to handlers that try their page patterns in order and fall back to media,
 * which serves .jpg pictures and .mp4 paths naming an existing show and episode, else notFound.
 * Letter lists keep titles starting with the letter, or with a digit for 0-9, and searches keep
 * titles containing the query, case ignored. Pages are 1-based slices of pageSize, so page 2 of
 * size 20 holds matches 21 to 40. Show ids are 1-based catalogue positions. A host video is entry
 * (show position + episode + shift) mod video count: show 0, episode 3, shift 1 and 4 videos give
 * entry 0.
 */
package standin;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The five catalogue sites, each in the markup its provider reads: lists by letter and by search
 * with pages, show pages, episode lists and episode pages whose links lead to the video hosts of
 * VideoHostPages and to media on the site itself.
 */
class SitePages {

    private static final Pattern MEDIA = Pattern.compile("/media/([\\w-]+?)-(\\d+)(-\\w+)?\\.mp4");

    private final JSONArray shows;
    private final JSONArray videos;
    private final int pageSize;

    private SitePages(JSONObject catalogue) throws Exception {
        shows = catalogue.getJSONArray("shows");
        videos = catalogue.getJSONArray("videos");
        pageSize = catalogue.getInt("pageSize");
    }

    static void register(WebStandIn standIn) throws Exception {
        SitePages pages = new SitePages(standIn.catalogue);
        standIn.addSite("animeflv.net", pages::animeFlv);
        standIn.addSite("animeid.tv", pages::animeId);
        standIn.addSite("animejoy.tv", pages::animeJoy);
        standIn.addSite("jkanime.net", pages::jkAnime);
        standIn.addSite("reyanime.com", pages::reyAnime);
    }

    /*
     * The catalogue
     */

    private List<JSONObject> select(String letter, String query) throws Exception {
        List<JSONObject> result = new ArrayList<>();
        for (int i = 0; i < shows.length(); i++) {
            JSONObject show = shows.getJSONObject(i);
            String title = show.getString("title").toLowerCase(Locale.ROOT);
            boolean matches = letter != null
                    ? (letter.equals("0-9") ? Character.isDigit(title.charAt(0)) : title.startsWith(letter.toLowerCase(Locale.ROOT)))
                    : title.contains(query.toLowerCase(Locale.ROOT));
            if (matches) {
                result.add(show);
            }
        }
        return result;
    }

    private List<JSONObject> page(List<JSONObject> list, int page) {
        int from = Math.min(list.size(), (page - 1) * pageSize);
        return list.subList(from, Math.min(list.size(), from + pageSize));
    }

    private boolean hasPageAfter(List<JSONObject> list, int page) {
        return page * pageSize < list.size();
    }

    private JSONObject show(String slug) throws Exception {
        for (int i = 0; i < shows.length(); i++) {
            if (shows.getJSONObject(i).getString("slug").equals(slug)) {
                return shows.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject episodeOf(String slug, String number) throws Exception {
        JSONObject show = show(slug);
        return show != null && Integer.parseInt(number) >= 1 && Integer.parseInt(number) <= show.getInt("episodes") ? show : null;
    }

    /**
     * The page of a host video for an episode; the videos are taken in turn.
     */
    private String hostUrl(JSONObject show, int number, int shift) throws Exception {
        int showIndex = 0;
        while (shows.getJSONObject(showIndex) != show) {
            showIndex++;
        }
        JSONObject video = videos.getJSONObject((showIndex + number + shift) % videos.length());
        String id = video.getString("id");
        switch (video.getString("host")) {
            case "uptostream.com":
                return "http://uptostream.com/iframe/" + id;
            case "tumi.tv":
                return "http://tumi.tv/embed-" + id + ".html";
            default:
                return "http://vidup.me/embed-" + id + "-910x405.html";
        }
    }

    private MockResponse media(HttpUrl url, RecordedRequest request) throws Exception {
        if (url.encodedPath().endsWith(".jpg")) {
            return WebStandIn.picture(url.encodedPath());
        }
        Matcher matcher = MEDIA.matcher(url.encodedPath());
        if (matcher.matches() && episodeOf(matcher.group(1), matcher.group(2)) != null) {
            return WebStandIn.media(request, url.encodedPath(), 65536);
        }
        return WebStandIn.notFound();
    }

    private static int number(String value) {
        return value == null ? 1 : Integer.parseInt(value);
    }

    private static String attribute(String value) {
        return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    private static Matcher match(String regex, String path) {
        Matcher matcher = Pattern.compile(regex).matcher(path);
        return matcher.matches() ? matcher : null;
    }

    /*
     * The sites
     */

    private MockResponse animeFlv(HttpUrl url, RecordedRequest request) throws Exception {
        String path = url.encodedPath();
        Matcher m;
        List<JSONObject> list = null;
        boolean more = false;
        if ((m = match("/animes/letra/(\\w+)/", path)) != null) {
            List<JSONObject> all = select(m.group(1), null);
            list = page(all, number(url.queryParameter("p")));
            more = hasPageAfter(all, number(url.queryParameter("p")));
        } else if (path.equals("/animes/") && url.queryParameter("buscar") != null) {
            list = select(null, url.queryParameter("buscar"));
        }
        if (list != null) {
            StringBuilder body = new StringBuilder();
            for (JSONObject show : list) {
                body.append("<div class=\"aboxy_lista\"><a href=\"anime/").append(show.getString("slug"))
                        .append(".html\"><img class=\"portada\" data-original=\"http://animeflv.net/uploads/portadas/")
                        .append(show.getString("slug")).append(".jpg\"></a><a class=\"titulo\" href=\"anime/")
                        .append(show.getString("slug")).append(".html\">").append(show.getString("title")).append("</a></div>");
            }
            body.append("<div class=\"pagin\"><span>1</span>").append(more ? "<a href=\"#\">&raquo;</a>" : "").append("</div>");
            return WebStandIn.html("<html><body>" + body + "</body></html>");
        }
        if ((m = match("/anime/([\\w-]+)\\.html", path)) != null && show(m.group(1)) != null) {
            JSONObject show = show(m.group(1));
            StringBuilder episodes = new StringBuilder();
            for (int n = show.getInt("episodes"); n >= 1; n--) {
                episodes.append("<li><a href=\"ver/").append(show.getString("slug")).append("-").append(n)
                        .append(".html\">").append(show.getString("title")).append(" ").append(n).append("</a></li>");
            }
            return WebStandIn.html("<html><body><h1>" + show.getString("title") + "</h1><div class=\"sinopsis\">"
                    + show.getString("synopsis") + "</div><ul id=\"listado_epis\">" + episodes + "</ul></body></html>");
        }
        if ((m = match("/ver/([\\w-]+?)-(\\d+)\\.html", path)) != null && episodeOf(m.group(1), m.group(2)) != null) {
            JSONObject show = show(m.group(1));
            int n = Integer.parseInt(m.group(2));
            String host = hostUrl(show, n, 0);
            JSONArray iframe = new JSONArray();
            JSONArray hyperion = new JSONArray();
            for (int i = 0; i < 9; i++) {
                iframe.put(i);
                hyperion.put(i);
            }
            iframe.put(HttpUrl.parse(host).host()).put("<iframe width=\"640\" height=\"360\" src=\"" + host + "\"></iframe>");
            hyperion.put("izanagi").put("<embed src=\"http://animeflv.net/hyperion/player.swf\" flashvars=\"file="
                    + URLEncoder.encode("media/" + show.getString("slug") + "-" + n + ".mp4", "UTF-8") + "&autostart=true\">");
            JSONObject servers = new JSONObject().put("1", iframe).put("2", hyperion);
            return WebStandIn.html("<html><body><script>\nvar videos = " + servers + ";\n</script></body></html>");
        }
        return media(url, request);
    }

    private MockResponse animeId(HttpUrl url, RecordedRequest request) throws Exception {
        String path = url.encodedPath();
        Matcher m;
        List<JSONObject> list = null;
        int page = number(url.queryParameter("pag"));
        boolean more = false;
        if ((m = match("/letras/(\\w+)", path)) != null) {
            List<JSONObject> all = select(m.group(1), null);
            list = page(all, page);
            more = hasPageAfter(all, page);
        } else if (path.equals("/buscar")) {
            list = select(null, url.queryParameter("q"));
        }
        if (list != null) {
            StringBuilder body = new StringBuilder("<section id=\"result\">");
            for (JSONObject show : list) {
                body.append("<article><a href=\"").append(show.getString("slug")).append("\"><header>")
                        .append(show.getString("title")).append("</header><figure><img src=\"http://www.animeid.tv/img/")
                        .append(show.getString("slug")).append(".jpg\"></figure></a></article>");
            }
            body.append("</section><div id=\"paginas\"><ul><li class=\"current\"><a>").append(page).append("</a></li>")
                    .append(more ? "<li><a href=\"?pag=" + (page + 1) + "\">" + (page + 1) + "</a></li>" : "").append("</ul></div>");
            return WebStandIn.html("<html><body>" + body + "</body></html>");
        }
        if (path.equals("/ajax/caps")) {
            JSONObject show = null;
            for (int i = 0; i < shows.length(); i++) {
                if (String.valueOf(i + 1).equals(url.queryParameter("id"))) {
                    show = shows.getJSONObject(i);
                }
            }
            JSONArray caps = new JSONArray();
            for (int n = show.getInt("episodes") - (page - 1) * pageSize; n >= 1 && caps.length() < pageSize; n--) {
                caps.put(new JSONObject().put("numero", n).put("href", "v/" + show.getString("slug") + "-" + n)
                        .put("nombre", n == 1 ? "-" : "Episodio " + n));
            }
            return new MockResponse().setHeader("Content-Type", "application/json")
                    .setBody(new JSONObject().put("list", caps.length() > 0 ? caps : JSONObject.NULL).toString());
        }
        if ((m = match("/v/([\\w-]+?)-(\\d+)", path)) != null && episodeOf(m.group(1), m.group(2)) != null) {
            JSONObject show = show(m.group(1));
            int n = Integer.parseInt(m.group(2));
            String first = "<iframe src=\"" + hostUrl(show, n, 1) + "\" width=\"100%\"></iframe>";
            String second = "<embed src=\"http://www.animeid.tv/player.swf\" flashvars=\"proxy.link=" + hostUrl(show, n, 2) + "\">";
            return WebStandIn.html("<html><body><div class=\"tab\" data-tab-id=\"1\">Subtitulado</div>"
                    + "<div class=\"tab\" data-tab-id=\"2\">Opcion 2</div><ul id=\"partes\">"
                    + "<li data-tab-id=\"1\"><div data=\"" + attribute(new JSONObject().put("v", first).toString()) + "\"></div></li>"
                    + "<li data-tab-id=\"2\"><div data=\"" + attribute(new JSONObject().put("v", second).toString()) + "\"></div></li>"
                    + "</ul></body></html>");
        }
        if ((m = match("/([\\w-]+)", path)) != null && show(m.group(1)) != null) {
            JSONObject show = show(m.group(1));
            int id = 1;
            while (shows.getJSONObject(id - 1) != show) {
                id++;
            }
            return WebStandIn.html("<html><body><h1>" + show.getString("title") + "</h1><p class=\"sinopsis\">"
                    + show.getString("synopsis") + "</p><ul id=\"ord\" data-id=\"" + id + "\"></ul></body></html>");
        }
        return media(url, request);
    }

    private MockResponse animeJoy(HttpUrl url, RecordedRequest request) throws Exception {
        String path = url.encodedPath();
        Matcher m;
        if (path.equals("/animelist")) {
            StringBuilder body = new StringBuilder("<div class=\"animlist\">");
            for (int i = 0; i < shows.length(); i++) {
                JSONObject show = shows.getJSONObject(i);
                body.append("<div class=\"anim\"><a href=\"anime/").append(show.getString("slug")).append("\">")
                        .append(show.getString("title")).append("</a></div>");
            }
            return WebStandIn.html("<html><body>" + body + "</div></body></html>");
        }
        if ((m = match("/anime/([\\w-]+)", path)) != null && show(m.group(1)) != null) {
            JSONObject show = show(m.group(1));
            StringBuilder episodes = new StringBuilder("<div class=\"episodes\">");
            for (int n = 1; n <= show.getInt("episodes"); n++) {
                episodes.append("<div class=\"ep\"><a href=\"http://animejoy.tv/watch/").append(show.getString("slug"))
                        .append("/").append(n).append("\">Episode ").append(n).append("</a></div>");
            }
            return WebStandIn.html("<html><body><div class=\"animedetaysol\"><img src=\"http://animejoy.tv/cover/"
                    + show.getString("slug") + "-large.jpg\"></div><div class=\"ozet\"><strong>Description:</strong><br>"
                    + show.getString("synopsis") + "</div>" + episodes + "</div></body></html>");
        }
        if ((m = match("/watch/([\\w-]+)/(\\d+)", path)) != null && episodeOf(m.group(1), m.group(2)) != null) {
            String media = "http://animejoy.tv/media/" + m.group(1) + "-" + m.group(2);
            return WebStandIn.html("<html><body><video src=\"" + media + ".mp4\" controls></video>"
                    + "<video controls><source src=\"" + media + "-hd.mp4\" type=\"video/mp4\"></video></body></html>");
        }
        return media(url, request);
    }

    private MockResponse jkAnime(HttpUrl url, RecordedRequest request) throws Exception {
        String path = url.encodedPath();
        Matcher m;
        List<JSONObject> all = null;
        int page = 1;
        if ((m = match("/letra/(\\w+)/(\\d+)/", path)) != null) {
            all = select(m.group(1), null);
            page = number(m.group(2));
        } else if ((m = match("/buscar/([^/]+)/(\\d+)/", path)) != null) {
            all = select(null, URLDecoder.decode(m.group(1), "UTF-8"));
            page = number(m.group(2));
        }
        if (all != null) {
            StringBuilder body = new StringBuilder("<div class=\"listpage\">");
            for (JSONObject show : page(all, page)) {
                body.append("<div class=\"search\"><img src=\"http://jkanime.net/assets/images/animes/thumbnail/")
                        .append(show.getString("slug")).append(".jpg\"><a class=\"titl\" href=\"http://jkanime.net/")
                        .append(show.getString("slug")).append("/\">").append(show.getString("title")).append("</a></div>");
            }
            body.append("</div>").append(hasPageAfter(all, page) ? "<a class=\"listsiguiente\" href=\"../" + (page + 1) + "/\">Siguiente</a>" : "");
            return WebStandIn.html("<html><body>" + body + "</body></html>");
        }
        if ((m = match("/ajax/pagination_episodes/(\\d+)/(\\d+)", path)) != null) {
            int index = Integer.parseInt(m.group(1)) - 1;
            JSONArray episodes = new JSONArray();
            if (index >= 0 && index < shows.length()) {
                int episodeCount = shows.getJSONObject(index).getInt("episodes");
                for (int n = (number(m.group(2)) - 1) * pageSize + 1; n <= episodeCount && episodes.length() < pageSize; n++) {
                    episodes.put(new JSONObject().put("number", n).put("title", "Episodio " + n));
                }
            }
            return new MockResponse().setHeader("Content-Type", "application/json").setBody(episodes.toString());
        }
        if (path.equals("/jk.php")) {
            return WebStandIn.html("<html><body><embed src=\"http://jkanime.net/player.swf\" flashvars=\"file="
                    + url.queryParameter("u") + "&autostart=true\"></body></html>");
        }
        if ((m = match("/([\\w-]+)/(\\d+)/", path)) != null && episodeOf(m.group(1), m.group(2)) != null) {
            JSONObject show = show(m.group(1));
            int n = Integer.parseInt(m.group(2));
            String media = "http://jkanime.net/media/" + show.getString("slug") + "-" + n;
            return WebStandIn.html("<html><body>"
                    + "<a id=\"btn-show-1\">Opcion 1</a><a id=\"btn-show-2\">Opcion 2</a><a id=\"btn-show-3\">Opcion 3</a>"
                    + "<div class=\"the_video\" id=\"the_video-1\"><iframe class=\"player_conte\" src=\"" + hostUrl(show, n, 0)
                    + "\"></iframe></div><div class=\"the_video\" id=\"the_video-2\"><object class=\"player_conte\">"
                    + "<param name=\"flashvars\" value=\"file=" + media + ".mp4&amp;autostart=1\"></object></div>"
                    + "<div class=\"the_video\" id=\"the_video-3\"><iframe class=\"player_conte\" src=\"http://jkanime.net/jk.php?u="
                    + media + "-hd.mp4\"></iframe></div></body></html>");
        }
        if ((m = match("/([\\w-]+)/", path)) != null && show(m.group(1)) != null) {
            JSONObject show = show(m.group(1));
            int id = 1;
            while (shows.getJSONObject(id - 1) != show) {
                id++;
            }
            return WebStandIn.html("<html><body><h1>" + show.getString("title") + "</h1><div class=\"sinoptext\"><p>"
                    + show.getString("synopsis") + "</p><p>Estudio: Unknown</p></div><div class=\"navigation\" "
                    + "data-url=\"http://jkanime.net/ajax/pagination_episodes/" + id + "/\"></div></body></html>");
        }
        return media(url, request);
    }

    private MockResponse reyAnime(HttpUrl url, RecordedRequest request) throws Exception {
        String path = url.encodedPath();
        Matcher m;
        if ((m = match("/lista-(\\w+)", path)) != null) {
            String letter = m.group(1).equals("numeros") ? "0-9" : m.group(1);
            List<JSONObject> all = select(letter, null);
            int page = number(url.queryParameter("page"));
            StringBuilder body = new StringBuilder("<div class=\"paginacion-alta\">");
            for (JSONObject show : page(all, page)) {
                body.append("<a href=\"anime/").append(show.getString("slug")).append("\"><img src=\"http://reyanime.com/media/anime/")
                        .append(show.getString("slug")).append(".jpg\"><span>").append(show.getString("title")).append("</span></a>");
            }
            body.append("</div><ul class=\"pagination\"><li class=\"next").append(hasPageAfter(all, page) ? "" : " disabled")
                    .append("\"><a href=\"?page=").append(page + 1).append("\">&raquo;</a></li></ul>");
            return WebStandIn.html("<html><body>" + body + "</body></html>");
        }
        if (path.equals("/buscar/anime/ajax/")) {
            StringBuilder body = new StringBuilder();
            for (JSONObject show : select(null, url.queryParameter("title"))) {
                body.append("<a href=\"anime/").append(show.getString("slug")).append("\"><span class=\"result-titulo\">")
                        .append(show.getString("title")).append("</span></a>");
            }
            return WebStandIn.html(body.toString());
        }
        if ((m = match("/anime/([\\w-]+)", path)) != null && show(m.group(1)) != null) {
            JSONObject show = show(m.group(1));
            StringBuilder episodes = new StringBuilder("<div id=\"box-cap\">");
            for (int n = show.getInt("episodes"); n >= 1; n--) {
                episodes.append("<a href=\"ver/").append(show.getString("slug")).append("-").append(n).append("/\">Episodio ")
                        .append(n).append("</a>");
            }
            return WebStandIn.html("<html><body><div class=\"sinopsis\">" + show.getString("synopsis") + "</div>"
                    + episodes + "</div></body></html>");
        }
        if ((m = match("/ver/([\\w-]+?)-(\\d+)/", path)) != null && episodeOf(m.group(1), m.group(2)) != null) {
            String player = "http://reyanime.com/player/" + m.group(1) + "-" + m.group(2) + "/";
            return WebStandIn.html("<html><body><script>\nvar tabsArray = new Array();\n"
                    + "tabsArray['1'] = '<iframe width=\"100%\" height=\"400\" src=\"" + player + "1\" frameborder=\"0\"></iframe>';\n"
                    + "tabsArray['2'] = '<iframe width=\"100%\" height=\"400\" src=\"" + player + "2\" frameborder=\"0\"></iframe>';\n"
                    + "</script></body></html>");
        }
        if ((m = match("/player/([\\w-]+?)-(\\d+)/([12])", path)) != null && episodeOf(m.group(1), m.group(2)) != null) {
            if (m.group(3).equals("1")) {
                return WebStandIn.html("<html><body><iframe src=\"" + hostUrl(show(m.group(1)), Integer.parseInt(m.group(2)), 0)
                        + "\"></iframe></body></html>");
            }
            return WebStandIn.html("<html><body><embed name=\"flashplayer\" src=\"http://reyanime.com/player.swf\" "
                    + "flashvars=\"proxy.link=http://reyanime.com/media/" + m.group(1) + "-" + m.group(2) + ".mp4&amp;plugins=none\">"
                    + "</body></html>");
        }
        return media(url, request);
    }
}
