package com.telratro.mediadroid.helpers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.telratro.mediadroid.R;
import com.telratro.mediadroid.dialogs.ActionsDialog;
import com.telratro.mediadroid.models.MdObject;
import com.telratro.vihosts.models.Video;

public class ActivityLauncher {

    /**
     * Starts the activity of an intent; when no app takes it, the user is told so.
     */
    public static void start(FragmentActivity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.no_app_found, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Offers the ways to play a video that was found for an entry.
     */
    public static void launch(FragmentActivity activity, Video video, MdObject entry) {
        ActionsDialog.newInstance(video, entry).showAllowingStateLoss(activity);
    }
}
