/*
 * Lists the quality labels of several videos and launches the chosen one, together with the entry,
 * through ActivityLauncher. The videos and entry travel in the fragment arguments, written by
 * newInstance and read back in onCreate.
 */
package com.telratro.mediadroid.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LwDialogFragment;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telratro.mediadroid.R;
import com.telratro.mediadroid.helpers.ActivityLauncher;
import com.telratro.mediadroid.models.MdObject;
import com.telratro.vihosts.models.Video;

import java.util.ArrayList;
import java.util.List;

public class ChooserDialog extends LwDialogFragment implements MaterialDialog.ListCallback {
	private List<Video> videos;
	private MdObject entry;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		entry = arguments.getParcelable("entry");
		videos = arguments.getParcelableArrayList("videos");
		setRetainInstance(true);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		FragmentActivity activity = getActivity();
		MaterialDialog.Builder dialog = new MaterialDialog.Builder(activity);
		CharSequence[] qualities = getQualityNames();

		dialog.title(R.string.select_quality);
		dialog.items(qualities);
		dialog.itemsCallback(this);

		return dialog.build();
	}

	@Override
	public void onSelection(MaterialDialog materialDialog, View view, int which, CharSequence text) {
		// which is the item's position in the array built by getQualityNames, which follows the
		// order of videos, so it indexes the same video.
		Video video = videos.get(which);
		dismissAllowingStateLoss();

		ActivityLauncher.launch(getActivity(), video, entry);
	}

	private CharSequence[] getQualityNames() {
		int size = videos.size();
		CharSequence[] qualities = new CharSequence[size];
		for (int i = 0; i < size; i++) {
			Video video = videos.get(i);
			// The quality field is used as the label as is; two videos with the same quality
			// appear as two identical items.
			qualities[i] = video.quality;
		}
		return qualities;
	}

	public static ChooserDialog newInstance(List<Video> videos, MdObject entry) {
		ChooserDialog dialogFragment = new ChooserDialog();

		Bundle bundle = new Bundle();
		bundle.putParcelable("entry", entry);
		// Copied into an ArrayList because putParcelableArrayList requires one, so callers can
		// pass any List.
		bundle.putParcelableArrayList("videos", new ArrayList<>(videos));
		dialogFragment.setArguments(bundle);

		return dialogFragment;
	}

	public static void showDialog(FragmentActivity activity, List<Video> videos, MdObject entry) {
		ChooserDialog dialogFragment = newInstance(videos, entry);
		dialogFragment.show(activity);
	}
}
