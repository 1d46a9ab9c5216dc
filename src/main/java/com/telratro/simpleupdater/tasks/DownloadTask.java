/*
 * Base AsyncTask that streams a download into a file, publishing progress as Long values and
 * stopping early when it is cancelled.
 */
package com.telratro.simpleupdater.tasks;

import android.os.AsyncTask;

import okio.Buffer;
import okio.Okio;
import okio.Sink;
import okio.Source;

import java.io.FileOutputStream;
import java.io.IOException;

public abstract class DownloadTask<Params, Result> extends AsyncTask<Params, Long, Result> {

    /**
     * Kept across calls on the same task, so a second copyStream returns the sum of both
     * transfers.
     */
    private long bytesDownloaded = 0;

    // Copies the source into the file in 4 KB chunks, publishing each chunk size as progress.
    protected long copyStream(Source source, FileOutputStream output) throws IOException {
        Sink sink = Okio.sink(output);
        try {
            while (!isCancelled()) {
                Buffer buffer = new Buffer();
                long read = source.read(buffer, 4096);
                // A negative count marks the end of the source. For example, 10000 bytes might
                // come as 4096, 4096, 1808 and then -1.
                if (read < 0) {
                    break;
                } else {
                    sink.write(buffer, read);
                    bytesDownloaded += read;
                    // Publishes this chunk's size, not the running total.
                    publishProgress(read);
                }
            }
        } finally {
            sink.flush();
            sink.close();
        }
        return bytesDownloaded;
    }
}
