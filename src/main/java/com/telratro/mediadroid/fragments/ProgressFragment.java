/*
 * Switches between a progress container and a main content container found in the fragment's view.
 * The content starts hidden, without animation, once the view is created. setContentShown then
 * cross-fades the two containers, and repeated calls with the same value do nothing.
 */
package com.telratro.mediadroid.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LwFragment;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.telratro.mediadroid.R;

public class ProgressFragment extends LwFragment {

    private View mainContainer;
    private View progressContainer;

    /**
     * Null until the first update, so the first call always applies. After that it records whether
     * the main container was last shown.
     */
    private Boolean visible;

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainContainer = view.findViewById(R.id.mainContainer);
        progressContainer = view.findViewById(R.id.progressContainer);
        updateContentShown(false, false);
    }

    private void updateContentShown(boolean shown, boolean animate) {
        final FragmentActivity activity = getActivity();
        if (shouldUpdate(shown)) {
            visible = shown;

            if (animate) {
                // Showing content fades the progress out and the content in, and hiding does the
                // reverse.
                int progressAnimId =
                    shown ? R.anim.abc_fade_out : R.anim.abc_fade_in;
                int mainContainerAnimId =
                    shown ? R.anim.abc_fade_in : R.anim.abc_fade_out;

                progressContainer.startAnimation(AnimationUtils.loadAnimation(activity, progressAnimId));
                mainContainer.startAnimation(AnimationUtils.loadAnimation(activity, mainContainerAnimId));
            } else {
                progressContainer.clearAnimation();
                mainContainer.clearAnimation();
            }

            progressContainer.setVisibility(shown ? View.GONE : View.VISIBLE);
            mainContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    private boolean shouldUpdate(boolean show) {
        boolean shouldUpdate =
            (mainContainer != null) && (progressContainer != null);
        // Example: if visible is false and show is true, the states differ and the update runs,
        // but a second call with true returns false. Both containers must have been found, or no
        // update happens at all.
        return shouldUpdate && (visible == null || visible.booleanValue() != show);
    }

    public void setContentShown(boolean show) {
        updateContentShown(show, true);
    }

}
