/*
 * Grid fragment base that runs a subclass load method through an AsyncLoadTask and moves its state
 * from IDLE to LOADING to LOADED. The task's pre-execute hook hides the grid and marks LOADING,
 * and its background hook calls load. The post-execute hook then shows the grid and marks LOADED.
 */
package com.telratro.mediadroid.fragments.interfaces;

import android.os.Bundle;
import android.support.v4.app.LwGridFragment;
import android.view.View;

import com.telratro.mediadroid.tasks.AsyncLoadTask;

public abstract class MdGridFragment<Params, Result> extends LwGridFragment {

    private boolean stateSaved = false;
    protected LoadState state = LoadState.IDLE;
    private GridLoadTask loadTask;

    protected abstract Result load(Params... params);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getGridView().setClipToPadding(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stays true from the state save until the next resume.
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
            // Only the most recent task is cancelled, and without interrupting it, because execute
            // overwrites loadTask on each call.
            loadTask.cancel(false);
        }
    }

    protected void onDataLoaded(Result data) {
        // The grid is shown only while the fragment is visible, but the state changes either way.
        if (isVisible()) {
            setGridShown(true);
        }

        state = LoadState.LOADED;
    }

    @SuppressWarnings("unchecked")
    protected void onLoadStarted() {
        if (isVisible()) {
            setGridShownNoAnimation(false);
        }

        state = LoadState.LOADING;
    }

    @Override
    public boolean isAttached() {
        return getActivity() != null;
    }

    @SuppressWarnings("unchecked")
    public void execute(Params... params) {
        loadTask = new GridLoadTask();
        loadTask.start(params);
    }

    class GridLoadTask extends AsyncLoadTask<Params, Void, Result> {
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
