/*
 * Lists entries by first letter, reusing the search pager's fetching and parsing with only the URL
 * changed; the letter is upper-cased before the page number is appended.
 */
package pw.ioob.animedroid.providers.jkanime;

import pw.ioob.animedroid.providers.IProvider;

public class JkLetterProvider extends JkSearchProvider {

    public JkLetterProvider(IProvider provider, String query) {
        super(provider, query);
    }



    @Override
    protected String buildUrl() throws Exception {
        return "http://jkanime.net/letra/" + query.toUpperCase() + "/" + page + "/";
    }
}
