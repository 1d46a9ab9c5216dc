/*
 * Stacks a RecyclerView, a centred progress bar and an optional empty view in one frame.
 * updateViews decides which of them are visible from the recyclerShown flag and the adapter's item
 * count. showRecycler and showProgress set the flag. An observer on the current adapter reruns
 * updateViews when items change. Only views whose visibility actually changes get a fade.
 */
package com.telratro.lrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A RecyclerView with a progress indicator shown in its place while loading, and an optional view
 * shown instead when the list is empty.
 */
public class LRecyclerView extends FrameLayout {

    private final RecyclerView recyclerView;
    private final ProgressBar progress;
    private View emptyView;
    /**
     * False until showRecycler is called, so a new view starts with the progress bar showing.
     */
    private boolean recyclerShown;

    /**
     * These three callbacks cover the changes that can alter the item count; moves and in-place
     * changes keep the count and are not handled.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateViews(false);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateViews(false);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateViews(false);
        }
    };

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        progress = new ProgressBar(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Runs the rule once so the view starts with the progress bar shown and the recycler
        // hidden.
        updateViews(false);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Unregisters from the old adapter first so its changes stop reaching this view.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().unregisterAdapterDataObserver(observer);
        }
        recyclerView.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        updateViews(false);
    }

    /**
     * Inflates the layout as the view shown when the list is empty.
     */
    public void setEmptyView(int layoutRes) {
        // Inflated with this view as parent for its layout params but not attached; the other
        // overload adds it.
        setEmptyView(LayoutInflater.from(getContext()).inflate(layoutRes, this, false));
    }

    /**
     * The view shown when the list is empty; null removes it.
     */
    public void setEmptyView(View view) {
        if (emptyView != null) {
            // Removes the previous empty view so the frame holds at most one.
            removeView(emptyView);
        }
        emptyView = view;
        if (emptyView != null) {
            // Added last, so the frame draws it above the recycler and the progress bar.
            addView(emptyView);
        }
        updateViews(false);
    }

    public void showRecycler(boolean animate) {
        recyclerShown = true;
        updateViews(animate);
    }

    public void showProgress(boolean animate) {
        recyclerShown = false;
        updateViews(animate);
    }

    private void updateViews(boolean animate) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // A missing adapter counts as empty.
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        show(progress, !recyclerShown, animate);
        // Example: with the recycler requested, zero items and an empty view set, the empty view
        // shows; with no empty view, the blank recycler shows instead.
        show(recyclerView, recyclerShown && !(empty && emptyView != null), animate);
        if (emptyView != null) {
            show(emptyView, recyclerShown && empty, animate);
        }
    }

    private void show(View view, boolean shown, boolean animate) {
        int visibility = shown ? VISIBLE : GONE;
        // Skips views already in that state, so repeated calls start no animation.
        if (view.getVisibility() != visibility) {
            if (animate) {
                view.startAnimation(android.view.animation.AnimationUtils.loadAnimation(getContext(),
                        shown ? android.R.anim.fade_in : android.R.anim.fade_out));
            }
            view.setVisibility(visibility);
        }
    }
}
