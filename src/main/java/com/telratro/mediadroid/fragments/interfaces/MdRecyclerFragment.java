/*
 * Recycler fragment base with the same load cycle as the grid version. Execute starts a task whose
 * hooks show the progress view and mark LOADING, call load in the background, and then reveal the
 * recycler with animation and mark LOADED. It also tracks whether instance state has been saved,
 * so that popBackStack can skip popping at that point.
 */
package com.telratro.mediadroid.fragments.interfaces;

import android.os.Bundle;

import com.telratro.mediadroid.adapters.base.BaseRecyclerAdapter;
import com.telratro.mediadroid.fragments.bases.BaseRecyclerFragment;
import com.telratro.mediadroid.tasks.AsyncLoadTask;

public abstract class MdRecyclerFragment<T extends BaseRecyclerAdapter.BaseViewHolder, Params, Result> extends BaseRecyclerFragment<T> {

    private boolean stateSaved = false;
    protected LoadState state = LoadState.IDLE;
    private RecyclerLoadTask loadTask;

    protected abstract Result load(Params... params);

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Cleared again in onResume. While it is set, popBackStack does nothing, since the
        // fragment manager rejects such transactions after state is saved.
        stateSaved = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        stateSaved = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel(false);
        }
    }

    protected void onDataLoaded(Result data) {
        setRecyclerShown(true, true);

        state = LoadState.LOADED;
    }

    @SuppressWarnings("unchecked")
    protected void onLoadStarted() {
        // Switched without animation, unlike the animated reveal in onDataLoaded.
        setRecyclerShown(false, false);

        state = LoadState.LOADING;
    }

    @Override
    public boolean isAttached() {
        return getActivity() != null;
    }

    public void popBackStack() {
        // isAttached() is true only while attached to an activity.
        if (isAttached() && !stateSaved) {
            getFragmentManager().popBackStack();
        }
    }

    @SuppressWarnings("unchecked")
    public void execute(Params... params) {
        // Each call replaces the stored task, so onDestroy can cancel only the latest one.
        loadTask = new RecyclerLoadTask();
        loadTask.start(params);
    }

    class RecyclerLoadTask extends AsyncLoadTask<Params, Void, Result> {
        @Override
        protected Result doInBackground(Params[] params) {
            return load(params);
        }

        @Override
        protected void onPostExecute(Result result) {
            onDataLoaded(result);
        }

        @Override
        protected void onPreExecute() {
            onLoadStarted();
        }
    }

}
