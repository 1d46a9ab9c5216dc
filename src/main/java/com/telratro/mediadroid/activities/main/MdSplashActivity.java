/*
 * Splash base that calls launchNext once, after loading is done. With startImmediately set,
 * onStart runs prepareData on a background task, unless saved state says loading already finished,
 * and then marks loading as done. Otherwise onStart marks it done at once. markLoaded goes through
 * tryFinish, which launches only when isReady allows. launch checks started, so launchNext runs a
 * single time even when called again.
 */
package com.telratro.mediadroid.activities.main;

import android.app.Activity;
import android.os.Bundle;

import com.telratro.mediadroid.tasks.AsyncLoadTask;

public abstract class MdSplashActivity extends Activity {

    /**
     * This is read in onStart, so it must be set from setupLayout, init or earlier to take effect.
     */
    private boolean startImmediately = false;

    protected boolean started = false;
    protected boolean loaded = false;

    protected abstract void launchNext();
    protected abstract void setupLayout(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            loaded = savedInstanceState.getBoolean("loaded");

        setupLayout(savedInstanceState);

        init();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (startImmediately){
            startLoading();
        } else {
            markLoaded();
        }
    }

    protected void init(){
    }

    protected void markLoaded(){
        loaded = true;
        tryFinish();
    }

    protected void prepareData(){
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("loaded", loaded);
    }

    private void startLoading(){
        if (loaded){
            markLoaded();
        } else {
            new SplashLoadTask().start();
        }
    }

    protected boolean isReady(){
        // Subclasses narrow this check. Once started is true, a later tryFinish reaches launch,
        // which does nothing because started is already set.
        return started || loaded;
    }

    protected final void tryFinish(){
        if (isReady()) {
            launch();
        }
    }

    protected final void launch(){
        if (!started) {
            started = true;
            launchNext();
        }
    }

    public void setStartImmediately(boolean startImmediately) {
        this.startImmediately = startImmediately;
    }

    private class SplashLoadTask extends AsyncLoadTask<Void, Void, Void> {
        @Override
        protected final Void doInBackground(Void... params) {
            prepareData();
            return null;
        }

        @Override
        protected final void onPostExecute(Void data) {
            markLoaded();
        }
    }

}
