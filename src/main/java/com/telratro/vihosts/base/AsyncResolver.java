/*
 * Runs a subclass's resolve on a BackgroundTask and hands the outcome to
 * HostResolver.deliverResult. Each startTask replaces the current task. An exception from resolve
 * becomes an error VideoResult, and a cancelled task delivers null. A task delivers only while it
 * is still the current one, so a task replaced by a new start cannot report into it.
 */
package com.telratro.vihosts.base;

import android.util.Log;

import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.parser.BackgroundTask;

/**
 * Base class for video resolvers that process videos in background
 * threads.
 */
public abstract class AsyncResolver extends HostResolver  {

    /**
     * The task started last; only this task may deliver results.
     */
    private BaseResolveTask task;

    @Override
    public void cancel() {
        super.cancel();

        if(task != null){
            // Asks the task to stop; its onCancelled then delivers null, which HostResolver drops
            // because cancelled is set.
            task.cancel(true);
        }
    }

    @Override
    protected void startTask(String url, String referer){
        task = new BaseResolveTask();
        // The array order {url, referer} must match doResolve, which reads url from index 0.
        task.execute(new String[]{url, referer});
    }

    protected class BaseResolveTask extends BackgroundTask{

        @Override
        protected Object doInBackground(Object... params) {
            return doResolve((String[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            deliverResult((VideoResult)result);
        }

        protected VideoResult doResolve(String... params){
            final String referer = params[1];
            final String url = params[0];
            VideoResult result;

            try {
                result = resolve(url, referer);
            }
            catch (Exception ex) {
                // Failures are logged with the host name and returned as a VideoResult built from
                // the exception instead of being thrown.
                Log.e("Vihosts", "(" + getHostName() + ") An exception occurred: ", ex);
                result = new VideoResult(ex);
            }

            return result;
        }

        @Override
        protected void onCancelled() {
            deliverResult(null);
        }

        protected void deliverResult(VideoResult result){
            // A task that a later start replaced delivers nothing for the new url
            if (task == this) {
                AsyncResolver.this.deliverResult(result);
            }
        }
    }

    public abstract VideoResult resolve(String url, String referer) throws Exception;
}
