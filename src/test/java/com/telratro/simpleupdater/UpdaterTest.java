/*
 * Runs the app's update check and install flow under Robolectric. The installed package gets a
 * signature, and the update client's network calls run on one executor thread that is first held
 * by a task waiting for the main screen. A test launches the app, which releases the latch, then
 * waits for the update dialog, accepts it and checks whether an install intent for the downloaded
 * file appears. The installer side is played by registering package archive info, with a signature
 * each test chooses, for the downloaded file's path.
 */
package com.telratro.simpleupdater;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.okhttp.Dispatcher;
import com.telratro.mediadroid.dialogs.UpdateDialog;
import com.telratro.simpleupdater.net.UpdateHttpClient;
import com.telratro.simpleupdater.utils.UpdateFiles;
import com.telratro.vihosts.http.HttpSession;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import pw.ioob.animedroid.AppScreens;
import standin.WebStandInRule;

@RunWith(RobolectricTestRunner.class)
public class UpdaterTest {

    /**
     * Used for the installed app and, in the first test, for the downloaded package, so the two
     * signatures match there.
     */
    private static final Signature APP_KEY = new Signature("3082a1");

    @Rule
    public WebStandInRule web = new WebStandInRule();

    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * A count of one: launch() releases it once the main screen is up, which frees the network
     * thread.
     */
    private final CountDownLatch mainScreenShown = new CountDownLatch(1);

    /**
     * The device's part: the app as installed, signed with the app's key, in a new process whose
     * network answers once the main screen is in front, as a remote server does on a device
     * (here the screen takes longer to show than the stand-in to answer).
     */
    @Before
    public void installTheApp() {
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .signatures = new Signature[] {APP_KEY};
        // The executor has a single thread, and its first task blocks on the latch, so every HTTP
        // call queued behind it waits until launch() counts down.
        ExecutorService network = Executors.newSingleThreadExecutor();
        network.execute(() -> {
            try {
                mainScreenShown.await();
            } catch (InterruptedException ignored) {
            }
        });
        UpdateHttpClient.init(application);
        // Replacing the dispatcher routes the client's asynchronous calls onto the held executor.
        UpdateHttpClient.getClient().setDispatcher(new Dispatcher(network));
    }

    private AppScreens launch() throws Exception {
        AppScreens app = AppScreens.launch();
        mainScreenShown.countDown();
        return app;
    }

    /**
     * The device's part: what the package installer finds in the downloaded package.
     */
    private void signDownloadedPackage(Signature key) {
        // The archive info is registered for the exact path of update.apk, so the package manager
        // reports this signature when that file is inspected.
        PackageInfo archive = new PackageInfo();
        archive.packageName = application.getPackageName();
        archive.signatures = new Signature[] {key};
        shadowOf(application.getPackageManager())
                .setPackageArchiveInfo(UpdateFiles.getFile(application, "update.apk").getAbsolutePath(), archive);
    }

    private static MaterialDialog updateDialog(AppScreens app) throws Exception {
        // Idles until the update dialog shows, then looks it up again to return it.
        AppScreens.idleUntil(() -> AppScreens.shownDialog(app.main, UpdateDialog.class) != null);
        return AppScreens.shownDialog(app.main, UpdateDialog.class);
    }

    private static void awaitLog(String tag, String text) throws Exception {
        // Log lines under the tag are matched by substring, and the test idles until one contains
        // the text.
        AppScreens.idleUntil(() -> ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text)));
    }

    @Test
    public void aNewerVersionIsOfferedAndItsPackageSignedAsTheAppGoesToTheInstaller() throws Exception {
        signDownloadedPackage(APP_KEY);
        AppScreens app = launch();

        MaterialDialog dialog = updateDialog(app);
        // The dialog's text must mention version 1.1.
        assertTrue(((TextView) dialog.getContentView()).getText().toString().contains("1.1"));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        // peek leaves the intent queued so the next line can take it.
        AppScreens.idleUntil(() -> shadowOf(application).peekNextStartedActivity() != null);
        Intent install = shadowOf(application).getNextStartedActivity();
        File downloaded = UpdateFiles.getFile(application, "update.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(downloaded), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file must equal what a fresh session fetches from the package URL.
        byte[] served = new HttpSession().fetch("http://ioob.pw/animedroid/animedroid-1.1.apk").body().bytes();
        assertArrayEquals(served, Files.readAllBytes(downloaded.toPath()));
    }

    @Test
    public void aPackageSignedOtherwiseNeverReachesTheInstaller() throws Exception {
        // A signature different from APP_KEY: the download completes, the installer logs a failed
        // finish and no activity is started.
        signDownloadedPackage(new Signature("3082b2"));
        AppScreens app = launch();

        updateDialog(app).getActionButton(DialogAction.POSITIVE).performClick();

        awaitLog("SimpleUpdater:Installer", "Download finished: failed");
        assertNull(shadowOf(application).getNextStartedActivity());
    }

    @Test
    public void theInstalledVersionIsNotOfferedAgain() throws Exception {
        // Raising the installed versionCode to 2 matches the latest update logged as 2, so no
        // update dialog fragment is added.
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName()).versionCode = 2;
        AppScreens app = launch();

        awaitLog("SimpleUpdater:Checker", "Latest update: 2");
        // Lets pending main-thread work run once before asserting the dialog is absent.
        AppScreens.idleUntil(() -> true);
        assertNull(app.main.getSupportFragmentManager().findFragmentByTag(UpdateDialog.class.getName()));
    }
}
