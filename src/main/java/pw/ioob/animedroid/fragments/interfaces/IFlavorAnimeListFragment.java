/*
 * Base for fragments that show a provider's entries in a two-column grid and open an entry on tap.
 * The provider comes from the "provider" argument. The overrides supply MdRecyclerFragment's view,
 * adapter and layout manager, and its load step is handed to the subclass's loadEntries.
 * ButterKnife binds subclass fields once the view exists and unbinds them when it is destroyed,
 * and text typed in the menu's filter is passed to entryAdapter.
 */
package pw.ioob.animedroid.fragments.interfaces;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.telratro.mediadroid.activities.main.MdStackMainActivity;
import com.telratro.mediadroid.adapters.base.BaseRecyclerAdapter;
import com.telratro.mediadroid.fragments.interfaces.MdRecyclerFragment;
import com.telratro.mediadroid.models.MdEntry;

import java.util.List;

import pw.ioob.animedroid.R;
import pw.ioob.animedroid.adapters.EntryAdapter;
import pw.ioob.animedroid.fragments.AnimeFragment;
import pw.ioob.animedroid.providers.IProvider;

/**
 * A grid of a provider's entries (the "provider" argument), loaded in the background by
 * loadEntries; a tap opens the entry, and the menu filters the grid.
 */
public abstract class IFlavorAnimeListFragment<P> extends MdRecyclerFragment<EntryAdapter.ViewHolder, P, List<MdEntry>>
        implements SearchView.OnQueryTextListener {

    /**
     * null when the fragment has no arguments.
     */
    protected IProvider provider;

    /**
     * Set only as a side effect of createEntryAdapter, so it stays null until an adapter has been
     * asked for.
     */
    protected EntryAdapter entryAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so it is already set for anything that call runs and for
        // subclass code after it.
        provider = getArguments() == null ? null : (IProvider) getArguments().getParcelable("provider");
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound after super.onViewCreated, once the view exists; subclass fields such as
        // SearchFragment's are filled here.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_anime_list, container, false);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return createEntryAdapter();
    }

    protected EntryAdapter createEntryAdapter() {
        // Assigning and returning in one step keeps entryAdapter the same object the grid uses.
        return entryAdapter = new EntryAdapter(this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // For example, the default span count of 2 lays the entries out two per row.
        return new GridLayoutManager(getActivity(), getSpanCount());
    }

    protected int getSpanCount() {
        return 2;
    }

    @Override
    protected List<MdEntry> load(P... params) {
        // The parameters are passed unchanged to the subclass.
        return loadEntries(params);
    }

    protected abstract List<MdEntry> loadEntries(P... params);

    @Override
    public void onItemClick(View view, EntryAdapter.ViewHolder holder) {
        ((MdStackMainActivity) getActivity()).showFragment(AnimeFragment.newInstance(holder.entry));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // The menu must contain itemFilter with a SearchView action view, or this cast throws.
        menuInflater.inflate(R.menu.fragment_entries, menu);
        ((SearchView) menu.findItem(R.id.itemFilter).getActionView()).setOnQueryTextListener(this);
    }

    @Override
    public boolean onQueryTextChange(String text) {
        // Needs entryAdapter, so createAdapter must already have run.
        entryAdapter.setFilter(text);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String text) {
        return onQueryTextChange(text);
    }
}
