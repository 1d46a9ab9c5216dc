/*
 * Extends the library downloads screen to set the toolbar title and record the screen with AppLog
 * on each resume.
 */
package pw.ioob.animedroid.fragments;

import com.telratro.mediadroid.util.AppLog;

import pw.ioob.animedroid.R;

public class DownloadsFragment extends com.telratro.mediadroid.fragments.DownloadsFragment {

    @Override
    public void onResume() {
        super.onResume();
        getToolbarController().setTitle(R.string.downloads);
        AppLog.trackFragment(this);
    }

}
