/*
 * Shows the episodes of the entry and opens one of its links. onCreate starts EpisodesTask, which
 * asks the entry's provider for the episodes in its background step and fills EpisodesAdapter. A
 * tap starts a LinksTask for that episode; its links appear in a MaterialDialog, and the chosen
 * one goes to DialogLinkLoader. The menu's filter field narrows the adapter as the text changes,
 * and bindAdapter and setAdapter let subclasses change what the list shows.
 */
package pw.ioob.animedroid.fragments.bases;

import android.os.Bundle;
import android.support.v4.app.LwListFragment;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telratro.mediadroid.loader.DialogLinkLoader;
import com.telratro.mediadroid.models.Episode;
import com.telratro.mediadroid.models.Link;
import com.telratro.mediadroid.models.MdEntry;
import com.telratro.mediadroid.tasks.AsyncLoadTask;

import java.util.List;

import pw.ioob.animedroid.R;
import pw.ioob.animedroid.adapters.EpisodesAdapter;
import pw.ioob.animedroid.adapters.LinksAdapter;
import pw.ioob.animedroid.providers.IProvider;

/**
 * The episodes of an entry (the "entry" argument), with their watched marks; a tap lists the
 * episode's links, and a tap on a link plays it.
 */
public class BaseEpisodesFragment extends LwListFragment implements SearchView.OnQueryTextListener {

    /**
     * Made in onCreate before the view exists, so EpisodesTask can fill it even before the list is
     * bound.
     */
    protected EpisodesAdapter adapter;

    /**
     * Taken from the arguments; its provider must be an IProvider for the two tasks' casts to
     * work.
     */
    protected MdEntry entry;

    private class EpisodesTask extends AsyncLoadTask<Void, Void, List<Episode>> {
        @Override
        protected List<Episode> doInBackground(Void... params) {
            try {
                return ((IProvider) entry.getProvider()).getEpisodes(entry);
            } catch (Exception e) {
                // Any failure, a failed cast included, becomes null.
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<Episode> episodes) {
            if (episodes != null) {
                // An empty list is still a success and simply empties the adapter.
                adapter.setItems(episodes);
            } else if (getActivity() != null) {
                Toast.makeText(getActivity(), R.string.episodes_not_retrieved, Toast.LENGTH_LONG).show();
            }
        }
    }

    private class LinksTask extends AsyncLoadTask<Void, Void, List<Link>> {
        private final Episode episode;

        LinksTask(Episode episode) {
            this.episode = episode;
        }

        @Override
        protected List<Link> doInBackground(Void... params) {
            try {
                return ((IProvider) entry.getProvider()).getLinks(episode);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<Link> links) {
            // A detached fragment drops the result, since the dialog in showLinks needs an
            // activity.
            if (getActivity() == null) {
                return;
            }
            // An empty list gets the same toast as a failure, so a dialog with no rows is never
            // shown.
            if (links == null || links.isEmpty()) {
                Toast.makeText(getActivity(), R.string.link_not_loaded, Toast.LENGTH_LONG).show();
            } else {
                showLinks(episode, links);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be present; getArguments returning null makes this throw.
        entry = getArguments().getParcelable("entry");
        adapter = new EpisodesAdapter(this);
        setHasOptionsMenu(true);
        // The adapter is created before the task starts, because the task's result is written into
        // it.
        new EpisodesTask().start();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Goes through bindAdapter so subclasses can attach a different adapter.
        bindAdapter();
    }

    protected void bindAdapter() {
        setAdapter(adapter);
    }

    protected void setAdapter(ListAdapter listAdapter) {
        setListAdapter(listAdapter);
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        // Each tap starts its own task, so several taps can open several dialogs.
        new LinksTask((Episode) listView.getItemAtPosition(position)).start();
    }

    protected void showLinks(Episode episode, List<Link> links) {
        // A new adapter for each dialog holds only this episode's links.
        final LinksAdapter linksAdapter = new LinksAdapter(this);
        linksAdapter.setLinks(links);
        new MaterialDialog.Builder(getActivity())
                .title(episode.title)
                .adapter(linksAdapter, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        dialog.dismiss();
                        // which is the row index in linksAdapter, so getLink returns the link that
                        // was tapped.
                        DialogLinkLoader.start(BaseEpisodesFragment.this, linksAdapter.getLink(which));
                    }
                })
                .show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // The menu must contain itemFilter with a SearchView action view, or this cast throws.
        menuInflater.inflate(R.menu.fragment_episodes, menu);
        ((SearchView) menu.findItem(R.id.itemFilter).getActionView()).setOnQueryTextListener(this);
    }

    @Override
    public boolean onQueryTextChange(String text) {
        // Every change in the text filters again, and returning true marks the event handled.
        adapter.setFilter(text);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String text) {
        // A submit applies the same filter as the last change.
        return onQueryTextChange(text);
    }
}
