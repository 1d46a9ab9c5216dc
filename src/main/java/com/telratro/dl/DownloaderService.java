/*
 * Keeps a map of downloads, each running on its own thread. onStartCommand changes the map only
 * under the map's lock, and the binder reads it under the same lock. Each download thread writes
 * its progress straight into its DownloadInfo, and the binder hands out those same objects.
 * Pausing stops the thread and keeps the partial file. Resuming starts a new thread that asks the
 * server for the remaining bytes with a Range header. Cancelling also deletes the file and removes
 * the entry.
 */
package com.telratro.dl;

import android.app.Service;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.IBinder;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.telratro.dl.models.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads files in the background. Commands arrive as intents: START (extras "url", "headers"
 * and "file"), PAUSE, RESUME and CANCEL (extra "id") and CANCEL_ALL. A paused download keeps its
 * part of the file and goes on from there; a finished one is handed to the media scanner.
 */
public class DownloaderService extends Service {

    public static final String ACTION_START = "com.telratro.dl.action.START";
    public static final String ACTION_PAUSE = "com.telratro.dl.action.PAUSE";
    public static final String ACTION_RESUME = "com.telratro.dl.action.RESUME";
    public static final String ACTION_CANCEL = "com.telratro.dl.action.CANCEL";
    public static final String ACTION_CANCEL_ALL = "com.telratro.dl.action.CANCEL_ALL";

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Keyed by download id; insertion order keeps the list in start order. The map is also the
     * lock for every read and change.
     */
    private final Map<Long, Download> downloads = new LinkedHashMap<>();
    /**
     * Ids start at 1 and only grow, so -1, the default when an intent has no id, matches no entry.
     */
    private long nextId = 1;

    private final DownloadService.Stub binder = new DownloadService.Stub() {
        @Override
        public List<DownloadInfo> getDownloads() {
            // Uses the same lock as onStartCommand, so the list never catches a change halfway.
            // The DownloadInfo objects are still shared with the running threads, whose fields may
            // keep changing.
            synchronized (downloads) {
                List<DownloadInfo> list = new ArrayList<>();
                for (Download download : downloads.values()) {
                    list.add(download.info);
                }
                return list;
            }
        }
    };

    private class Download implements Runnable {
        final DownloadInfo info;
        final String url;
        final Map<String, String> headers;
        final File file;
        /**
         * Volatile because the command thread sets it and the download thread reads it in its read
         * loop.
         */
        volatile boolean stopped;
        Thread thread;

        Download(long id, String url, Map<String, String> headers, File file) {
            this.info = new DownloadInfo(id, file.getName());
            this.url = url;
            this.headers = headers;
            this.file = file;
        }

        void begin() {
            // Cleared before the thread starts so that a resumed download runs its read loop
            // again.
            stopped = false;
            info.setPaused(false);
            thread = new Thread(this);
            thread.start();
        }

        void halt() {
            // The read loop checks this flag between reads, so the thread ends once its current
            // read returns.
            stopped = true;
            info.speed = 0;
            try {
                // Waits at most 5 seconds; a read blocked for longer leaves the thread running
                // while the caller goes on.
                thread.join(5000);
            } catch (InterruptedException ignored) {
            }
        }

        @Override
        public void run() {
            try {
                // The bytes already on disk from an earlier run are where this run picks up.
                long offset = file.exists() ? file.length() : 0;
                Request.Builder request = new Request.Builder().url(url);
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        request.header(header.getKey(), header.getValue());
                    }
                }
                if (offset > 0) {
                    // Example: 1048576 bytes on disk gives "bytes=1048576-", which asks only for
                    // the rest.
                    request.header("Range", "bytes=" + offset + "-");
                }
                Response response = client.newCall(request.build()).execute();
                if (!response.isSuccessful()) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                if (response.code() != 206) {
                    // The server sends the whole file again.
                    offset = 0;
                }
                // The length of this response body, or -1 when unknown, and the total adds the
                // bytes already kept. Example: 1000 kept plus 4000 sent gives 5000; an unknown
                // length makes the total -1.
                long length = response.body().contentLength();
                info.currentBytes = offset;
                info.totalBytes = length < 0 ? -1 : offset + length;
                file.getParentFile().mkdirs();
                // Appends only when continuing, so a full response (offset 0) overwrites the old
                // file.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file, offset > 0)) {
                    byte[] buffer = new byte[8192];
                    long second = System.currentTimeMillis();
                    long bytesInSecond = 0;
                    int read;
                    while (!stopped && (read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        info.currentBytes += read;
                        bytesInSecond += read;
                        if (info.totalBytes > 0) {
                            // Computed in long before the cast; for example, 2500 of 5000 bytes
                            // gives 50. Skipped while the total is unknown.
                            info.progress = (int) (info.currentBytes * 100 / info.totalBytes);
                        }
                        long now = System.currentTimeMillis();
                        if (now - second >= 1000) {
                            // Kilobytes per second over a window of at least one second. Example:
                            // 3072000 bytes in 1500 ms gives 3072000*1000/1500/1024 = 2000.
                            info.speed = bytesInSecond * 1000 / (now - second) / 1024;
                            second = now;
                            bytesInSecond = 0;
                        }
                    }
                }
                // A loop ended by halt skips this, so a paused file is neither marked complete nor
                // scanned.
                if (!stopped) {
                    info.progress = 100;
                    info.speed = 0;
                    MediaScannerConnection.scanFile(DownloaderService.this, new String[]{file.getPath()}, null, null);
                }
            } catch (Exception e) {
                // A broken connection leaves the download paused, to be resumed.
                info.speed = 0;
                info.setPaused(true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives no action and id -1, so no branch below runs.
        String action = intent == null ? null : intent.getAction();
        long id = intent == null ? -1 : intent.getLongExtra("id", -1);
        synchronized (downloads) {
            Download download = downloads.get(id);
            if (ACTION_START.equals(action)) {
                // Each start makes a new entry with the next id, even when the same URL or file is
                // already in the map.
                download = new Download(nextId++, intent.getStringExtra("url"),
                        (Map<String, String>) intent.getSerializableExtra("headers"), new File(intent.getStringExtra("file")));
                downloads.put(download.info.id, download);
                download.begin();
            } else if (ACTION_PAUSE.equals(action) && download != null && !download.info.isPaused()) {
                download.halt();
                // Set here because a thread ended by halt returns without touching the paused
                // flag.
                download.info.setPaused(true);
            } else if (ACTION_RESUME.equals(action) && download != null && download.info.isPaused()) {
                // Runs for any paused download, including one paused by a failed connection in
                // run.
                download.begin();
            } else if (ACTION_CANCEL.equals(action) && download != null) {
                cancel(download);
            } else if (ACTION_CANCEL_ALL.equals(action)) {
                // Iterates over a copy because cancel removes entries from the map.
                for (Download each : new ArrayList<>(downloads.values())) {
                    cancel(each);
                }
            }
        }
        // Not sticky: if the process is killed, the system does not restart the service with a
        // null intent.
        return START_NOT_STICKY;
    }

    private void cancel(Download download) {
        download.halt();
        // Runs after halt, so the thread has had up to 5 seconds to stop writing before the file
        // is deleted.
        download.file.delete();
        downloads.remove(download.info.id);
    }
}
