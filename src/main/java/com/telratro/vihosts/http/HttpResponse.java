package com.telratro.vihosts.http;

import com.c.b.q;
import com.c.b.z;

public class HttpResponse {

    private q headers;
    private String body;

    /**
     * Requires an instance built by fromResponse; otherwise headers is null.
     */
    public String header(String name) {
        return headers.a(name);
    }

    public String getBody() {
        return body;
    }

    /**
     * Headers are taken before the body is read into a String.
     */
    public static HttpResponse fromResponse(z response) throws Exception {
        HttpResponse result = new HttpResponse();
        result.headers = response.g();
        result.body = HttpSession.readBody(response);
        return result;
    }

    public static HttpResponse fetch(HttpSession session, String url) throws Exception {
        z response = session.fetch(url);
        return HttpResponse.fromResponse(response);
    }
}
