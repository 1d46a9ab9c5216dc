/*
 * Plays videos end to end from a fresh app launch: choose an action on the main screen, then build
 * the player activity from the intent that screen started. The built-in player test covers the
 * source and headers given to the VideoView, the download request, and resuming at the position
 * left when the player was closed. The subtitle test puts an SRT file beside a local video and
 * checks cue timing and the subtitle toggle. The native player test checks how RTMP parameters and
 * headers turn into player options, and that switching decoders keeps the playback position.
 */
package com.telratro.mediadroid.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.telratro.dl.DownloaderService;
import com.telratro.mediadroid.R;
import com.telratro.mediadroid.dialogs.VideoResumeDialog;
import com.telratro.vihosts.models.Video;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import pw.ioob.animedroid.AppScreens;
import standin.WebStandInRule;
import tv.danmaku.ijk.media.widget.IjkVideoView;

@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    /**
     * As a JUnit rule it wraps every test in this class.
     */
    @Rule
    public WebStandInRule web = new WebStandInRule();

    private AppScreens app;

    @Before
    public void openApp() throws Exception {
        app = AppScreens.launch();
    }

    /**
     * Plays the video with the named action and opens the player it starts.
     */
    private <T extends FragmentActivity> ActivityController<T> play(Video video, int actionName, Class<T> player)
            throws Exception {
        // Waits with peek, which leaves the intent in place, and only then takes it, so the intent
        // used is the one the action started.
        app.act(video, actionName);
        AppScreens.idleUntil(() -> shadowOf(app.main).peekNextStartedActivity() != null);
        ActivityController<T> controller =
                Robolectric.buildActivity(player, shadowOf(app.main).getNextStartedActivity()).setup();
        AppScreens.idleUntil(() -> true);
        return controller;
    }

    /**
     * Sets a 60000 ms duration on the shadow VideoView and fires its prepared listener with a null
     * player, then returns the shadow so the caller can check its play state.
     */
    private static ShadowVideoView prepared(PlayerActivity player) {
        ShadowVideoView video = shadowOf((android.widget.VideoView) player.findViewById(R.id.videoPlayer));
        video.setDuration(60000);
        video.getOnPreparedListener().onPrepared(null);
        return video;
    }

    private static Video video(String url) {
        Video video = new Video();
        video.url = url;
        return video;
    }

    @Test
    public void theBuiltInPlayerPlaysAndDownloadsTheVideoAndResumesWhereItWasLeft() throws Exception {
        Video video = video("http://animejoy.tv/media/naruto-1.mp4");
        // The header is expected to reach the VideoView's private mHeaders map, which the test
        // reads by reflection.
        video.headers.put("Referer", "http://animejoy.tv/");

        ActivityController<PlayerActivity> first = play(video, R.string.android_player, PlayerActivity.class);
        View view = first.get().findViewById(R.id.videoPlayer);
        assertEquals(Uri.parse("http://animejoy.tv/media/naruto-1.mp4"), ReflectionHelpers.getField(view, "mUri"));
        assertEquals("http://animejoy.tv/",
                ((Map<?, ?>) ReflectionHelpers.getField(view, "mHeaders")).get("Referer"));
        assertEquals("Naruto", first.get().getSupportActionBar().getTitle());
        ShadowVideoView playing = prepared(first.get());
        assertEquals(ShadowVideoView.START, playing.getCurrentVideoState());
        ((android.widget.VideoView) view).seekTo(20000);
        first.get().onOptionsItemSelected(new RoboMenuItem(R.id.itemDownload));
        Intent download;
        // Skips services started for other reasons until the download start appears. If none is
        // queued, download becomes null and the loop fails.
        do {
            download = shadowOf(first.get().getApplication()).getNextStartedService();
        } while (!DownloaderService.ACTION_START.equals(download.getAction()));
        assertEquals("http://animejoy.tv/media/naruto-1.mp4", download.getStringExtra("url"));
        // Tears the first player down fully before reopening, so its position has been saved by
        // the time the second player asks.
        first.pause().stop().destroy();

        ActivityController<PlayerActivity> second = play(video, R.string.android_player, PlayerActivity.class);
        // Clicking the positive button is expected to restore the 20000 ms position saved from the
        // first player.
        AppScreens.idleUntil(() -> AppScreens.shownDialog(second.get(), VideoResumeDialog.class) != null);
        AppScreens.shownDialog(second.get(), VideoResumeDialog.class).getActionButton(DialogAction.POSITIVE).performClick();
        ShadowVideoView resumed = prepared(second.get());
        assertEquals(20000, ((android.widget.VideoView) second.get().findViewById(R.id.videoPlayer)).getCurrentPosition());
        assertEquals(ShadowVideoView.START, resumed.getCurrentVideoState());
    }

    @Test
    public void theSubtitleBesideALocalVideoShowsAtItsTimeUntilTurnedOff() throws Exception {
        File folder = app.main.getCacheDir();
        File local = new File(folder, "naruto-1.mp4");
        // Sixteen zero bytes are enough because only the file's existence and name matter here.
        Files.write(local.toPath(), new byte[16]);
        // Two cues: from 1 to 3 seconds "Hello <i>there</i>", and from 10 to 12 seconds "Bye".
        // They use CRLF line ends and ISO-8859-1 bytes, and the italic tags are expected to be
        // stripped.
        byte[] srt = "1\r\n00:00:01,000 --> 00:00:03,000\r\nHello <i>there</i>\r\n\r\n2\r\n00:00:10,000 --> 00:00:12,000\r\nBye\r\n"
                .getBytes(StandardCharsets.ISO_8859_1);
        // Same base name as the video with .srt, which is how this subtitle sits beside it.
        Files.write(new File(folder, "naruto-1.srt").toPath(), srt);

        PlayerActivity player = play(video(local.getPath()), R.string.android_player, PlayerActivity.class).get();
        prepared(player);
        android.widget.VideoView view = (android.widget.VideoView) player.findViewById(R.id.videoPlayer);
        TextView line = (TextView) player.findViewById(R.id.textSubtitle);

        // 2000 ms falls inside the first cue (1000 to 3000), and 5000 ms falls between the two
        // cues, where the line is expected to hide.
        view.seekTo(2000);
        AppScreens.idleUntil(() -> line.getVisibility() == View.VISIBLE);
        assertEquals("Hello there", line.getText().toString());
        view.seekTo(5000);
        AppScreens.idleUntil(() -> line.getVisibility() == View.GONE);

        view.seekTo(2000);
        // Turns subtitles off at 2000 ms, a time where a cue would otherwise show.
        player.onOptionsItemSelected(new RoboMenuItem(R.id.itemSubtitle));
        AppScreens.idleUntil(() -> true);
        assertEquals(View.GONE, line.getVisibility());
        // Subtitles that arrive while turned off, as a download does, stay hidden.
        player.onResponse(srt);
        AppScreens.idleUntil(() -> true);
        assertEquals(View.GONE, line.getVisibility());
        // Turning subtitles back on at 2000 ms is expected to show the first cue again.
        player.onOptionsItemSelected(new RoboMenuItem(R.id.itemSubtitle));
        AppScreens.idleUntil(() -> line.getVisibility() == View.VISIBLE);
    }

    @Test
    public void theNativePlayerGetsTheHeadersTheRtmpOptionsAndTheDecoder() throws Exception {
        Video video = video("http://host.test/embed/1");
        // Space-separated RTMP parameters follow the address. Only the part before the first space
        // is expected to be the URI, and each name=value pair is expected to map to an rtmp_
        // option.
        video.streamUrl = "rtmp://media.test/live playpath=show1 swfUrl=http://media.test/p.swf pageUrl=http://host.test/embed/1";
        video.headers.put("User-Agent", "Test agent");

        IjkPlayerActivity player = play(video, R.string.native_player, IjkPlayerActivity.class).get();
        IjkVideoView view = (IjkVideoView) player.findViewById(R.id.videoPlayer);
        assertEquals(Uri.parse("rtmp://media.test/live"), ReflectionHelpers.getField(view, "uri"));
        Map<String, String> options = ReflectionHelpers.getField(view, "options");
        assertEquals("show1", options.get("rtmp_playpath"));
        assertEquals("http://media.test/p.swf", options.get("rtmp_swfurl"));
        assertEquals("http://host.test/embed/1", options.get("rtmp_pageurl"));
        assertEquals("Test agent", options.get("user-agent"));
        // mediacodec is expected to be "1" at first and "0" after the itemSw menu item.
        assertEquals("1", options.get("mediacodec"));
        AppScreens.idleUntil(view::isPlaying);

        view.seekTo(30000);
        player.onOptionsItemSelected(new RoboMenuItem(R.id.itemSw));
        AppScreens.idleUntil(view::isPlaying);
        assertEquals("0", options.get("mediacodec"));
        // After the decoder switch, playback is expected to continue from at least the 30000 ms
        // seek, not from the start.
        assertTrue(view.getCurrentPosition() >= 30000);
    }
}
