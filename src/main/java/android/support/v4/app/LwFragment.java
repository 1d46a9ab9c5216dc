package android.support.v4.app;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

public class LwFragment extends Fragment {

    /**
     * The host's toolbar, for the screen title.
     */
    public ActionBar getToolbarController() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    /**
     * Whether the fragment is attached to its activity.
     */
    public boolean isAttached() {
        return isAdded();
    }
}
