/*
 * Tests the external-player actions against Robolectric's package manager and records which intent
 * each one starts. MX Player, when it is not installed, is expected to send the user to its store
 * page. Once installed, it should get an intent aimed at its package carrying the stream URL and
 * the subtitle. VLC is expected to get its own package, and the generic player is expected to open
 * a chooser around a view intent.
 */
package com.telratro.mediadroid.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.telratro.mediadroid.models.MdEntry;
import com.telratro.vihosts.models.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExternalPlayersTest {

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /**
     * Registers the package with the shadow package manager, with the name set on both the
     * PackageInfo and its ApplicationInfo, so later lookups for this package succeed.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /**
     * The page url and the streamUrl differ, so the assertions can tell that the players get
     * streamUrl.
     */
    private static Video streamVideo() {
        Video video = new Video();
        video.url = "http://host.test/embed/1";
        video.streamUrl = "http://media.test/v.mp4";
        video.subtitle = "http://media.test/v.srt";
        return video;
    }

    @Test
    public void anExternalPlayerGetsTheVideoOrItsStorePageWhenMissing() {
        new MXPlayerAction().start(activity, streamVideo(), new MdEntry());
        // Each getNextStartedActivity call removes the oldest started intent, so every check reads
        // the intent from the action just run.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.mxtech.videoplayer.ad"), store.getData());

        install("com.mxtech.videoplayer.ad");
        new MXPlayerAction().start(activity, streamVideo(), new MdEntry());
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.mxtech.videoplayer.ad", play.getPackage());
        assertEquals(Uri.parse("http://media.test/v.mp4"), play.getData());
        // The subtitle is expected under the "subs" extra as a Uri array with the .srt address
        // first.
        Uri[] subtitles = (Uri[]) play.getParcelableArrayExtra("subs");
        assertEquals(Uri.parse("http://media.test/v.srt"), subtitles[0]);

        install("org.videolan.vlc.betav7neon");
        new VLCPlayerAction().start(activity, streamVideo(), new MdEntry());
        assertEquals("org.videolan.vlc.betav7neon", shadowOf(activity).getNextStartedActivity().getPackage());

        new ExternalPlayer().start(activity, streamVideo(), new MdEntry());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("http://media.test/v.mp4"), view.getData());
        // Checks that the chooser was the last intent, meaning none of the actions started
        // anything extra.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
