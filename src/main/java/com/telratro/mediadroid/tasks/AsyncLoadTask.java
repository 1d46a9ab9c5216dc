package com.telratro.mediadroid.tasks;

import android.os.AsyncTask;

/**
 * A background load that runs beside the others rather than queued behind them.
 */
public abstract class AsyncLoadTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    @SafeVarargs
    public final AsyncLoadTask<Params, Progress, Result> start(Params... params) {
        executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        return this;
    }
}
