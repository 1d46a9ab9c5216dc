package com.telratro.mediadroid.server.base;

import com.telratro.vihosts.models.Video;

import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

/**
 * Serves one video at /stream for the cast device. The video can be swapped while the server
 * runs, so the address stays the same.
 */
public abstract class HttpServer extends NanoHTTPD {

    private volatile Video video;

    public HttpServer(String host, int port) {
        super(host, port);
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public boolean isRunning() {
        return isAlive();
    }

    /**
     * The port the server listens on, also when it was created with port 0.
     */
    public int getPort() {
        return getListeningPort();
    }

    /**
     * Ends the current stream; the server keeps running for the next video.
     */
    public void stopStream() {
        video = null;
        closeAllConnections();
    }

    @Override
    public Response serve(IHTTPSession session) {
        Video video = this.video;
        if (video == null || !"/stream".equals(session.getUri())) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
        }
        try {
            return serve(session, video);
        } catch (IOException e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e));
        }
    }

    protected abstract Response serve(IHTTPSession session, Video video) throws IOException;
}
