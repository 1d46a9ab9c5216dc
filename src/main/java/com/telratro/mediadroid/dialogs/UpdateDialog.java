package com.telratro.mediadroid.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.a_2;
import com.telratro.mediadroid.R;
import com.telratro.simpleupdater.helper.NotifyDialog;
import com.telratro.simpleupdater.models.Update;

/**
 * Builds the update prompt with the superclass as click target. Button handling and the message
 * come from NotifyDialog.
 */
public class UpdateDialog extends NotifyDialog {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		a_2.a_3 dialog = new a_2.a_3(getActivity());
		dialog.b(R.string.su_update_available);
		dialog.a(getMessage());
		dialog.b(R.string.su_update, this);
		dialog.a(R.string.su_remind, this);

		return dialog.a();
	}

	public static void showUpdate(FragmentActivity activity, Update update) {
		UpdateDialog updateDialog = new UpdateDialog();

		Bundle arguments = new Bundle();
		// The key "update" must match what NotifyDialog reads for the message.
		arguments.putParcelable("update", update);
		updateDialog.setArguments(arguments);

		updateDialog.display(activity);
	}
}
