/*
 * Browses AnimeID by first letter, reusing all of SearchProvider's fetching and parsing and
 * changing only the URL, which is sorted ascending and paged.
 */
package pw.ioob.animedroid.providers.animeid;

import pw.ioob.animedroid.providers.IProvider;

public class LetterProvider extends SearchProvider {


    public LetterProvider(IProvider provider, String query) {
        super(provider, query);
    }

    @Override
    protected String buildSearchUrl() throws Exception {
        // query holds the letter here, and page is the pager's current page.
        return "http://www.animeid.tv/letras/"+query+"?sort=asc&pag="+page;
    }
}
