package android.support.v4.app;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

public class LwListFragment extends ListFragment {

    /**
     * The host's toolbar, for the screen title.
     */
    public ActionBar getToolbarController() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }
}
