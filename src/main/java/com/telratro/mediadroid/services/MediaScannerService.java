/*
 * Records a downloaded video, given as a file URI or as a download-manager content URI; scan
 * passes the URI as the intent's data. onHandleIntent runs on the IntentService's worker thread,
 * one intent at a time. It resolves the file, asks the platform scanner to index it and reads its
 * duration, then inserts one row into each of two provider tables.
 */
package com.telratro.mediadroid.services;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.telratro.mediadroid.providers.Provider;
import com.telratro.mediadroid.utils.MediaContract;
import com.telratro.mediadroid.util.FileExtensions;

import java.io.File;

/**
 * Takes in a downloaded video: hands it to the platform's media scanner and records it among the
 * app's local videos (media_entries), with the file's date (media_files).
 */
public class MediaScannerService extends IntentService {

    public MediaScannerService() {
        super("MediaScannerService");
    }

    /**
     * Each call queues one intent, and the work runs later, off the calling thread.
     */
    public static void scan(Context context, Uri uri) {
        context.startService(new Intent(context, MediaScannerService.class).setData(uri));
    }

    /**
     * A file, or a download of Android's download manager (content://downloads/.../<id>).
     */
    private File fileOf(Uri uri) {
        // Only content URIs are looked up; any other URI is used for its path as it is.
        if ("content".equals(uri.getScheme())) {
            DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            // The download's id is the URI's last segment, so .../downloads/42 gives 42.
            Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(ContentUris.parseId(uri)));
            try {
                if (cursor.moveToFirst()) {
                    // When no row is found, the URI stays as given and its own path is used.
                    uri = Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));
                }
            } finally {
                // Closed in finally so the cursor is released even when reading the column throws.
                cursor.close();
            }
        }
        return new File(uri.getPath());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        File file = fileOf(intent.getData());
        // MIME types and callback are null, so the scan is started and not waited for.
        MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, null, null);

        long duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration comes as milliseconds in a string, and a missing value gives 0.
            duration = value == null ? 0 : Long.parseLong(value);
        } catch (Exception ignored) {
            // Not readable as a video: recorded without a duration.
        } finally {
            // Release has its own try so that a failure there does not stop the rows from being
            // written.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }

        ContentValues entry = new ContentValues();
        entry.put("path", file.getPath());
        // The title is the file's base name, taken through FileExtensions.
        entry.put("title", FileExtensions.getBaseName(file));
        entry.put("duration", duration);
        getContentResolver().insert(MediaContract.CONTENT_URI, entry);

        ContentValues scanned = new ContentValues();
        scanned.put("path", file.getPath());
        // The file's modification time, in milliseconds as File gives it.
        scanned.put("lastModified", file.lastModified());
        getContentResolver().insert(Provider.buildUri("media_files"), scanned);
    }
}
