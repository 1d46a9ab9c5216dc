/*
 * Turns each Volley request into an OkHttp call on the given client, then turns the answer back
 * into Volley's HttpResponse. URL, headers, method and body are carried over. The status, every
 * header pair and the body stream come back, and the body is not read here.
 */
package com.telratro.mediadroid.httpclient;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs Volley's requests on an OkHttp client.
 */
public class VolleyHttpStack extends BaseHttpStack {

    /**
     * Indexed by Volley's Request.Method constants, from 0 (GET) to 7 (PATCH), so this order must
     * match theirs.
     */
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH"};

    private final OkHttpClient client;

    public VolleyHttpStack(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // Added after the request's own headers, so when both use the same name the additional
        // value wins, since header() replaces.
        for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        byte[] body = request.getBody();
        int method = request.getMethod();
        // The deprecated method is decided by the body: no body gives GET, and a body gives POST.
        if (method == Request.Method.DEPRECATED_GET_OR_POST) {
            method = body == null ? Request.Method.GET : Request.Method.POST;
        }
        // With a body, the content type is parsed from the request's body content type; without
        // one, null is passed.
        builder.method(METHODS[method], body == null ? null : RequestBody.create(MediaType.parse(request.getBodyContentType()), body));

        Response response = client.newCall(builder.build()).execute();
        List<Header> headers = new ArrayList<>();
        Headers responseHeaders = response.headers();
        // Copied by index so that a name that repeats, such as Set-Cookie, keeps each of its
        // values.
        for (int i = 0; i < responseHeaders.size(); i++) {
            headers.add(new Header(responseHeaders.name(i), responseHeaders.value(i)));
        }
        ResponseBody responseBody = response.body();
        // The length is cast to int, so OkHttp's -1 for an unknown length stays -1.
        return new HttpResponse(response.code(), headers, (int) responseBody.contentLength(), responseBody.byteStream());
    }
}
