/*
 * Offers to resume a video at a saved position. showIfResumable looks up the position stored for
 * the URI in VideoStateTable and shows the dialog only when it is above zero. Resume passes that
 * position to the ResumeListener, and either button dismisses.
 */
package com.telratro.mediadroid.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LwDialogFragment;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.telratro.mediadroid.R;
import com.telratro.mediadroid.db.tables.VideoStateTable;

public class VideoResumeDialog extends LwDialogFragment implements DialogInterface.OnClickListener {
	private long position;
	private ResumeListener listener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		// getLong gives 0 if the key is missing.
		position = arguments.getLong("position");
		setRetainInstance(true);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialogWrapper.Builder dialog = new AlertDialogWrapper.Builder(getActivity());
		dialog.setTitle(R.string.resume_playback);
		dialog.setMessage(R.string.resume_playback_message);
		dialog.setPositiveButton(R.string.resume, this);
		dialog.setNegativeButton(R.string.cancel, this);

		return dialog.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				// The listener is a plain field, not an argument, so after a recreation it is null
				// unless setListener is called again.
				if (listener != null) {
					listener.onResumePosition(position);
				}
				break;
		}

		dismiss();
	}

	public void setListener(ResumeListener listener) {
		this.listener = listener;
	}

	public static VideoResumeDialog newInstance(FragmentActivity activity, long position) {
		VideoResumeDialog dialogFragment = new VideoResumeDialog();

		Bundle bundle = new Bundle();
		bundle.putLong("position", position);

		dialogFragment.setArguments(bundle);
		return dialogFragment;
	}

	public static void showIfResumable(FragmentActivity activity, String uri, ResumeListener listener) {
		VideoStateTable table = VideoStateTable.getInstance(activity);
		long position = table.getPosition(uri);

		// Zero or negative positions show nothing; for example a stored position of 0 never
		// prompts.
		if (position > 0) {
			VideoResumeDialog dialog = newInstance(activity, position);
			dialog.setListener(listener);
			dialog.show(activity);
		}
	}

	public interface ResumeListener {
		void onResumePosition(long position);
	}
}
