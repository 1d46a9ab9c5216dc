/*
 * Hands a video to one of two downloaders, chosen per call by a setting, and sends commands by
 * download id to the app's download service. start works through the activity given to the
 * constructor, while the commands are static and need only a context. Each command is an intent
 * whose action names it and whose "id" extra picks the download.
 */
package com.telratro.mediadroid.helpers;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.telratro.dl.DownloaderService;
import com.telratro.mediadroid.AppAuthority;
import com.telratro.mediadroid.R;
import com.telratro.mediadroid.preferences.PrefsHelper;
import com.telratro.vihosts.models.Video;

import java.io.File;
import java.util.Map;

/**
 * Starts downloads, and pauses, resumes and cancels those of the app's download service.
 */
public class DownloadCanceller {

    /**
     * Used as the context for the settings, the download folder, the service and the toast.
     */
    private final FragmentActivity activity;

    public DownloadCanceller(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Downloads the video into the download folder, under its file name: with Android's download
     * manager when the settings ask for it, else with the app's download service.
     */
    public void start(Video video) {
        String url = video.getPlayableUrl();
        String name = video.fileName != null ? video.fileName : Uri.parse(url).getLastPathSegment();
        File file = new File(PrefsHelper.getDownloadFolder(activity), name);
        if (PrefsHelper.isDownloadAndroid(activity)) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            // The video's headers go with the request, as the service path sends them in its
            // intent.
            for (Map.Entry<String, String> header : video.headers.entrySet()) {
                request.addRequestHeader(header.getKey(), header.getValue());
            }
            request.setTitle(name);
            request.setDestinationUri(Uri.fromFile(file));
            // The notification shows while the file downloads and stays once it completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            getDownloadManager(activity).enqueue(request);
        } else {
            // The service gets the URL, the headers and the target path as extras, and does the
            // download itself.
            activity.startService(new Intent(activity, AppAuthority.getService()).setAction(DownloaderService.ACTION_START)
                    .putExtra("url", url).putExtra("headers", video.headers).putExtra("file", file.getPath()));
        }
        // Shown on both paths once the download is handed off, not when it finishes.
        Toast.makeText(activity, R.string.download_started, Toast.LENGTH_SHORT).show();
    }

    private static void command(Context context, String action, long id) {
        context.startService(new Intent(context, AppAuthority.getService()).setAction(action).putExtra("id", id));
    }

    public static void cancel(Context context, long id) {
        command(context, DownloaderService.ACTION_CANCEL, id);
    }

    public static void pause(Context context, long id) {
        command(context, DownloaderService.ACTION_PAUSE, id);
    }

    public static void resume(Context context, long id) {
        command(context, DownloaderService.ACTION_RESUME, id);
    }

    public static void cancelAll(Context context) {
        // -1 fills the id extra, as no single download is meant.
        command(context, DownloaderService.ACTION_CANCEL_ALL, -1);
    }

    /**
     * Android's download manager, as the Android path of start uses it.
     */
    public static DownloadManager getDownloadManager(Context context) {
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }
}
