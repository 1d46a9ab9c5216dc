/*
 * Volley request that returns the raw response body as a byte array: parseNetworkResponse wraps
 * the bytes with a cache entry taken from the response headers, and Volley later hands that result
 * to deliverResponse, which passes it through deliverBytes to the listener.
 */
package com.telratro.mediadroid.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

public class ByteArrayRequest extends Request<byte[]> {

    private final Response.Listener<byte[]> listener;

    @Override
    protected void deliverResponse(byte[] response) {
        // Volley passes in only what parseNetworkResponse returned.
        deliverBytes(response);
    }

    public ByteArrayRequest(String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    /**
     * method is one of Volley's Request.Method constants; errors reach errorListener through the
     * base class.
     */
    public ByteArrayRequest(int method, String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    protected void deliverBytes(byte[] bytes) {
        listener.onResponse(bytes);
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }
}
