/*
 * Adds endless scrolling to the search screen: once the list is scrolled to its last item, the
 * next page of the current search is fetched in the background and appended. Before starting a
 * PageLoadTask, the scroll listener checks searchSource and the shared state field. The task sets
 * state to LOADING while it runs and to LOADED when it returns, which keeps a second page load
 * from starting in the meantime. A progress wheel is shown during each load, and resetting the
 * search cancels the running task.
 */
package pw.ioob.animedroid.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;

import com.telratro.mediadroid.fragments.interfaces.LoadState;
import com.telratro.mediadroid.models.MdEntry;
import com.telratro.mediadroid.tasks.AsyncLoadTask;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

import pw.ioob.animedroid.R;

public class EndlessSearchFragment extends SearchFragment {

    /**
     * Loads one more page of the current search. loadPage advances searchSource before fetching,
     * so each run asks for the page after the last one read.
     */
    class PageLoadTask extends AsyncLoadTask<Void, Void, List<MdEntry>> {

        @Override
        protected List<MdEntry> doInBackground(Void... params) {
            return loadPage(params);
        }

        @Override
        protected void onPostExecute(List<MdEntry> mdEntries) {
            deliverPage(mdEntries);
        }

        protected List<MdEntry> loadPage(Void... params) {
            searchSource.nextPage();
            List<MdEntry> entries = null;
            try {
                // A failed fetch yields null. deliverPage reports it and sets LOADED, so a later
                // scroll asks for the same page again.
                entries = searchSource.fetchEntries();
            } catch (Exception ignored) {
            }
            return entries;
        }

        @Override
        protected void onPreExecute() {
            state = LoadState.LOADING;
            mProgressBar.setVisibility(View.VISIBLE);
        }

        protected void deliverPage(List<MdEntry> entries) {
            state = LoadState.LOADED;
            mProgressBar.setVisibility(View.GONE);
            if (entries != null) {
                entryAdapter.addItems(entries);
            } else if (getActivity() != null) {
                Toast.makeText(getActivity(), R.string.shows_not_retrieved, Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Added in onViewCreated and removed in onDestroyView, so it runs only while a view exists.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The layout manager must be a GridLayoutManager, or this cast throws on the first
            // scroll.
            GridLayoutManager layoutManager = (GridLayoutManager) getLayoutManager();
            int totalItemCount = layoutManager.getItemCount();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            // Request the next page once the end of the list has been reached
            boolean endScroll = (totalItemCount > 0) && (lastVisibleItemPosition + 1) >= totalItemCount;
            // Example: with 20 items and item 19 the last visible, 19 + 1 >= 20, so a page loads
            // unless the source is finished, a load is running, or no pages are left.
            if (endScroll && !isExhausted() && !isLoading() && hasNextPage()) {
                pageLoadTask = startPageLoad();
            }
        }
    };

    /**
     * Keeps only the latest task, which resetSearch cancels.
     */
    private PageLoadTask pageLoadTask;

    @Bind(R.id.progressBar)
    ProgressWheel mProgressBar;

    @Override
    public void onDestroyView() {
        // Paired with the add in onViewCreated, so each created view carries the listener once.
        getRecyclerView().removeOnScrollListener(scrollListener);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getRecyclerView().addOnScrollListener(scrollListener);
    }

    @Override
    protected void resetSearch() {
        super.resetSearch();
        if (pageLoadTask != null) {
            pageLoadTask.cancel(true);
        }
        // Hidden here because a cancelled task may never reach deliverPage.
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * A null searchSource counts as neither exhausted nor having more pages, so no page load
     * starts before a search exists.
     */
    private boolean isExhausted() {
        return searchSource != null && searchSource.isFinished();
    }

    private boolean isLoading() {
        return state == LoadState.LOADING;
    }

    private boolean hasNextPage() {
        return searchSource != null && searchSource.hasMore();
    }

    private PageLoadTask startPageLoad() {
        PageLoadTask task = new PageLoadTask();
        task.start();
        return task;
    }

}
