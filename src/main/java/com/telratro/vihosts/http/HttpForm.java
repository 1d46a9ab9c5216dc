/*
 * Rebuilds an HTML form so that it can be posted through an HttpSession. fromHtml parses markup
 * and passes it to fromDocument, which picks the first element matching the selector and hands it
 * to fromElement. fromElement gathers the named input values and resolves the action URL. Callers
 * can then edit fields with setField and removeField, and submit posts them with the page URL as
 * Referer. fetchBody, fetchDocument and fetchResult each call submit and then read the response in
 * a different form.
 */
package com.telratro.vihosts.http;

import android.text.TextUtils;

import com.squareup.okhttp.Response;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HttpForm {

    public List<FormParam> fields = new ArrayList<>();
    public String url;
    public String referer;

    /**
     * Referer is a session-wide header here, so it is set only for this post and removed in
     * finally, even when the post fails. A Referer put on the session earlier is also gone
     * afterwards.
     */
    public Response submit(HttpSession session) throws Exception {
        try {
            if (referer != null) {
                session.removeParam("Referer");
                session.putParam("Referer", referer);
            }
            return session.post(url, fields);
        } finally {
            if (referer != null) {
                session.removeParam("Referer");
            }
        }
    }

    /**
     * Returns the value of the first entry with that name, or null when there is none.
     */
    public String getField(String name) {
        for (FormParam param : fields) {
            String fieldName = param.getName();
            String fieldValue = param.getValue();
            if (fieldName.equals(name)) {
                return fieldValue;
            }
        }
        return null;
    }

    /**
     * Drops every entry with that name and then appends one, so the field ends up single and at
     * the end of the posted order.
     */
    public void setField(String name, String value) {
        removeField(name);
        fields.add(new FormParam(name, value));
    }

    public void removeField(String name) {
        Iterator<FormParam> it = fields.iterator();
        while (it.hasNext()) {
            FormParam param = it.next();
            String fieldName = param.getName();
            if (fieldName.equals(name)) {
                it.remove();
            }
        }

    }

    public String fetchBody(HttpSession session) throws Exception {
        HttpResponse result = fetchResult(session);
        return result.getBody();
    }

    public Document fetchDocument(HttpSession session) throws Exception {
        Response response = submit(session);
        return HtmlParser.parseDocument(response, url);
    }

    public HttpResponse fetchResult(HttpSession session) throws Exception {
        Response response = submit(session);
        return HttpResponse.fromResponse(response);
    }

    public static HttpForm fromElement(String url, Element form) throws Exception {
        HttpForm result = new HttpForm();
        // Inputs are collected from the form's parent, so inputs beside the form in the same
        // container are posted too.
        Element container = form.parent();
        Elements elements = container.getElementsByTag("input");
        for (Element element : elements) {
            String name = element.attr("name");
            // attr returns an empty string for a missing attribute, so an input without a value
            // posts an empty value.
            String value = element.attr("value");
            if (!TextUtils.isEmpty(name)) {
                result.fields.add(new FormParam(name, value));
            }
        }

        // A missing or empty action posts back to the page URL, and a relative one is resolved
        // against it.
        String refUrl = form.attr("action");

        if (TextUtils.isEmpty(refUrl)) {
            refUrl = url;
        }

        result.url = new URL(new URL(url), refUrl).toString();
        result.referer = url;

        return result;
    }

    public static HttpForm fromDocument(String url, Document document, String selector) throws Exception {
        Elements elements = document.select(selector);
        // Only the first matching element is used, and no match is reported as an exception rather
        // than null.
        if (elements.isEmpty()) {
            throw new Exception("Form not found.");
        } else {
            Element form = elements.first();
            return HttpForm.fromElement(url, form);
        }
    }

    public static HttpForm fromHtml(String url, String html, String selector) throws Exception {
        Document document = Jsoup.parse(html);
        return HttpForm.fromDocument(url, document, selector);
    }

}
