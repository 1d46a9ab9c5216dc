/*
 * Shows an indeterminate progress dialog with an optional title and body while a task runs, and
 * forwards a cancel to the listener given to setCancelListener.
 */
package com.telratro.mediadroid.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.LwDialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;

public class TaskDialog extends LwDialogFragment {
	private DialogInterface.OnCancelListener cancelListener;
	private String content;
	private String title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		content = arguments.getString("content");
		title = arguments.getString("title");
		setRetainInstance(true);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		MaterialDialog.Builder dialog = new MaterialDialog.Builder(getActivity());
		dialog.title(title);
		dialog.content(content);
		// true selects an indeterminate spinner, so no progress value is ever set.
		dialog.progress(true, 0);

		return dialog.build();
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		// The listener runs after the fragment's own cancel handling; it is a plain field, kept
		// across configuration changes only by the retained instance.
		super.onCancel(dialogInterface);

		if (cancelListener != null) {
			cancelListener.onCancel(dialogInterface);
		}
	}

	public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public static TaskDialog newInstanceFromResources(Context context, int titleId, int bodyId) {
		// Ids of 0 or below mean no text and are stored as null; for example titleId 0 with a
		// valid bodyId gives a body and no title.
		String title = titleId > 0 ? context.getString(titleId) : null;
		String body = bodyId > 0 ? context.getString(bodyId) : null;

		return newInstance(title, body);
	}

	public static TaskDialog newInstance(String title, String body) {
		TaskDialog dialog = new TaskDialog();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("content", body);

		dialog.setArguments(bundle);
		return dialog;
	}
}
