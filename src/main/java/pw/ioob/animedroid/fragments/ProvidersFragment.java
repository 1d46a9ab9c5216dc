/*
 * Lists the providers through ProvidersAdapter. A tap asks the hosting activity to show the
 * fragment that the provider's ProviderDrawerItem builds, and each resume sets the toolbar title
 * back to the app name.
 */
package pw.ioob.animedroid.fragments;

import android.os.Bundle;
import android.support.v4.app.LwListFragment;
import android.view.View;
import android.widget.ListView;

import com.telratro.mediadroid.activities.main.MdStackMainActivity;

import pw.ioob.animedroid.R;
import pw.ioob.animedroid.adapters.ProvidersAdapter;
import pw.ioob.animedroid.drawer.ProviderDrawerItem;
import pw.ioob.animedroid.providers.IProvider;

/**
 * The first screen: the providers, each opening its list as its drawer item does.
 */
public class ProvidersFragment extends LwListFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set once the view exists, because the list fragment's ListView is made with the view.
        setListAdapter(new ProvidersAdapter(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        getToolbarController().setTitle(R.string.app_name);
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        // The adapter's items must be IProvider instances, and the host must be an
        // MdStackMainActivity, or the casts throw; the position is passed on to createFragment.
        IProvider provider = (IProvider) listView.getItemAtPosition(position);
        ((MdStackMainActivity) getActivity()).showFragment(new ProviderDrawerItem(provider).createFragment(getActivity(), position));
    }
}
