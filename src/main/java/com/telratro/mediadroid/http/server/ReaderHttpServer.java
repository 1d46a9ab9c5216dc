/*
 * Fetches the video's playable URL with OkHttp on each request and streams the answer back,
 * keeping the host's status code, content type and range headers. The request carries the video's
 * headers, then its referer, then the client's Range, and each later one replaces an earlier one
 * of the same name.
 */
package com.telratro.mediadroid.http.server;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.telratro.mediadroid.httpclient.HttpClientFactory;
import com.telratro.mediadroid.server.base.HttpServer;
import com.telratro.vihosts.models.Video;

import java.io.IOException;
import java.util.Map;

/**
 * Relays a remote video through this device, sending the headers and referer its host wants, so
 * that the cast device can play it. Ranges are passed on.
 */
public class ReaderHttpServer extends HttpServer {

    /**
     * One client, built with the factory's timeouts, serves every request of this server.
     */
    private final OkHttpClient client = HttpClientFactory.create();

    public ReaderHttpServer(String host, int port) {
        super(host, port);
    }

    @Override
    protected Response serve(IHTTPSession session, Video video) throws IOException {
        Request.Builder request = new Request.Builder().url(video.getPlayableUrl());
        for (Map.Entry<String, String> header : video.headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        if (video.referer != null) {
            request.header("Referer", video.referer);
        }
        // Forwarding the client's Range lets the cast device seek; the host's status and
        // Content-Range are then passed back.
        String range = session.getHeaders().get("range");
        if (range != null) {
            request.header("Range", range);
        }

        // Runs synchronously on the thread serving this request; the upstream body is not read
        // here but is streamed as the client reads.
        com.squareup.okhttp.Response upstream = client.newCall(request.build()).execute();
        Response.Status status = Response.Status.lookup(upstream.code());
        // OkHttp gives -1 when the length is unknown, and the answer is then sent chunked.
        long length = upstream.body().contentLength();
        Response response = length < 0
                ? newChunkedResponse(status, upstream.header("Content-Type"), upstream.body().byteStream())
                : newFixedLengthResponse(status, upstream.header("Content-Type"), upstream.body().byteStream(), length);
        // Only these two headers are copied; the host's other headers are not passed on.
        for (String name : new String[] {"Content-Range", "Accept-Ranges"}) {
            if (upstream.header(name) != null) {
                response.addHeader(name, upstream.header(name));
            }
        }
        return response;
    }
}
