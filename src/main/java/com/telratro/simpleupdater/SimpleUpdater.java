package com.telratro.simpleupdater;

import android.content.Context;

import com.telratro.simpleupdater.core.UpdateChecker;
import com.telratro.simpleupdater.net.UpdateHttpClient;

/**
 * Starts an update check against the update description at the given URL. When a newer version is
 * found, it is broadcast with the action com.telratro.simpleupdater.action.NOTIFY.
 */
public class SimpleUpdater {

    public static void launch(Context context, String url) {
        if (UpdateHttpClient.getClient() == null) {
            UpdateHttpClient.init(context.getApplicationContext());
        }
        UpdateChecker.check(context.getApplicationContext(), url);
    }
}
