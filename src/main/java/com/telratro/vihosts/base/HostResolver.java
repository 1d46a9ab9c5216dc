package com.telratro.vihosts.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.telratro.vihosts.models.VideoResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Base class of all video resolvers.
 */
public abstract class HostResolver {

    private Map<String, Object> params;
    private boolean cancelled;
    private String referer;
    private String url;
    protected ResolveListener listener;
    protected Fragment fragment;

    public HostResolver(){
        params = new HashMap<>();
        cancelled = false;
    }

    /**
     * Cancels the resolve task if running.
     */
    public void cancel(){
        cancelled = true;
    }

    /**
     * Resets the resolver and start the resolve task
     * for a given url.
     * @param url The url to resolve.
     */
    public final void start(String url, String referer){
        reset();
        this.referer = referer;
        this.url = url;
        startTask(url, referer);
    }

    protected abstract void startTask(String url, String referer);

    /**
     * Returns the string resource shown above the progress message while resolving.
     * @return The resource id, or 0 or less for none.
     */
    public int getMessageId(){
        return 0;
    }

    /**
     * The name associated to the host being resolved.
     * @return The host name.
     */
    public String getHostName(){
        String name = "???";

        try{
            name = (String)getClass().getDeclaredMethod("getName").invoke(null);
        }
        catch (Exception ex){
            // Ignore
        }

        return name;
    }

    /**
     * Checks if the resolver was cancelled.
     * @return True if cancelled, false otherwise.
     */
    public boolean isCancelled(){
        return cancelled;
    }

    public boolean isValidUrl(String url){
        boolean valid = false;

        try{
            Class<?> clz = getClass();
            valid = (Boolean)clz.getDeclaredMethod("isValid", String.class).invoke(null, url);
        }
        catch (Exception ex){
            //Ignore
        }

        return valid;
    }

    /**
     * Resets the resolver state.
     */
    public void reset(){
        cancel();
        cancelled = false;
        referer = null;
        url = null;
    }

    /**
     * Sets the fragment whose activity is used to create internal objects.
     * @param fragment The fragment.
     */
    public void setFragment(Fragment fragment){
        this.fragment = fragment;
    }

    protected FragmentActivity getActivity(){
        return fragment.getActivity();
    }

    /**
     * Sets the listener to deliver results to.
     * @param listener The listener instance.
     */
    public void setListener(ResolveListener listener){
        this.listener = listener;
    }

    /**
     * Called before a result is delivered.
     * Allows to cleanup async tasks in subclasses.
     */
    protected void onFinished(){

    }

    /**
     * Delivers the result of a resolve task.
     * @param result The result object. Can be null.
     */
    protected void deliverResult(VideoResult result){
        onFinished();

        if(!isCancelled() && listener != null){
            listener.onResult(result, url, referer);
        }
    }

    protected void fail(){
        deliverResult(new VideoResult(false));
    }
}
