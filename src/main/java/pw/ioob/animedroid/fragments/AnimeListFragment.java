/*
 * Lists the entries of the fragment's provider and starts loading them as soon as the fragment is
 * created. loadEntries asks the provider and returns null, after logging, if that throws.
 * onDataLoaded then fills the adapter, or shows a toast when the result is null or empty. The
 * emptyViewHidden field decides whether the recycler shows the empty layout, and it is reapplied
 * whenever a view is recreated. The back button pops the back stack.
 */
package pw.ioob.animedroid.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.OnClick;

import com.telratro.lrecyclerview.LRecyclerView;
import com.telratro.mediadroid.models.MdEntry;

import java.util.List;

import pw.ioob.animedroid.R;
import pw.ioob.animedroid.fragments.interfaces.IFlavorAnimeListFragment;

public class AnimeListFragment extends IFlavorAnimeListFragment<Void> implements View.OnClickListener {

    /**
     * Starts true so no empty layout appears before the first load finishes; only a failed or
     * empty load sets it false.
     */
    private boolean emptyViewHidden = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Set here, then removed again by onViewCreated while emptyViewHidden is still true.
        getLRecyclerView().setEmptyView(R.layout.fragment_anime_list_empty);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reapplies the stored emptyViewHidden flag to the newly created recycler view.
        setEmptyViewHidden(emptyViewHidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        getToolbarController().setTitle(R.string.animes);
    }

    @Override
    @OnClick(R.id.buttonBack)
    public void onClick(View view) {
        popBackStack();
    }

    @Override
    protected List<MdEntry> loadEntries(Void... params) {
        // Resets only the field, so a view recreated during the load shows no empty layout;
        // onDataLoaded decides again afterwards.
        emptyViewHidden = true;
        List<MdEntry> entries = null;
        try {
            entries = provider.getEntries();
        } catch (Exception e) {
            com.crashreport.core.CrashReport.logException(e);
        }
        return entries;
    }

    @Override
    protected void onDataLoaded(List<MdEntry> entries) {
        super.onDataLoaded(entries);
        final FragmentActivity activity = getActivity();
        // A null list (the fetch threw) and an empty list both count as failure. For example, an
        // empty result keeps the previous items, shows the toast and turns the empty layout on.
        final boolean failed = entries == null || entries.isEmpty();
        if (!failed) {
            entryAdapter.replaceItems(entries);
        } else if (activity != null) {
            Toast.makeText(activity, R.string.shows_not_retrieved, Toast.LENGTH_LONG).show();
        }
        setRecyclerShown(true, true);
        setEmptyViewHidden(!failed);
    }

    /**
     * Stores the flag in emptyViewHidden. When it is true and the recycler exists, the recycler's
     * empty view is removed, and when it is false the empty view is set again.
     */
    private void setEmptyViewHidden(boolean hidden) {
        LRecyclerView recyclerView = getLRecyclerView();
        this.emptyViewHidden = hidden;
        if (recyclerView != null && emptyViewHidden) {
            recyclerView.setEmptyView(null);
        } else if (recyclerView != null) {
            recyclerView.setEmptyView(R.layout.fragment_anime_list_empty);
        }
    }

}
