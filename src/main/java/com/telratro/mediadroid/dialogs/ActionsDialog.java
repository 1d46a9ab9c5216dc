package com.telratro.mediadroid.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LwDialogFragment;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telratro.mediadroid.R;
import com.telratro.mediadroid.adapters.ActionListAdapter;
import com.telratro.mediadroid.actions.interfaces.MediaAction;
import com.telratro.mediadroid.models.MdObject;
import com.telratro.vihosts.models.Video;

/**
 * Lists the media actions available for a video. The tapped action is started with the video and
 * its entry.
 */
public class ActionsDialog extends LwDialogFragment implements MaterialDialog.ListCallback {
	private Video video;
	private MdObject entry;
	private ActionListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		entry = arguments.getParcelable("entry");
		video = arguments.getParcelable("video");
		// The retained instance keeps the video and entry across configuration changes.
		setRetainInstance(true);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Built for each dialog, so the adapter holds the current activity and not one that a
		// configuration change destroyed. createAdapter passes the video field to the adapter.
		adapter = createAdapter();
		MaterialDialog.Builder dialog = new MaterialDialog.Builder(getActivity());
		dialog.title(R.string.play_video);
		dialog.adapter(adapter, this);

		return dialog.build();
	}

	@Override
	public void onSelection(MaterialDialog materialDialog, View view, int which, CharSequence text) {
		// The activity is captured before dismissing, so the action receives it even once the
		// fragment is detached.
		FragmentActivity activity = getActivity();
		dismissAllowingStateLoss();

		MediaAction mediaAction = (MediaAction) adapter.getItem(which);
		mediaAction.start(activity, video, entry);
	}

	/**
	 * Called from onCreateDialog, after onCreate has read the arguments, so an override can rely
	 * on video and entry.
	 */
	protected ActionListAdapter createAdapter() {
		return new ActionListAdapter(getActivity(), video);
	}

	public static ActionsDialog newInstance(Video video, MdObject entry) {
		ActionsDialog dialogFragment = new ActionsDialog();

		Bundle bundle = new Bundle();
		bundle.putParcelable("entry", entry);
		bundle.putParcelable("video", video);
		dialogFragment.setArguments(bundle);

		return dialogFragment;
	}
}
