/*
 * Answers a stream request by opening the video's local file and sending it whole (200), sending
 * one byte range of it (206), or sending 416 when the range starts past the end. The file's path
 * comes from the video's playable URL, and its MIME type from MimeTypes for that path.
 */
package com.telratro.mediadroid.http.server;

import android.net.Uri;

import com.telratro.mediadroid.cast.MimeTypes;
import com.telratro.mediadroid.server.base.HttpServer;
import com.telratro.vihosts.models.Video;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves a video file of this device, whole or the byte range that is asked for.
 */
public class LocalHttpServer extends HttpServer {

    /**
     * Only "bytes=start-" and "bytes=start-end" match; suffix ranges such as "bytes=-500" and
     * lists of ranges don't, and they get the whole file.
     */
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    public LocalHttpServer(String host, int port) {
        super(host, port);
    }

    @Override
    protected Response serve(IHTTPSession session, Video video) throws IOException {
        String path = Uri.parse(video.getPlayableUrl()).getPath();
        File file = new File(path);
        String mimeType = MimeTypes.getMimeType(path);
        long length = file.length();
        InputStream input = new FileInputStream(file);
        Response response;

        // A missing header turns into "null" here, which never matches, so the whole file is sent.
        Matcher range = RANGE.matcher(String.valueOf(session.getHeaders().get("range")));
        if (range.matches()) {
            long start = Long.parseLong(range.group(1));
            // An open or too large end is clamped to the last byte: for a 1000-byte file,
            // "bytes=200-" and "bytes=200-5000" both give 200-999, which is 800 bytes.
            long end = range.group(2).isEmpty() ? length - 1 : Math.min(Long.parseLong(range.group(2)), length - 1);
            if (start > end) {
                input.close();
                response = newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, MIME_PLAINTEXT, "");
                response.addHeader("Content-Range", "bytes */" + length);
                return response;
            }
            // The stream is moved to the first byte asked for before it is handed to the response.
            input.skip(start);
            response = newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, mimeType, input, end - start + 1);
            response.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + length);
        } else {
            response = newFixedLengthResponse(Response.Status.OK, mimeType, input, length);
        }
        // Sent with 200 and 206 alike, so the client knows it may ask for ranges.
        response.addHeader("Accept-Ranges", "bytes");
        return response;
    }
}
