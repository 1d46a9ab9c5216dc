/*
 * Warns the user before streaming over mobile data, unless they chose never to be warned.
 * warnIfMetered reads the "md_noMobileWarning" preference, checks the URI scheme and the network,
 * and shows the dialog only for a remote URI while on mobile data. Yes only dismisses, No finishes
 * the calling activity, and the neutral button stores the preference so later checks return early.
 */
package com.telratro.mediadroid.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LwDialogFragment;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.telratro.mediadroid.R;
import com.telratro.mediadroid.preferences.PrefsHelper;
import com.telratro.mediadroid.util.ConnectivityHelper;
import com.telratro.vihosts.models.Video;

public class MobileWarnDialog extends LwDialogFragment
        implements DialogInterface.OnClickListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialogWrapper.Builder dialog = new AlertDialogWrapper.Builder(getActivity());
        dialog.setMessage(R.string.mobile_data_detected);
        dialog.setPositiveButton(R.string.yes, this);
        dialog.setNegativeButton(R.string.no, this);
        dialog.setNeutralButton(R.string.no_warn_again, this);

        return dialog.create();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        FragmentActivity activity = getActivity();

        // BUTTON_POSITIVE has no case and reaches only the dismiss below.
        switch (which) {
            case DialogInterface.BUTTON_NEUTRAL:
                saveNoWarnPreference(activity, true);
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                // No closes the whole calling activity, not only the dialog.
                activity.finish();
                break;
        }

        dismissAllowingStateLoss();
    }

    private void saveNoWarnPreference(Context context, boolean value) {
        SharedPreferences preferences = PrefsHelper.getPrefs(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("md_noMobileWarning", value);
        // apply writes to disk asynchronously but updates the in-memory value at once, so the next
        // warnIfMetered already sees it.
        editor.apply();
    }

    public static void warnIfMetered(FragmentActivity activity, Uri uri) {
        SharedPreferences preferences = PrefsHelper.getPrefs(activity);
        boolean noWarn = preferences.getBoolean("md_noMobileWarning", false);

        if (!noWarn) {
            String scheme = uri.getScheme();

            // Local file and content URIs, and URIs without a scheme, never trigger the dialog,
            // and neither does a network that is not mobile data.
            if (scheme != null && !scheme.equals("file") && !scheme.equals("content")) {
                if (ConnectivityHelper.isOnMobile(activity)){
                    MobileWarnDialog mobileWarnDialog = new MobileWarnDialog();
                    // The state-loss variant avoids an exception when the activity has already
                    // saved its state.
                    mobileWarnDialog.showAllowingStateLoss(activity);
                }
            }
        }
    }

    public static void warnIfMeteredForVideo(FragmentActivity activity, Video video) {
        Uri uri = video.getPlayableUri();

        // A video without a playable URI is never warned about.
        if (uri != null) {
            warnIfMetered(activity, uri);
        }
    }
}
