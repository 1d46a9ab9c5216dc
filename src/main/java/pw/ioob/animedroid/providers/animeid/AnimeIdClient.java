/*
 * Sets up an HTTP session for AnimeID with a browser-style identity string plus fixed Referer and
 * X-Requested-With headers.
 */
package pw.ioob.animedroid.providers.animeid;

import com.telratro.mediadroid.http.HttpSession;

public class AnimeIdClient extends HttpSession {


    public AnimeIdClient() {
        super("Mozilla/5.0 (Windows NT 6.3; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/39.0.2145.4 Safari/537.36");
        putHeader("Referer", "http://www.animeid.tv/");
        putHeader("X-Requested-With", "XMLHttpRequest");
    }
}
