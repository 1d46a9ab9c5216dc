package pw.ioob.animedroid.providers.jkanime;

import com.telratro.mediadroid.http.HttpSession;

public class RequestSession extends HttpSession {

    /**
     * Every request sends a desktop browser user agent and the site as Referer.
     */
    public RequestSession() {
        super("Mozilla/5.0 (Windows NT 6.3; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/39.0.2145.4 Safari/537.36");
        putHeader("Referer", "http://jkanime.net/");
    }
}
