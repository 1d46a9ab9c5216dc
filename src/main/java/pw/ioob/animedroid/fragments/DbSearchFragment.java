/*
 * Runs the endless paged search against a single provider that the registry looks up by a fixed
 * name. Results appear as one column of DbEntryAdapter rows. Tapping a row opens DbInfoFragment
 * for that entry through the hosting activity. The provider label, the social widget and the
 * favorites menu item are hidden on this screen.
 */
package pw.ioob.animedroid.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.telratro.mediadroid.adapters.base.BaseRecyclerAdapter;

import pw.ioob.animedroid.R;
import pw.ioob.animedroid.activities.BaseMainActivity;
import pw.ioob.animedroid.adapters.DbEntryAdapter;
import pw.ioob.animedroid.adapters.EntryAdapter;
import pw.ioob.animedroid.providers.ProviderRegistry;

public class DbSearchFragment extends EndlessSearchFragment {

    public static DbSearchFragment newInstance() {
        DbSearchFragment fragment = new DbSearchFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("provider", ProviderRegistry.findProvider("AnimeFLV"));
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Both adapter factories return the same DbEntryAdapter. createEntryAdapter also stores it in
     * entryAdapter, which page loads append to.
     */
    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return createEntryAdapter();
    }

    @Override
    protected EntryAdapter createEntryAdapter() {
        return (entryAdapter = new DbEntryAdapter(this));
    }

    @Bind(R.id.widgetSocial)
    View mWidgetSocial;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menu.findItem(R.id.itemFavorites).setVisible(false);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_db_search, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTextProvider.setVisibility(View.GONE);
        mWidgetSocial.setVisibility(View.GONE);
    }

    /**
     * The host must be a BaseMainActivity, or this cast throws.
     */
    @Override
    public void onItemClick(View view, EntryAdapter.ViewHolder holder) {
        ((BaseMainActivity) getActivity()).showFragment(DbInfoFragment.newInstance(holder.entry));
    }

    @Override
    protected int getSpanCount() {
        // A single span turns the inherited grid into a plain one-column list.
        return 1;
    }
}
