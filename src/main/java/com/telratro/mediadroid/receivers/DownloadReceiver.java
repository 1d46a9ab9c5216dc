/*
 * Broadcast receiver that reacts only to the download manager's completion broadcast: it reads the
 * download id from the intent, resolves the id to the downloaded file's uri and passes that uri to
 * MediaScannerService. Any other action, a missing id or an unresolved uri ends the work with
 * nothing scanned.
 */
package com.telratro.mediadroid.receivers;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.telratro.mediadroid.helpers.DownloadCanceller;
import com.telratro.mediadroid.services.MediaScannerService;

public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null && action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            handleDownloadComplete(context, intent);
        }
    }

    private Uri queryLocalUri(DownloadManager dm, long id) {
        Uri uri = null;
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(id);
        Cursor cursor = dm.query(query);
        if (cursor != null) {
            String localUri = null;
            // No row for the id leaves localUri null; the cursor is closed before parsing either
            // way.
            if (cursor.moveToFirst()) {
                localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            }
            cursor.close();
            if (localUri != null) {
                uri = Uri.parse(localUri);
            }
        }
        return uri;
    }

    private Uri getDownloadUri(DownloadManager dm, long id) {
        Uri uri = null;
        // Below Honeycomb the local uri column is read directly; later versions ask the manager,
        // which returns null when the download did not succeed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            uri = queryLocalUri(dm, id);
        } else {
            uri = dm.getUriForDownloadedFile(id);
        }
        return uri;
    }

    private void handleDownloadComplete(Context context, Intent intent) {
        DownloadManager dm = DownloadCanceller.getDownloadManager(context);
        // -1 is the fallback when the extra is missing, which the next check rejects.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (downloadId >= 0) {
            Uri uri = getDownloadUri(dm, downloadId);
            if (uri != null) {
                MediaScannerService.scan(context, uri);
            }
        }
    }
}
