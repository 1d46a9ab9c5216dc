/*
 * Checks DocumentParser.parse against a local MockWebServer. Responses are served in the order
 * they are queued, and bodies are encoded as ISO-8859-1. The tests verify decoding from the
 * Content-Type header or from the page's meta tag, and that one HttpSession carries its cookie and
 * user agent to a later request.
 */
package com.telratro.mediadroid.parser;

import static org.junit.Assert.assertEquals;

import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;
import com.telratro.mediadroid.http.HttpSession;

import java.nio.charset.Charset;

import okio.Buffer;

import org.jsoup.nodes.Document;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DocumentParserTest {

    /**
     * Characters such as ñ are encoded differently in this charset and in UTF-8, so a wrong
     * decoder shows up in the text asserts.
     */
    private static final Charset LATIN_1 = Charset.forName("ISO-8859-1");

    /**
     * The rule starts the server before each test and shuts it down after.
     */
    @Rule
    public MockWebServer server = new MockWebServer();

    private static Buffer latin1(String html) {
        return new Buffer().writeString(html, LATIN_1);
    }

    @Test
    public void readsPagesKeepingCookiesAndCharset() throws Exception {
        server.enqueue(new MockResponse()
                .addHeader("Content-Type", "text/html; charset=ISO-8859-1")
                .addHeader("Set-Cookie", "visit=abc; Path=/")
                .setBody(latin1("<html><head><title>Años</title></head><body><a href='/b'>b</a></body></html>")));
        server.enqueue(new MockResponse()
                .addHeader("Content-Type", "text/html; charset=ISO-8859-1")
                .setBody(latin1("<p>Sueño</p>")));
        HttpSession session = new HttpSession("test-agent");

        Document first = DocumentParser.parse(session, server.getUrl("/a").toString());
        // abs:href resolves the relative /b against the first page's URL, so the second request
        // goes to the same server.
        Document second = DocumentParser.parse(session, first.select("a").attr("abs:href"));

        assertEquals("Años", first.title());
        assertEquals("Sueño", second.select("p").text());
        // Requests are taken in arrival order; the first is taken only to reach the follow-up.
        server.takeRequest();
        RecordedRequest followUp = server.takeRequest();
        assertEquals("/b", followUp.getPath());
        // The cookie from the first response's Set-Cookie must come back on the second request
        // made through the same session.
        assertEquals("visit=abc", followUp.getHeader("Cookie"));
        assertEquals("test-agent", followUp.getHeader("User-Agent"));
    }

    @Test
    public void pageWithoutContentTypeTakesTheCharsetFromItsMarkup() throws Exception {
        // There is no Content-Type header, so the meta tag is the only charset hint.
        server.enqueue(new MockResponse()
                .setBody(latin1("<html><head><meta charset='ISO-8859-1'></head><body><p>Niño</p></body></html>")));

        Document document = DocumentParser.parse(new HttpSession("test-agent"), server.getUrl("/").toString());

        assertEquals("Niño", document.select("p").text());
    }
}
