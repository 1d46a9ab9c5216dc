/*
 * Wraps one lazily built OkHttp client with a cookie store that accepts all cookies, session-wide
 * extra headers and a fixed User-Agent, so every request sent through execute shares cookies and
 * headers. get builds a plain GET and hands it to execute, which copies the request, adds the
 * stored headers and the User-Agent, and runs it synchronously; getBody then reads the whole body
 * as a string. The client is built on first use from the cookie manager, the redirect flag and a
 * network interceptor that records each outgoing URL.
 */
package com.telratro.mediadroid.http;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;

public class HttpSession {

    private OkHttpClient client;
    /**
     * Set by a field initializer, so createCookieManager runs during construction, before any
     * subclass fields are assigned.
     */
    private CookieManager cookieManager = createCookieManager();
    private HeaderMap headers = new HeaderMap();
    private String lastUrl = null;
    private boolean followRedirects = true;
    /**
     * As a network interceptor it runs once for each hop, including redirects, so lastUrl holds
     * the URL of the most recent network request.
     */
    private final Interceptor interceptor = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            lastUrl = request.urlString();
            return chain.proceed(request);
        }
    };
    private String userAgent;

    public HttpSession(String userAgent) {
        this.userAgent = userAgent;
    }

    protected OkHttpClient buildClient() {
        OkHttpClient client = new OkHttpClient();
        client.setCookieHandler(cookieManager);
        client.setFollowRedirects(followRedirects);
        client.networkInterceptors().add(interceptor);
        return client;
    }

    protected CookieManager createCookieManager() {
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        return cookieManager;
    }

    public OkHttpClient getClient() {
        if (client == null) {
            client = buildClient();
        }

        return client;
    }

    public Response execute(Request request) throws Exception {
        OkHttpClient client = getClient();
        Request.Builder builder = request.newBuilder();

        for (String header : headers.keySet()) {
            // addHeader appends rather than replaces, so a header already on the request is kept
            // and the session value is sent alongside it.
            builder.addHeader(header, headers.get(header));
        }

        builder.addHeader("User-Agent", userAgent);

        request = builder.build();
        return client.newCall(request).execute();
    }

    public String getBody(String url) throws Exception {
        return HttpSession.readBody(get(url));
    }

    public Response get(String url) throws Exception {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request request = builder.build();
        return execute(request);
    }

    public void putHeader(String key, String value) {
        headers.put(key, value);
    }

    public static String readBody(Response response) throws OutOfMemoryError, Exception {
        // string() reads the entire body into memory and consumes it, so it can be called only
        // once per response.
        return response.body().string();
    }

    class HeaderMap extends HashMap<String, String> {

    }
}
