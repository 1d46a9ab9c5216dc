package com.telratro.vihosts.http;

import com.c.b.aa;
import com.c.b.z;

import java.io.InputStream;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class HtmlParser {

    public static Document fetchDocument(HttpSession session, String url) throws Exception {
        z response = session.fetch(url);
        return parseDocument(response, url);
    }

    public static Document parseDocument(z response, String baseUrl) throws Exception {
        aa body = response.h();
        InputStream inputStream = body.d();
        try {
            // A null charset lets Jsoup detect the encoding from the content. baseUrl is used to
            // resolve relative links.
            return Jsoup.parse(inputStream, null, baseUrl);
        } finally {
            // The body is closed even when parsing throws.
            body.close();
        }
    }
}
