/*
 * Works in two stages. startTask loads the prepared url in a web view engine and returns at once.
 * When the engine reports the page through onPageResult, the content and reported url go to a
 * BackgroundTask that calls the subclass's three-argument resolve. The referer from start is kept
 * in a field for that later call. cancel stops both the task and the web view, and a task delivers
 * only while it is still current.
 */
package com.telratro.vihosts.base;

import android.util.Log;

import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.parser.BackgroundTask;
import com.telratro.vihosts.webview.WebViewFactory;
import com.telratro.vihosts.webview.engine.WebViewEngine;

/**
 * Base class for video resolvers that use a web view to process videos.
 *
 * Subclasses implement resolve(String,String,String) to extract the
 * video paths from the loaded page content.
 */
public abstract class CallbackResolver extends HostResolver implements WebViewEngine.Listener {

    /**
     * Engine loading the current page; it is destroyed on cancel.
     */
    private WebViewEngine loader;
    private CallbackResolveTask task;
    private String referer;

    @Override
    public void cancel() {
        super.cancel();

        if(task != null){
            task.cancel(true);
        }

        if(loader != null){
            loader.destroy();
        }
    }

    @Override
    protected void startTask(String url, String referer){
        this.referer = referer;
        // Clears the previous task so any late delivery from it fails the task == this check while
        // the new page loads.
        task = null;
        loader = WebViewFactory.createAndLoad(getActivity(), prepareUrl(url), referer, this);
    }

    @Override
    public void onPageResult(WebViewEngine view, String url, String content) {
        // A page reported after cancel delivers null directly, and HostResolver suppresses it
        // because cancelled is still set.
        if(isCancelled()){
            deliverResult(null);
        }
        else{
            task = new CallbackResolveTask();
            // The array order {content, url} must match doResolve, which reads content from index
            // 0.
            task.execute(new String[]{content, url});
        }
    }

    /**
     * Hook that lets subclasses rewrite the url before it is loaded; by default the url is left
     * unchanged.
     */
    protected String prepareUrl(String url){
        return url;
    }

    /**
     * Arguments come in the order content, referer, url, which differs from the order of the
     * task's params.
     */
    protected abstract VideoResult resolve(String content, String referer, String url) throws Exception;

    private class CallbackResolveTask extends BackgroundTask {

        @Override
        protected Object doInBackground(Object... params) {
            return doResolve((String[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            deliverResult((VideoResult)result);
        }

        protected VideoResult doResolve(String... params){
            final String content = params[0];
            final String url = params[1];
            VideoResult result;

            try {
                // The url passed on is the one the engine reported, not the url given to start.
                result = resolve(content, referer, url);
            }
            catch (Exception ex) {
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
                CallbackResolver.this.deliverResult(result);
            }
        }
    }
}
