/*
 * Lists the favorites saved in the local database for one provider, loading them as soon as the
 * fragment is created. The favorites menu item is hidden here, and the toolbar title is set on
 * each resume.
 */
package pw.ioob.animedroid.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import com.telratro.mediadroid.models.IProvider;
import com.telratro.mediadroid.models.MdEntry;

import java.util.List;

import pw.ioob.animedroid.R;
import pw.ioob.animedroid.database.FavoritesDatabase;
import pw.ioob.animedroid.fragments.interfaces.IFlavorAnimeListFragment;

public class FavoritesFragment extends IFlavorAnimeListFragment<Void> {

    public static FavoritesFragment newInstance(IProvider provider) {
        FavoritesFragment fragment = new FavoritesFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("provider", provider);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        execute();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menu.findItem(R.id.itemFavorites).setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        getToolbarController().setTitle(R.string.favorites);
    }

    @Override
    protected List<MdEntry> loadEntries(Void... voids) {
        // getActivity is the database context, so the load needs the fragment to be attached.
        return FavoritesDatabase.getInstance(getActivity()).getFavorites(provider);
    }

    @Override
    protected void onDataLoaded(List<MdEntry> entries) {
        super.onDataLoaded(entries);

        // A null result leaves the current items in place, an empty list clears them, and the
        // recycler is shown in both cases.
        if (entries != null) {
            entryAdapter.replaceItems(entries);
        }

        setRecyclerShown(true, true);
    }

}
