package pw.ioob.animedroid.providers.animeflv;

import com.telratro.mediadroid.http.HttpSession;

public class WebClient extends HttpSession {

    /**
     * Every request sends a desktop browser user agent and the site as Referer.
     */
    public WebClient() {
        super("Mozilla/5.0 (Windows NT 6.3; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/39.0.2145.4 Safari/537.36");
        putHeader("Referer", "http://animeflv.net/");
    }
}
