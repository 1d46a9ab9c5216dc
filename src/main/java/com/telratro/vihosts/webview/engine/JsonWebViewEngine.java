/*
 * Reads a page's HTML with evaluateJavascript once the page is ready and passes it, or null, to
 * onContentReceived.
 */
package com.telratro.vihosts.webview.engine;

import android.content.Context;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONObject;

public class JsonWebViewEngine extends WebViewEngine implements ValueCallback<String> {

    public JsonWebViewEngine(Context context, String baseUrl) {
        super(context, baseUrl);
    }

    @Override
    protected void onPageReady(WebView webView, String url) {
        super.onPageReady(webView, url);

        // The callback gets the value as JSON; wrapping the HTML in an object lets JSONObject
        // recover the unescaped string.
        webView.evaluateJavascript("(function() { return { result: document.documentElement.outerHTML }; })();", this);
    }

    @Override
    public void onReceiveValue(String value) {
        handleResult(value);
    }

    public void handleResult(String result) {
        String content;

        try {
            content = new JSONObject(result).getString("result");
        } catch(Exception e) {
            // A value that can't be parsed gives null, which still reaches the listener.
            content = null;
        }

        onContentReceived(content);
    }

}
