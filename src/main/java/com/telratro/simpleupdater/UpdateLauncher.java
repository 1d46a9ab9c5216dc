package com.telratro.simpleupdater;

import android.support.v4.app.FragmentActivity;

import com.telratro.simpleupdater.core.UpdateInstaller;
import com.telratro.simpleupdater.models.Update;

public class UpdateLauncher {

    /**
     * Downloads the update's package and hands it to the installer.
     */
    public static void launch(FragmentActivity activity, Update update) {
        UpdateInstaller.install(activity, update, null);
    }
}
