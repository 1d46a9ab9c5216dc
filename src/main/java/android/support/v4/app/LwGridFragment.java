package android.support.v4.app;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ProgressBar;

/**
 * A grid with a progress indicator shown in its place until the grid is shown.
 */
public class LwGridFragment extends Fragment {

    private GridView gridView;
    private View progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        gridView = new GridView(inflater.getContext());
        gridView.setVisibility(View.GONE);
        progress = new ProgressBar(inflater.getContext());
        root.addView(gridView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    /**
     * The grid view.
     */
    public GridView getGridView() {
        return gridView;
    }

    /**
     * Shows the grid, or the progress in its place, fading from one to the other.
     */
    public void setGridShown(boolean shown) {
        setGridShown(shown, true);
    }

    /**
     * Shows the grid, or the progress in its place, at once.
     */
    public void setGridShownNoAnimation(boolean shown) {
        setGridShown(shown, false);
    }

    /**
     * Whether the fragment is attached to its activity.
     */
    public boolean isAttached() {
        return isAdded();
    }

    private void setGridShown(boolean shown, boolean animate) {
        if (gridView == null) {
            return;
        }
        if (animate) {
            progress.startAnimation(AnimationUtils.loadAnimation(getActivity(), shown ? android.R.anim.fade_out : android.R.anim.fade_in));
            gridView.startAnimation(AnimationUtils.loadAnimation(getActivity(), shown ? android.R.anim.fade_in : android.R.anim.fade_out));
        }
        progress.setVisibility(shown ? View.GONE : View.VISIBLE);
        gridView.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
