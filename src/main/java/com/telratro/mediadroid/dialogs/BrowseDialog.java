/*
 * Shows a BrowseView in a non-cancelable dialog so the user can pick a path, starting from the
 * "folder" argument when one is given. The view reports each path change to onPathChanged, which
 * keeps the dialog title on the current path. Back moves up one level instead of closing; OK hands
 * the view's current path to the FileSelectListener before dismissing, and Cancel only dismisses.
 */
package com.telratro.mediadroid.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LwDialogFragment;
import android.view.KeyEvent;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.telratro.mediadroid.R;
import com.telratro.mediadroid.widget.BrowseView;

import java.io.File;

public class BrowseDialog extends LwDialogFragment
		implements DialogInterface.OnClickListener,
		DialogInterface.OnKeyListener,
		BrowseView.OnPathChangeListener {

	public interface FileSelectListener {
		void onFileSelected(File file);
	}

	private BrowseView browseView;
	private FileSelectListener listener;
	private String path;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		path = arguments.getString("folder");
		// Not cancelable, so Back does not close the dialog; onKey turns Back into navigation up.
		setCancelable(false);
		setRetainInstance(true);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		FragmentActivity activity = getActivity();
		AlertDialogWrapper.Builder dialog = new AlertDialogWrapper.Builder(activity);

		browseView = createBrowseView(activity);
		dialog.setTitle(browseView.getPath());
		dialog.setView(browseView);
		dialog.setOnKeyListener(this);
		dialog.setPositiveButton(R.string.ok, this);
		dialog.setNegativeButton(R.string.cancel, this);

		return dialog.create();
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		// Only OK reports a file; the listener is a plain field, kept across configuration changes
		// only by the retained instance.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			if (listener != null) {
				File file = browseView.getPathFile();
				listener.onFileSelected(file);
			}
		}

		dismissAllowingStateLoss();
	}

	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
		boolean handled = false;
		// Matching only ACTION_UP handles each Back press once, rather than on both key down and
		// key up.
		if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
			browseView.up();
			handled = true;
		}
		return handled;
	}

	@Override
	public void onPathChanged(File file) {
		Dialog dialog = getDialog();
		if (dialog != null) {
			dialog.setTitle(file.getAbsolutePath());
		}
	}

	private BrowseView createBrowseView(Context context) {
		BrowseView browseView = new BrowseView(context);
		if (path != null) {
			browseView.setPath(path);
		}
		browseView.setOnPathChangeListener(this);
		return browseView;
	}

	public void setListener(FileSelectListener listener) {
		this.listener = listener;
	}

	public static BrowseDialog newInstance(String path) {
		BrowseDialog browseDialog = new BrowseDialog();

		Bundle arguments = new Bundle();
		arguments.putString("folder", path);
		browseDialog.setArguments(arguments);

		return browseDialog;
	}
}
