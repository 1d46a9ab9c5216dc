/*
 * Wraps Android's MediaController so that a single listener hears of each show and hide once the
 * controls have changed.
 */
package com.telratro.mediadroid.controllers;

import android.content.Context;
import android.widget.MediaController;

import com.telratro.mediadroid.ui.visibility.BasePlayerController;

/**
 * The player's controls, which report when they show and hide.
 */
public class MediaPlayerController extends MediaController implements BasePlayerController {

    /**
     * Holds at most one listener; setting another replaces it, and null stops the reports.
     */
    private VisibilityListener listener;

    public MediaPlayerController(Context context) {
        super(context);
    }

    @Override
    public void setOnVisibilityChangedListener(VisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(int timeout) {
        // The listener is called after super, so it sees the controls in their new state; it is
        // told on every call, even when they already show.
        super.show(timeout);
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    public void hide() {
        super.hide();
        if (listener != null) {
            listener.onHide();
        }
    }

    @Override
    public void destroy() {
        // Hides first so the listener hears a last onHide, then drops it so later show or hide
        // calls notify no one.
        hide();
        listener = null;
    }
}
