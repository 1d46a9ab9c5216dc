package com.telratro.mediadroid.http;

import com.c.b.s;
import com.c.b.u;
import com.c.b.x;
import com.c.b.z;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;

public class HttpSession {

    private u client;
    /**
     * Runs from a field initializer, so an override of createCookieManager runs before the
     * subclass's own fields and constructor body are set up.
     */
    private CookieManager cookieManager = createCookieManager();
    private HeaderMap headers = new HeaderMap();
    private String lastUrl = null;
    private boolean followRedirects = true;
    private final s interceptor = new s() {
        @Override
        public z a(s.a_2 chain) throws IOException {
            x request = chain.a();
            lastUrl = request.c();
            return chain.a(request);
        }
    };
    private String userAgent;

    public HttpSession(String userAgent) {
        this.userAgent = userAgent;
    }

    protected u buildClient() {
        u client = new u();
        client.a(cookieManager);
        client.a(followRedirects);
        client.v().add(interceptor);
        return client;
    }

    protected CookieManager createCookieManager() {
        CookieManager cookieManager = new CookieManager();
        // ACCEPT_ALL keeps cookies from every host, not only the one the request went to.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        return cookieManager;
    }

    /**
     * Built once per session, and later calls reuse the same client and cookie manager.
     */
    public u getClient() {
        if (client == null) {
            client = buildClient();
        }

        return client;
    }

    public z execute(x request) throws Exception {
        u client = getClient();
        x.a_2 builder = request.g();

        for (String header : headers.keySet()) {
            builder.b(header, headers.get(header));
        }

        // Applied after the putHeader entries, so the constructor's userAgent is the last value
        // given for User-Agent.
        builder.b("User-Agent", userAgent);

        request = builder.c();
        return client.a(request).a();
    }

    public String getBody(String url) throws Exception {
        return HttpSession.readBody(get(url));
    }

    public z get(String url) throws Exception {
        x.a_2 builder = new x.a_2();
        builder.a(url);
        x request = builder.c();
        return execute(request);
    }

    public void putHeader(String key, String value) {
        headers.put(key, value);
    }

    public static String readBody(z response) throws OutOfMemoryError, Exception {
        return response.h().f();
    }

    class HeaderMap extends HashMap<String, String> {

    }
}
