/*
 * Resolves a link on a background task by fetching the page at its subtitle address and delivering
 * the embedded player's URL when done. An iframe's src is preferred. Failing that, the proxy.link
 * value inside a flashplayer embed's flashvars is used, and any failure delivers null. load stores
 * the link in the outer field just before creating the task, which copies it when constructed.
 */
package pw.ioob.animedroid.providers.reyanime;

import android.support.v4.app.Fragment;

import com.telratro.mediadroid.loader.base.AbstractLinkLoader;
import com.telratro.mediadroid.models.Link;
import com.telratro.mediadroid.parser.DocumentParser;
import com.telratro.mediadroid.tasks.AsyncLoadTask;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Matcher;

import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class FrameLinkResolver extends AbstractLinkLoader {

    private Link link;
    private RequestSession session = new RequestSession();



    public FrameLinkResolver(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void load(Link link) {
        // Each task keeps the link it was started for.
        this.link = link;
        new ResolveTask().start();
    }




    class ResolveTask extends AsyncLoadTask<Void, Void, String> {

        private final Link link = FrameLinkResolver.this.link;

        @Override
        protected String doInBackground(Void... params) {
            return fetchUrl(params);
        }

        @Override
        protected void onPostExecute(String s) {
            applyUrl(s);
        }

        protected String fetchUrl(Void... p) {
            try {
                String url = link.subtitle;

                // Pages on one host are requested from another host instead, with the rest of the
                // address kept.
                if (url.contains("conforamacatalogo.org")) {
                    url = url.replace("conforamacatalogo.org", "zet.videosxd.org");
                }

                Document document = DocumentParser.parse(session, url);
                Elements elements;

                if (!(elements = document.select("iframe")).isEmpty()) {
                    // Elements.attr gives the src of the first iframe that has one, so a page with
                    // several frames yields only the first.
                    return elements.attr("src");
                }

                if ((elements = document.select("embed[name=flashplayer]")).isEmpty()) {
                    throw new Exception();
                }

                String flashVars = elements.attr("flashvars");
                Matcher m = RegexUtils.findOrThrow(ReyPatterns.proxyLinkPattern, flashVars);

                return m.group(1);
            } catch (Exception ignored) {}
            return null;
        }

        protected void applyUrl(String url) {
            deliver(link, url);
        }

    }
}
