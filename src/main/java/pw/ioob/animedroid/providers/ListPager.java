package pw.ioob.animedroid.providers;

import com.telratro.mediadroid.models.MdEntry;

import java.util.List;

/**
 * Holds paging state for one query; pages are 1-based.
 */
public abstract class ListPager {

    protected IProvider provider;

    protected String query;

    /**
     * Set by a subclass's getEntries when the page it read is the last one; false until then.
     */
    protected boolean lastPage = false;

    protected int page = 1;

    /**
     * Zero means the last page is unknown, so nextPage keeps counting up.
     */
    protected int maxPage = 0;

    public ListPager(IProvider provider, String query) {
        this.provider = provider;
        this.query = query;
    }

    public boolean isSearch() {
        return false;
    }

    public abstract List<MdEntry> getEntries() throws Exception;

    /**
     * True while a page after the one read last may follow.
     */
    public boolean hasNext() {
        return !lastPage;
    }

    public void nextPage() {
        if (maxPage > 0) {
            // With maxPage 5 and page 5, the page stays 5.
            page = Math.min(maxPage, page + 1);
        } else {
            page++;
        }
    }
}
