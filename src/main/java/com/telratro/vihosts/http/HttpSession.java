package com.telratro.vihosts.http;

import com.c.b.o;
import com.c.b.s;
import com.c.b.u;
import com.c.b.x;
import com.c.b.z;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.util.HashMap;
import java.util.List;

public class HttpSession {

    private u client;
    /**
     * This runs during field initialisation, so an overriding createCookieManager executes before
     * any subclass fields are set.
     */
    private CookieManager cookieManager = createCookieManager();
    private String userAgent;
    private ParamMap params = new ParamMap();
    private String lastUrl = null;
    private boolean followRedirects = true;
    // Remembers the URL of the last request that went through the client
    private final s redirectInterceptor = new s() {
        @Override
        public z a(a_2 chain) throws IOException {
            x request = chain.a();
            lastUrl = request.c();
            return chain.a(request);
        }
    };

    public HttpSession(String userAgent) {
        this.userAgent = userAgent;
    }

    public HttpSession() {
        this("Apache-HttpClient/UNAVAILABLE (java 1.4)");
    }

    /**
     * Cookie manager, redirect flag and interceptor are applied only here, when the client is
     * first built.
     */
    protected u buildClient() {
        u client = new u();
        client.a(cookieManager);
        client.a(followRedirects);
        client.v().add(redirectInterceptor);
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

    /**
     * Built once on first use. Later redirect changes reach it through setFollowRedirects.
     */
    public u getClient() {
        if (client == null) {
            client = buildClient();
        }
        return client;
    }

    public String getLastUrl() {
        return lastUrl;
    }

    /**
     * Session params are applied to every request in key-map order, and User-Agent is applied
     * after them.
     */
    public z execute(x request) throws Exception {
        u client = getClient();
        x.a_2 builder = request.g();
        for (String key : params.keySet()) {
            String param = params.get(key);
            builder.b(key, param);
        }
        builder.b("User-Agent", userAgent);
        return client.a(builder.c()).a();
    }

    /**
     * Stores the flag for a client not yet built and also pushes it to an existing one.
     */
    public void setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
        if (client != null) {
            client.a(followRedirects);
        }
    }

    public String getText(String url) throws Exception {
        z response = fetch(url);
        return readBody(response);
    }

    public z fetch(String url) throws Exception {
        x.a_2 builder = new x.a_2();
        builder.a(url);
        return execute(builder.c());
    }

    public String postText(String url, List<FormParam> values) throws Exception {
        z response = post(url, values);
        return readBody(response);
    }

    /**
     * A null list posts an empty form. Fields are added in list order, duplicates included.
     */
    public z post(String url, List<FormParam> values) throws Exception {
        x.a_2 builder = new x.a_2();

        o formBuilder = new o();
        if (values != null) {
            for (FormParam param : values) {
                formBuilder.a(param.getName(), param.getValue());
            }
        }

        builder.a(formBuilder.a());
        builder.a(url);
        return execute(builder.c());
    }

    /**
     * The entry is attached to every later request sent through execute until it is removed.
     */
    public void putParam(String name, String value) {
        params.put(name, value);
    }

    public void removeParam(String name) {
        params.remove(name);
    }

    class ParamMap extends HashMap<String, String> {
    }

    public static String readBody(z response) throws OutOfMemoryError, Exception {
        return response.h().f();
    }

}
