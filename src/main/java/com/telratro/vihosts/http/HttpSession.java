/*
 * Wraps one OkHttpClient with a cookie manager that accepts all cookies, a fixed User-Agent and a
 * map of extra headers. The client is built lazily on first use. fetch and post build requests and
 * send them through execute, which adds the headers to every request. A network interceptor
 * records each request URL, so after redirects getLastUrl returns the last URL that was requested.
 */
package com.telratro.vihosts.http;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.util.HashMap;
import java.util.List;

public class HttpSession {

    private OkHttpClient client;
    /**
     * This initializer calls a protected, overridable method, so an override runs before any
     * subclass constructor body.
     */
    private CookieManager cookieManager = createCookieManager();
    private String userAgent;
    private ParamMap params = new ParamMap();
    private String lastUrl = null;
    /**
     * buildClient reads this only when the client is first built. setFollowRedirects also updates
     * a client that already exists.
     */
    private boolean followRedirects = true;
    // Remembers the URL of the last request that went through the client
    private final Interceptor redirectInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // As a network interceptor, this runs for each redirect hop, so lastUrl ends on the
            // final hop.
            lastUrl = request.urlString();
            return chain.proceed(request);
        }
    };

    public HttpSession(String userAgent) {
        this.userAgent = userAgent;
    }

    public HttpSession() {
        // This User-Agent string is sent on every request from a session made with the no-arg
        // constructor.
        this("Apache-HttpClient/UNAVAILABLE (java 1.4)");
    }

    protected OkHttpClient buildClient() {
        OkHttpClient client = new OkHttpClient();
        client.setCookieHandler(cookieManager);
        client.setFollowRedirects(followRedirects);
        client.networkInterceptors().add(redirectInterceptor);
        return client;
    }

    protected CookieManager createCookieManager() {
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        return cookieManager;
    }

    public CookieStore getCookieStore() {
        return cookieManager.getCookieStore();
    }

    public OkHttpClient getClient() {
        // The first call fixes the cookie manager, the redirect setting and the interceptor into
        // the client that every later call reuses.
        if (client == null) {
            client = buildClient();
        }
        return client;
    }

    public String getLastUrl() {
        return lastUrl;
    }

    public Response execute(Request request) throws Exception {
        OkHttpClient client = getClient();
        Request.Builder builder = request.newBuilder();
        // addHeader appends instead of replacing. A User-Agent in params is therefore sent
        // alongside the one added below, not in place of it.
        for (String key : params.keySet()) {
            String param = params.get(key);
            builder.addHeader(key, param);
        }
        builder.addHeader("User-Agent", userAgent);
        return client.newCall(builder.build()).execute();
    }

    public void setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
        if (client != null) {
            client.setFollowRedirects(followRedirects);
        }
    }

    public String getText(String url) throws Exception {
        Response response = fetch(url);
        return readBody(response);
    }

    public Response fetch(String url) throws Exception {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        return execute(builder.build());
    }

    public String postText(String url, List<FormParam> values) throws Exception {
        Response response = post(url, values);
        return readBody(response);
    }

    public Response post(String url, List<FormParam> values) throws Exception {
        Request.Builder builder = new Request.Builder();

        FormEncodingBuilder formBuilder = new FormEncodingBuilder();
        // A null list posts an empty form body.
        if (values != null) {
            for (FormParam param : values) {
                formBuilder.add(param.getName(), param.getValue());
            }
        }

        builder.post(formBuilder.build());
        builder.url(url);
        return execute(builder.build());
    }

    public void putParam(String name, String value) {
        params.put(name, value);
    }

    public void removeParam(String name) {
        params.remove(name);
    }

    /**
     * A plain HashMap, so extra headers are added in no defined order.
     */
    class ParamMap extends HashMap<String, String> {
    }

    public static String readBody(Response response) throws OutOfMemoryError, Exception {
        // Reads the whole body into memory as one string, which is why OutOfMemoryError is
        // declared.
        return response.body().string();
    }

}
