/*
 * Gives the native player the same controls as MediaPlayerController, with the same show and hide
 * reports, adding nothing of its own.
 */
package com.telratro.mediadroid.controllers;

import android.content.Context;

/**
 * The native player's controls.
 */
public class IjkMediaController extends MediaPlayerController {

    public IjkMediaController(Context context) {
        super(context);
    }
}
