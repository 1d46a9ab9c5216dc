/*
 * Dialog fragment that tells the user an update is available and passes the Update to
 * UpdateLauncher when the positive button is pressed. newInstance stores the Update in the
 * fragment arguments under "update". onCreate reads it back into a field, and onCreateDialog and
 * getMessage then read that field, so they depend on onCreate having run first.
 */
package com.telratro.simpleupdater.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.SuDialogFragment;
import android.text.Html;
import android.text.TextUtils;

import com.telratro.simpleupdater.R;
import com.telratro.simpleupdater.UpdateLauncher;
import com.telratro.simpleupdater.models.Update;

public class NotifyDialog extends SuDialogFragment implements
        DialogInterface.OnClickListener {

    private Update update;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        update = args.getParcelable("update");

        // A retained instance keeps this fragment, and its update field, across activity
        // recreation.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.su_update_available);
        builder.setMessage(getMessage());
        builder.setPositiveButton(R.string.su_update, this);
        builder.setNegativeButton(R.string.su_remind, this);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FragmentActivity activity = getActivity();
        // The negative "remind" button does nothing here. AlertDialog dismisses itself after any
        // button.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            UpdateLauncher.launch(activity, update);
        }
    }

    protected CharSequence getMessage() {
        String version = update.version;
        final int resId;
        String text;

        // A null or empty version picks the generic message, while "2.1" is formatted into the
        // message that carries a version.
        if (TextUtils.isEmpty(version)) {
            resId = R.string.su_update_message;
            text = getString(resId);
        } else {
            resId = R.string.su_update_message_with_version;
            text = getString(resId, version);
        }

        // The string resource may contain HTML markup, which is rendered as styled text.
        return Html.fromHtml(text);
    }

    public static NotifyDialog newInstance(Update update) {
        NotifyDialog dialog = new NotifyDialog();
        Bundle args = new Bundle();
        args.putParcelable("update", update);
        dialog.setArguments(args);
        return dialog;
    }

    public static void show(FragmentActivity activity, Update update) {
        NotifyDialog dialog = newInstance(update);
        dialog.display(activity);
    }
}
