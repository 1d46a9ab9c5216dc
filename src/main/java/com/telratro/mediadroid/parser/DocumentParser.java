package com.telratro.mediadroid.parser;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.telratro.mediadroid.http.HttpSession;

import java.io.InputStream;
import java.nio.charset.Charset;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class DocumentParser {
	/**
	 * Returns null when the response declares no content type or no charset. Jsoup then detects it
	 * from the bytes.
	 */
	private static String getCharsetName(ResponseBody body) {
		MediaType contentType = body.contentType();
		Charset charset = contentType == null ? null : contentType.charset();
		return charset == null ? null : charset.name();
	}

	/**
	 * Downloads the page at the given url and parses it into a JSoup document.
	 */
	public static Document parse(HttpSession session, String url) throws Exception {
		Response response = session.get(url);
		return parseResponse(response, url);
	}

	public static Document parseResponse(Response response, String url) throws Exception {
		ResponseBody body = response.body();
		InputStream inputStream = body.byteStream();

		try {
			String charsetName = getCharsetName(body);
			return Jsoup.parse(inputStream, charsetName, url);
		} finally {
			body.close();
		}
	}
}
