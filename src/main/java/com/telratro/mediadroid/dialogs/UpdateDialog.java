/*
 * Gives the NotifyDialog an alert with a title, the message from getMessage, and Update and Remind
 * buttons routed to the inherited click listener.
 */
package com.telratro.mediadroid.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.telratro.mediadroid.R;
import com.telratro.simpleupdater.helper.NotifyDialog;
import com.telratro.simpleupdater.models.Update;

public class UpdateDialog extends NotifyDialog {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialogWrapper.Builder dialog = new AlertDialogWrapper.Builder(getActivity());
		dialog.setTitle(R.string.su_update_available);
		dialog.setMessage(getMessage());
		dialog.setPositiveButton(R.string.su_update, this);
		dialog.setNegativeButton(R.string.su_remind, this);

		return dialog.create();
	}

	public static void showUpdate(FragmentActivity activity, Update update) {
		UpdateDialog updateDialog = new UpdateDialog();

		Bundle arguments = new Bundle();
		// The Update is put under "update" in the arguments before display is called.
		arguments.putParcelable("update", update);
		updateDialog.setArguments(arguments);

		updateDialog.display(activity);
	}
}
