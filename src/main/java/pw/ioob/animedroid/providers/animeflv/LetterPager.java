/*
 * Lists the catalogue by initial letter, reusing SearchPager's parsing but with a paged
 * letter-listing URL.
 */
package pw.ioob.animedroid.providers.animeflv;

import pw.ioob.animedroid.providers.IProvider;

public class LetterPager extends SearchPager {

    public LetterPager(IProvider provider, String letter) {
        super(provider, letter);
    }

    @Override
    protected String getUrl() throws Exception {
        return "http://animeflv.net/animes/letra/" + query + "/?orden=nombre&p=" + page;
    }
}
