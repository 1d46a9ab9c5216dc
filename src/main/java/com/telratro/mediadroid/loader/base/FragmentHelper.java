/*
 * Shared base that ties a helper to a fragment. It fetches the host activity, the activity's
 * fragment manager and strings, and keeps a cancelled flag. isAlive is the check callers make
 * before touching the UI after asynchronous work.
 */
package com.telratro.mediadroid.loader.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class FragmentHelper {

    /**
     * Activity.isDestroyed exists only from API 17, so older devices skip that part of the check.
     */
    private static final boolean isDestroyedCheckSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    protected Fragment fragment;
    protected boolean cancelled = false;

    public FragmentHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    protected Context getContext() {
        return fragment.getActivity();
    }

    protected FragmentManager getFragmentManager() {
        FragmentActivity baseActivity = fragment.getActivity();
        if (baseActivity == null) {
            // A detached fragment has no activity, and callers then get a null manager.
            return null;
        }

        return baseActivity.getSupportFragmentManager();
    }

    protected String getString(int resource) {
        return fragment.getString(resource);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected boolean isAlive() {
        FragmentActivity activity = fragment.getActivity();
        return activity != null && !cancelled &&
                (!isDestroyedCheckSupported || !activity.isDestroyed());
    }

    public void cancel() {
        cancelled = true;
    }
}
