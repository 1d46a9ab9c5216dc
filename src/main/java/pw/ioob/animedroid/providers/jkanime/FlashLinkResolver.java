/*
 * Resolves a link to a playable address. If the link's subtitle passes host validation, it is
 * delivered as it is. Otherwise a background task fetches the page at that address and reads the
 * video URL from its flash variables. load must set the outer link field before creating each
 * task, because the task copies the field when it is constructed.
 */
package pw.ioob.animedroid.providers.jkanime;

import android.support.v4.app.Fragment;

import com.telratro.mediadroid.loader.base.AbstractLinkLoader;
import com.telratro.mediadroid.models.Link;
import com.telratro.mediadroid.parser.DocumentParser;
import com.telratro.mediadroid.tasks.AsyncLoadTask;
import com.telratro.vihosts.HostValidator;

import org.jsoup.nodes.Document;

public class FlashLinkResolver extends AbstractLinkLoader {

    /**
     * Set by load just before a task is created, and only read by ResolveTask's field initializer.
     */
    private Link link;
    private RequestSession session = new RequestSession();



    public FlashLinkResolver(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void load(Link link) {
        // Supported hosts are delivered as they are; otherwise the page's flash vars are read
        try {
            HostValidator.validate(link.subtitle);
            deliver(link, link.subtitle);
        } catch (Exception ignored) {
            // Each task keeps the link it was started for.
            this.link = link;
            new ResolveTask().start();
        }
    }



    class ResolveTask extends AsyncLoadTask<Void, Void, String> {

        private final Link link = FlashLinkResolver.this.link;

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
                Document document = DocumentParser.parse(session, url);
                return FlashVarsParser.getVideoUrl(document);
            } catch (Exception ignored) {}
            return null;
        }

        protected void applyUrl(String url) {
            deliver(link, url);
        }

    }
}
