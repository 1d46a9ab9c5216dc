/*
 * Turns an HTTP response body into a jsoup Document, either by fetching a URL through an
 * HttpSession first or from a response already in hand. The body is closed once parsing ends, even
 * if parsing throws.
 */
package com.telratro.vihosts.http;

import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.InputStream;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class HtmlParser {

    public static Document fetchDocument(HttpSession session, String url) throws Exception {
        Response response = session.fetch(url);
        return parseDocument(response, url);
    }

    public static Document parseDocument(Response response, String baseUrl) throws Exception {
        ResponseBody body = response.body();
        InputStream inputStream = body.byteStream();
        try {
            // A null charset lets jsoup detect the encoding from the content, and baseUrl is used
            // to resolve relative links in the parsed document.
            return Jsoup.parse(inputStream, null, baseUrl);
        } finally {
            body.close();
        }
    }
}
