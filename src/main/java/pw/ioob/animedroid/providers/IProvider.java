package pw.ioob.animedroid.providers;

import com.telratro.mediadroid.models.Episode;
import com.telratro.mediadroid.models.Link;
import com.telratro.mediadroid.models.MdEntry;

import java.util.List;

/**
 * Base for scraping providers; the optional operations default to "unsupported".
 */
public abstract class IProvider extends com.telratro.mediadroid.models.IProvider {

    public abstract int getLanguage();

    /**
     * The string resource shown under the provider's name: its language.
     */
    public int getDescription() {
        return getLanguage();
    }

    public abstract void loadDetails(MdEntry entry) throws Exception;

    public abstract List<Episode> getEpisodes(MdEntry entry) throws Exception;

    /**
     * Throws by default; providers that list entries directly override this.
     */
    public List<MdEntry> getEntries() throws Exception {
        throw new Exception();
    }

    public abstract List<Link> getLinks(Episode episode) throws Exception;

    /**
     * Null means the provider has no pager of this kind.
     */
    public ListPager createLetterPager(String letter) {
        return null;
    }

    public ListPager createSearchPager(String query) {
        return null;
    }

    /**
     * Providers with pagers are browsed page by page; the others list their whole catalogue.
     */
    @Override
    public boolean isEndless() {
        return supportsSearch();
    }

    /**
     * Search is off by default, matching createSearchPager returning null.
     */
    public boolean supportsSearch() {
        return false;
    }
}
