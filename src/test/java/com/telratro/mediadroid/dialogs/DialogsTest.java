/*
 * Tests the app's dialog fragments on a set-up activity. shown() runs the main looper and then
 * finds a dialog by its class-name tag, returning the MaterialDialog or null. The task dialog test
 * checks its message and cancel callback. The resume dialog test checks that it appears only for a
 * saved position and passes that position to the listener. The mobile data warning tests check
 * that the warning appears only on mobile data for non-file streams, that its opt-out is
 * remembered, and that declining finishes the activity.
 */
package com.telratro.mediadroid.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telratro.mediadroid.db.tables.VideoStateTable;
import com.telratro.mediadroid.preferences.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /**
     * Only finds dialogs added with their class's full name as the tag, and returns null when none
     * is showing.
     */
    private MaterialDialog shown(Class<? extends DialogFragment> type) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(type.getName());
        return fragment == null ? null : (MaterialDialog) fragment.getDialog();
    }

    @Test
    public void aTaskDialogShowsItsMessageAndReportsACancel() {
        // A one-element array lets the anonymous listener record the result, since captured locals
        // must be effectively final. The same applies to resumed below, where -1 means the
        // listener never ran.
        final boolean[] cancelled = {false};
        TaskDialog dialog = TaskDialog.newInstance("Title", "Working");
        dialog.setCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                cancelled[0] = true;
            }
        });
        dialog.showAllowingStateLoss(activity.getSupportFragmentManager());

        MaterialDialog shown = shown(TaskDialog.class);
        assertEquals("Working", shown.getContentView().getText().toString());
        shown.cancel();
        // Runs the looper again so a cancel callback that is posted rather than called directly is
        // still counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled[0]);
    }

    @Test
    public void theResumeDialogOffersTheSavedPositionOnlyWhenThereIsOne() {
        final long[] resumed = {-1};
        VideoResumeDialog.ResumeListener listener = new VideoResumeDialog.ResumeListener() {
            @Override
            public void onResumePosition(long position) {
                resumed[0] = position;
            }
        };
        VideoResumeDialog.showIfResumable(activity, "http://videos.test/never-played.mp4", listener);
        assertNull(shown(VideoResumeDialog.class));

        // Saves 90000 in the same table the dialog reads, so showIfResumable has a position to
        // offer for this URL.
        VideoStateTable.getInstance(activity).savePosition("http://videos.test/played.mp4", 90000);
        VideoResumeDialog.showIfResumable(activity, "http://videos.test/played.mp4", listener);
        shown(VideoResumeDialog.class).getActionButton(DialogAction.POSITIVE).performClick();

        assertEquals(90000, resumed[0]);
    }

    private void connect(int type) {
        // Grants ACCESS_NETWORK_STATE, which reading the active network requires.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the given network type as connected and available, with subtype 0, so the warning
        // sees Wi-Fi or mobile data as chosen.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void theMobileDataWarningShowsOnMobileDataOnlyAndRemembersTheOptOut() {
        Uri stream = Uri.parse("http://videos.test/a.mp4");
        connect(ConnectivityManager.TYPE_WIFI);
        MobileWarnDialog.warnIfMetered(activity, stream);
        assertNull(shown(MobileWarnDialog.class));

        connect(ConnectivityManager.TYPE_MOBILE);
        // On mobile data a file URI is expected to show no warning, because nothing is downloaded.
        MobileWarnDialog.warnIfMetered(activity, Uri.parse("file:///sdcard/a.mp4"));
        assertNull(shown(MobileWarnDialog.class));
        MobileWarnDialog.warnIfMetered(activity, stream);
        MaterialDialog warning = shown(MobileWarnDialog.class);
        assertNotNull(warning);
        // The neutral button is expected to store md_noMobileWarning as true and leave the
        // activity open, so the next call on mobile data shows nothing.
        warning.getActionButton(DialogAction.NEUTRAL).performClick();
        assertTrue(PrefsHelper.getPrefs(activity).getBoolean("md_noMobileWarning", false));
        assertFalse(activity.isFinishing());

        MobileWarnDialog.warnIfMetered(activity, stream);
        assertNull(shown(MobileWarnDialog.class));
    }

    @Test
    public void decliningOnMobileDataLeavesThePlayer() {
        connect(ConnectivityManager.TYPE_MOBILE);
        MobileWarnDialog.warnIfMetered(activity, Uri.parse("http://videos.test/a.mp4"));
        shown(MobileWarnDialog.class).getActionButton(DialogAction.NEGATIVE).performClick();

        assertTrue(activity.isFinishing());
    }
}
