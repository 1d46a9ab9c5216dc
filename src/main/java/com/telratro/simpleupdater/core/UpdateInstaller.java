/*
 * Downloads an update's APK in the background, checks that it is signed like the installed app,
 * and then opens the system installer on it. install creates the task on the application context,
 * attaches the listener and executes it. onPreExecute reports the start, doInBackground runs
 * downloadApk and turns any exception into false, and onPostExecute starts the installer only on
 * success before reporting the result. The download and the install intent both use the file name
 * "update.apk", which is how they find the same file.
 */
package com.telratro.simpleupdater.core;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.squareup.okhttp.ResponseBody;
import com.telratro.simpleupdater.utils.UpdateFiles;
import com.telratro.simpleupdater.net.UpdateHttpClient;
import com.telratro.simpleupdater.models.InstallListener;
import com.telratro.simpleupdater.models.Update;
import com.telratro.simpleupdater.tasks.DownloadTask;

import okio.Source;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

public class UpdateInstaller extends DownloadTask<Void, Boolean> {

    private Context context;
    private Update update;
    /**
     * Optional; both lifecycle callbacks check it for null before calling it.
     */
    private InstallListener listener;

    private UpdateInstaller(Context context, Update update) {
        this.context = context;
        this.update = update;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Stays false unless downloadApk returns normally, so an HTTP error, an I/O error or the
        // SecurityException from a signature mismatch all report failure.
        Boolean result = false;
        try {
            downloadApk();
            result = true;
        } catch (Exception e) {
            Log.e("SimpleUpdater:Installer", "Update error", e);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        Log.i("SimpleUpdater:Installer", "Download finished: "
                + (success ? "success" : "failed"));
        // onPostExecute runs on the main thread, so the installer activity is started before the
        // listener hears the result.
        if (success) installApk();
        InstallListener listener = this.listener;
        if (listener != null) {
            listener.onFinish(success);
        }
    }

    @Override
    protected void onPreExecute() {
        Log.i("SimpleUpdater:Installer", "Starting update...");
        InstallListener listener = this.listener;
        if (listener != null) {
            listener.onStart();
        }
    }

    private void downloadApk() throws Exception {
        // fetchBody throws on any unsuccessful response, a FileNotFoundException for 404 and an
        // IOException otherwise, so body is non-null inside the try.
        ResponseBody body = UpdateHttpClient.fetchBody(update.apkUrl);
        try {
            Source input = body.source();
            String fileName = "update.apk";
            FileOutputStream output = UpdateFiles.openOutput(context, fileName);
            // copyStream closes the output through its sink, so the file is complete before it is
            // read back here.
            copyStream(input, output);
            File file = UpdateFiles.getFile(context, fileName);
            // The check runs only after the whole file is written. On a mismatch the file stays on
            // disk, but the failure result means it is never installed.
            if (!hasMatchingSignature(file)) {
                throw new SecurityException("Downloaded package is not signed like the installed application");
            }
        } finally {
            body.close();
        }
    }

    private boolean hasMatchingSignature(File file) throws Exception {
        PackageManager packageManager = context.getPackageManager();
        // Returns null when the file cannot be parsed as a package, which the check below treats
        // as no match.
        PackageInfo archive = packageManager.getPackageArchiveInfo(
                file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        PackageInfo installed = packageManager.getPackageInfo(
                context.getPackageName(), PackageManager.GET_SIGNATURES);
        // Arrays.equals needs the same count and order: installed [A] with archive [A] matches,
        // while archive [A, B] or an empty list does not.
        return archive != null
                && archive.signatures != null
                && archive.signatures.length > 0
                && Arrays.equals(archive.signatures, installed.signatures);
    }

    private void installApk() {
        Intent installIntent = getInstallIntent();
        context.startActivity(installIntent);
    }

    private Intent getInstallIntent() {
        Intent install = new Intent(Intent.ACTION_VIEW);
        File file = UpdateFiles.getFile(context, "update.apk");
        Uri fileUri = Uri.fromFile(file);
        String mimeType = "application/vnd.android.package-archive";
        install.setDataAndType(fileUri, mimeType);
        // Starting an activity from a non-activity context such as the application context needs
        // NEW_TASK.
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return install;
    }

    public void setListener(InstallListener listener) {
        this.listener = listener;
    }

    public static void install(ContextWrapper contextWrapper, Update update, InstallListener listener) {
        Context context = contextWrapper.getApplicationContext();
        install(context, update, listener);
    }

    public static void install(Context context, Update update, InstallListener listener) {
        UpdateInstaller installer = new UpdateInstaller(context, update);
        installer.setListener(listener);
        // doInBackground ignores its parameters, so an empty array is enough.
        Void[] args = new Void[0];
        installer.execute(args);
    }
}
