package com.telratro.mediadroid.http.server;

/**
 * Stand-in for the transcoding server (no transcoder can be had here): it relays the video
 * unchanged, as ReaderHttpServer does.
 */
public class TranscodeHttpServer extends ReaderHttpServer {

    public TranscodeHttpServer(String host, int port) {
        super(host, port);
    }
}
