/*
 * Hosts a two-page tabbed pager for one entry: an episodes page and an info page, each given the
 * same arguments bundle that carries the entry. The adapter is built once in onCreate. The pager
 * and tabs are bound and wired to it each time a view is created, and detached in onDestroyView,
 * so the adapter outlives the view. The toolbar title is set from the entry's title on every
 * resume.
 */
package pw.ioob.animedroid.fragments;

import android.os.Bundle;
import android.support.v4.app.LwFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telratro.mediadroid.models.MdEntry;
import com.telratro.mediadroid.util.AppLog;

import pw.ioob.animedroid.R;
import pw.ioob.animedroid.adapters.TabPagerAdapter;
import pw.ioob.animedroid.widget.MaterialTabs;

public class AnimeFragment extends LwFragment {

    /**
     * Stores the entry under the "entry" key, which onCreate reads back and both pages receive
     * through the shared bundle.
     */
    public static AnimeFragment newInstance(MdEntry entry) {
        AnimeFragment fragment = new AnimeFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("entry", entry);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Bind(R.id.pagerView)
    ViewPager mPager;

    @Bind(R.id.pagerTabs)
    MaterialTabs mTabs;

    private MdEntry entry;

    private TabPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        entry = arguments.getParcelable("entry");
        pagerAdapter = new TabPagerAdapter(this);
        pagerAdapter.addPage(R.string.episodes, EpisodesFragment.class, arguments);
        pagerAdapter.addPage(R.string.anime_info, AnimeInfoFragment.class, arguments);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The layout must contain both pager ids, because onViewCreated
        // binds them as required views.
        return inflater.inflate(R.layout.fragment_anime, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mPager.setAdapter(pagerAdapter);
        mTabs.setViewPager(mPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        getToolbarController().setTitle(entry.title);
        AppLog.trackFragment(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unhooks the tabs from the pager before the pager loses its adapter, and only then nulls
        // the bound fields.
        mTabs.clearViewPager();
        mPager.setAdapter(null);
        ButterKnife.unbind(this);
    }

}
