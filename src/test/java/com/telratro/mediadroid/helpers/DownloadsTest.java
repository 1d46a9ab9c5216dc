/*
 * Drives the downloads feature under Robolectric, from starting a download to checking the file
 * and the Downloads screen. Each test starts a download through DownloadAction and then acts as
 * the service host, taking the intents the app started and feeding them to one DownloaderService
 * built on first use. The test reads the service's state back through the generated Stub interface
 * over that service's binder. It checks the bytes on disk against what HttpSession fetches for the
 * same URL, and it inspects the Downloads screen. The last test switches the preference to the
 * platform DownloadManager, completes the request by hand and runs the media scanner service that
 * the completion broadcast starts.
 */
package com.telratro.mediadroid.helpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.telratro.dl.DownloadService;
import com.telratro.dl.DownloaderService;
import com.telratro.dl.models.DownloadInfo;
import com.telratro.mediadroid.R;
import com.telratro.mediadroid.actions.DownloadAction;
import com.telratro.mediadroid.models.MdEntry;
import com.telratro.mediadroid.preferences.PrefsHelper;
import com.telratro.mediadroid.services.MediaScannerService;
import com.telratro.mediadroid.utils.MediaContract;
import com.telratro.vihosts.http.HttpSession;
import com.telratro.vihosts.models.Video;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import pw.ioob.animedroid.AppScreens;
import pw.ioob.animedroid.fragments.DownloadsFragment;
import standin.WebStandInRule;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    /**
     * JUnit applies this public rule field around every test method.
     */
    @Rule
    public WebStandInRule web = new WebStandInRule();

    private AppScreens app;
    private File folder;
    /**
     * Created lazily by runServiceCommands on the first command and reused after, so every command
     * in a test reaches the same service instance and its download list; JUnit makes a new test
     * instance per method, so each test starts with it null.
     */
    private ServiceController<DownloaderService> downloader;
    /**
     * Incremented before each startCommand, so start ids run 1, 2, 3 within a test.
     */
    private int startId;

    @Before
    public void openApp() throws Exception {
        app = AppScreens.launch();
        // The download folder preference points into the app's cache dir, so a video named
        // naruto-1 is expected at cacheDir/downloads/naruto-1.mp4.
        folder = new File(app.main.getCacheDir(), "downloads");
        PrefsHelper.setDownloadFolder(app.main, folder.getPath());
    }

    /**
     * Plays the host's part: runs the service commands the app sent, in one service.
     */
    private void runServiceCommands() {
        Application application = RuntimeEnvironment.getApplication();
        Intent command;
        // getNextStartedService removes each intent it returns, so the loop ends once every queued
        // command has been delivered, including commands queued by earlier calls.
        while ((command = shadowOf(application).getNextStartedService()) != null) {
            if (downloader == null) {
                // The first command both creates the service and registers its binder for
                // bindService, so any component binding to DownloaderService reaches the same
                // instance the commands go to.
                downloader = Robolectric.buildService(DownloaderService.class, command).create();
                shadowOf(application).setComponentNameAndServiceForBindService(
                        new ComponentName(application, DownloaderService.class), downloader.get().onBind(command));
            }
            downloader.withIntent(command).startCommand(0, ++startId);
        }
    }

    private List<DownloadInfo> downloads() throws Exception {
        // Binds with a null intent only to get the binder; downloader must already exist, so at
        // least one command has to have run through runServiceCommands first.
        return DownloadService.Stub.asInterface(downloader.get().onBind(null)).getDownloads();
    }

    private static Video video(String name) {
        Video video = new Video();
        // The file name matches the URL's last segment: the tests look for name.mp4 in the folder
        // and fetch the same URL for the expected bytes.
        video.url = "http://animejoy.tv/media/" + name + ".mp4";
        video.fileName = name + ".mp4";
        return video;
    }

    private void download(String name) {
        // The action only queues a service command, so it is handed to the service right away.
        new DownloadAction().start(app.main, video(name), new MdEntry());
        runServiceCommands();
    }

    private static byte[] served(String name) throws Exception {
        // A fresh session fetching the same URL gives the bytes the download should have written.
        return new HttpSession().fetch("http://animejoy.tv/media/" + name + ".mp4").body().bytes();
    }

    @Test
    public void aVideoIsDownloadedIntoTheFolderAndListedWithItsProgress() throws Exception {
        download("naruto-1");
        // Index 0 is the only download started, and its progress is read from the service itself.
        AppScreens.idleUntil(() -> downloads().get(0).progress == 100);

        assertArrayEquals(served("naruto-1"), Files.readAllBytes(new File(folder, "naruto-1.mp4").toPath()));
        app.drawer("Downloads");
        final ListView list = (ListView) app.await(DownloadsFragment.class).getListView();
        // The list fills asynchronously, so the test idles until one row exists before reading its
        // views.
        AppScreens.idleUntil(() -> list.getChildCount() == 1);
        assertEquals("naruto-1.mp4", ((TextView) list.getChildAt(0).findViewById(R.id.textName)).getText().toString());
        // Only the ending "(100%)" is asserted; the rest of the progress text is left open.
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.textProgress)).getText().toString().endsWith("(100%)"));
    }

    @Test
    public void aPausedDownloadResumesIntoTheSameFileAndACancelledOneIsRemoved() throws Exception {
        download("naruto-2");
        long id = downloads().get(0).id;
        // Each DownloadCanceller call is followed by runServiceCommands so the queued command
        // reaches the service before the assertions.
        DownloadCanceller.pause(app.main, id);
        runServiceCommands();
        assertTrue(downloads().get(0).isPaused());
        File file = new File(folder, "naruto-2.mp4");
        // The paused file must be shorter than 65536 bytes, and after resuming the same path must
        // hold the full served body, so resuming writes into that file rather than a new one.
        assertTrue(file.length() < 65536);

        DownloadCanceller.resume(app.main, id);
        runServiceCommands();
        AppScreens.idleUntil(() -> downloads().get(0).progress == 100);
        assertArrayEquals(served("naruto-2"), Files.readAllBytes(file.toPath()));

        download("naruto-3");
        // naruto-3 is index 1 because the finished naruto-2 stays in the list.
        DownloadCanceller.cancel(app.main, downloads().get(1).id);
        runServiceCommands();
        // Cancelling removes both the list entry and the partial file.
        assertEquals(1, downloads().size());
        assertFalse(new File(folder, "naruto-3.mp4").exists());
    }

    @Test
    public void cancelAllFromTheDownloadsScreenEmptiesTheList() throws Exception {
        download("nana-1");
        download("nana-2");
        app.drawer("Downloads");
        app.await(DownloadsFragment.class);
        // The Cancel all menu item sends its commands through the same queue, so
        // runServiceCommands delivers them.
        app.menu(R.id.itemCancelAll);
        runServiceCommands();

        assertTrue(downloads().isEmpty());
    }

    @Test
    public void withTheAndroidDownloaderTheSystemDownloadsAndTheScannerTakesTheFile() throws Exception {
        // With this preference on, the download is enqueued with the platform DownloadManager
        // instead of the service, and Robolectric's shadow records the request.
        PrefsHelper.edit(app.main).putBoolean(app.main.getString(R.string.prefDownloadAndroid), true).apply();
        download("bleach-1");
        DownloadManager manager = DownloadCanceller.getDownloadManager(app.main);
        assertEquals(1, shadowOf(manager).getRequestCount());
        // The shadow's query returns the enqueued row, whose id keys both the shadow request and
        // the completion broadcast.
        Cursor enqueued = manager.query(new DownloadManager.Query());
        assertTrue(enqueued.moveToFirst());
        long id = enqueued.getLong(enqueued.getColumnIndex(DownloadManager.COLUMN_ID));
        enqueued.close();
        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        assertEquals(Uri.fromFile(new File(folder, "bleach-1.mp4")), shadowOf(request).getDestination());

        // The shadow transfers nothing, so the test writes the served bytes at the request's
        // destination itself and marks the request successful before broadcasting completion.
        File file = new File(folder, "bleach-1.mp4");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), served("bleach-1"));
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Lets queued main-thread work, such as handling the broadcast, run before checking for
        // the scanner service.
        AppScreens.idleUntil(() -> true);
        // The next started service must be the media scanner, which is run by hand as an
        // IntentService.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MediaScannerService.class.getName(), scan.getComponent().getClassName());
        Robolectric.buildIntentService(MediaScannerService.class, scan).create().handleIntent();

        // The scanner's result is read back from the app's content provider by path, and exactly
        // one row must match.
        Cursor entries = app.main.getContentResolver().query(MediaContract.CONTENT_URI, null, "path = ?",
                new String[]{file.getPath()}, null);
        assertEquals(1, entries.getCount());
        entries.close();
    }
}
