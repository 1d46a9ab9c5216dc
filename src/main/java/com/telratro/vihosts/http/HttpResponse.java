/*
 * Captures a response's headers and its whole body as a string at once, so both can be read after
 * the response has been consumed. fromResponse does the reading, and fetch first requests a URL
 * through an HttpSession.
 */
package com.telratro.vihosts.http;

import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Response;

public class HttpResponse {

    private Headers headers;
    private String body;

    public String header(String name) {
        // OkHttp returns the last value for a repeated header name, or null when the header is
        // absent.
        return headers.get(name);
    }

    public String getBody() {
        return body;
    }

    public static HttpResponse fromResponse(Response response) throws Exception {
        HttpResponse result = new HttpResponse();
        result.headers = response.headers();
        result.body = HttpSession.readBody(response);
        return result;
    }

    public static HttpResponse fetch(HttpSession session, String url) throws Exception {
        Response response = session.fetch(url);
        return HttpResponse.fromResponse(response);
    }
}
