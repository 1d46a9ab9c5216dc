/*
 * Shows a provider's entries one list at a time: first the ones under the letter A, then those of
 * whichever letter button is tapped or query is typed. Each new list gets a fresh SearchSource
 * over a ListPager from the provider, and execute starts a load. loadEntries then reads the
 * pager's current page, and onDataLoaded puts the result into entryAdapter or shows a toast when
 * the load failed. Typed queries are saved to SearchHistory, and the search field suggests earlier
 * ones through SuggestionAdapter.
 */
package pw.ioob.animedroid.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.telratro.mediadroid.models.MdEntry;

import java.util.ArrayList;
import java.util.List;

import pw.ioob.animedroid.R;
import pw.ioob.animedroid.adapters.SuggestionAdapter;
import pw.ioob.animedroid.database.SearchHistory;
import pw.ioob.animedroid.fragments.interfaces.IFlavorAnimeListFragment;
import pw.ioob.animedroid.providers.ListPager;

/**
 * A provider's entries by letter or by a search; searches are kept and suggested again. It opens
 * on the letter A.
 */
public class SearchFragment extends IFlavorAnimeListFragment<Void> implements TextView.OnEditorActionListener {

    /**
     * There is one button per character, and the first character picks the list shown on create.
     */
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * The pages of the list shown.
     */
    protected class SearchSource {

        private final ListPager pager;
        /**
         * Set by each fetch; true when the page fetched had no entries.
         */
        private boolean finished = false;
        /**
         * True once the current page has been read. nextPage advances the pager only then.
         */
        private boolean pageRead = false;

        SearchSource(ListPager pager) {
            this.pager = pager;
        }

        /**
         * Moves past the page read last; after a page that failed, the same page is asked for again.
         */
        public void nextPage() {
            // Example: after page 1 is read, the call moves to page 2 and clears the flag, so a
            // second call before any fetch stays on page 2.
            if (pageRead) {
                pager.nextPage();
            }
            pageRead = false;
        }

        public List<MdEntry> fetchEntries() throws Exception {
            List<MdEntry> entries = pager.getEntries();
            // Set only after getEntries returns, so a fetch that throws leaves the flag false.
            pageRead = true;
            finished = entries.isEmpty();
            return entries;
        }

        /**
         * True once a page came back empty.
         */
        public boolean isFinished() {
            return finished;
        }

        public boolean hasMore() {
            // Answered by the pager alone, apart from the finished flag.
            return pager.hasNext();
        }
    }

    /**
     * Replaced on each new list, and loadEntries reads whichever one is current when it runs.
     */
    protected SearchSource searchSource;

    @Bind(R.id.textProvider)
    TextView mTextProvider;

    @Bind(R.id.editSearch)
    AutoCompleteTextView mEditSearch;

    @Bind(R.id.layoutLetters)
    android.view.ViewGroup mLetters;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // provider was set by the super class's onCreate from the "provider" argument; without
        // that argument it is null and this line throws.
        searchSource = new SearchSource(provider.createLetterPager(LETTERS.substring(0, 1)));
        // The first load starts here, before the view exists.
        execute();
    }

    @Override
    protected View createView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bound views are filled by ButterKnife in super.onViewCreated, so they can only be
        // used after that call.
        mTextProvider.setText(provider.getTitle());
        mEditSearch.setAdapter(new SuggestionAdapter(getActivity()));
        mEditSearch.setOnEditorActionListener(this);
        for (final char letter : LETTERS.toCharArray()) {
            // Inflated without attaching to the parent, and then added by hand at the end of the
            // loop body.
            TextView button = (TextView) getLayoutInflater().inflate(R.layout.item_letter, mLetters, false);
            button.setText(String.valueOf(letter));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap builds a new pager for its letter, even when that letter is already
                    // shown.
                    startSearch(provider.createLetterPager(String.valueOf(letter)));
                }
            });
            mLetters.addView(button);
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        String query = textView.getText().toString().trim();
        // A blank or all-space entry starts nothing and is not saved.
        if (!query.isEmpty()) {
            // Saved before the load, so the query is suggested later whether or not the search
            // succeeds.
            SearchHistory.add(getActivity(), query);
            mEditSearch.dismissDropDown();
            startSearch(provider.createSearchPager(query));
        }
        // true is returned for every action, blank ones too, so the event is always consumed.
        return true;
    }

    protected void startSearch(ListPager pager) {
        // The old entries are cleared first, so a failed load leaves an empty list rather than the
        // previous results.
        resetSearch();
        searchSource = new SearchSource(pager);
        execute();
    }

    /**
     * Empties the list before another one loads.
     */
    protected void resetSearch() {
        entryAdapter.replaceItems(new ArrayList<MdEntry>());
    }

    @Override
    protected List<MdEntry> loadEntries(Void... params) {
        try {
            return searchSource.fetchEntries();
        } catch (Exception e) {
            // Any failure becomes null, which onDataLoaded turns into a toast.
            return null;
        }
    }

    @Override
    protected void onDataLoaded(List<MdEntry> entries) {
        super.onDataLoaded(entries);
        if (entries != null) {
            // The items are replaced rather than added to, so the grid holds only the entries of
            // this load.
            entryAdapter.replaceItems(entries);
        } else if (getActivity() != null) {
            Toast.makeText(getActivity(), R.string.shows_not_retrieved, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getToolbarController().setTitle(provider.getTitle());
    }
}
