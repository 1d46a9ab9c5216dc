/*
 * Base for loaders that turn a Link into a result and report it once to a listener. Subclasses
 * implement load and call deliver. The first delivery, or an earlier call to finish, marks the
 * loader finished, and any later delivery is dropped.
 */
package com.telratro.mediadroid.loader.base;

import android.support.v4.app.Fragment;

import com.telratro.mediadroid.models.Link;

public abstract class AbstractLinkLoader {

    protected boolean finished = false;
    protected Fragment fragment;
    protected LinkLoaderListener listener;

    public interface LinkLoaderListener {

        void onLoaded(AbstractLinkLoader linkLoader, Link link, Object results);
    }

    public AbstractLinkLoader(Fragment fragment) {
        this.fragment = fragment;
    }

    protected void deliver(Link link, Object result) {
        if (finished) {
            return;
        }

        // With no listener set, the result is discarded but the loader still finishes.
        if (listener != null) {
            listener.onLoaded(this, link, result);
        }
        finish();
    }

    public void finish() {
        finished = true;
    }

    public void setListener(LinkLoaderListener listener) {
        this.listener = listener;
    }

    public abstract void load(Link link);
}
