package com.telratro.mediadroid.parser;

import com.c.b.aa;
import com.c.b.z;
import com.telratro.mediadroid.http.HttpSession;

import java.io.InputStream;
import java.nio.charset.Charset;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class DocumentParser {
	/**
	 * Returns null when the response declares no charset. Jsoup then detects it from the bytes.
	 */
	private static String getCharsetName(aa body) {
		Charset charset = body.a().a();
		return charset == null ? null : charset.name();
	}

	/**
	 * Downloads the page at the given url and parses it into a JSoup document.
	 */
	public static Document parse(HttpSession session, String url) throws Exception {
		z response = session.get(url);
		return parseResponse(response, url);
	}

	public static Document parseResponse(z response, String url) throws Exception {
		aa body = response.h();
		InputStream inputStream = body.d();

		try {
			String charsetName = getCharsetName(body);
			Document document = Jsoup.parse(inputStream, charsetName, url);
			return document;
		} finally {
			body.close();
		}
	}
}
