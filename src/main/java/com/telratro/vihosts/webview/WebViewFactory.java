/*
 * Picks a WebView engine for the running Android version and starts it loading with a listener
 * attached.
 */
package com.telratro.vihosts.webview;

import android.content.Context;
import android.os.Build;

import com.telratro.vihosts.webview.engine.JsWebViewEngine;
import com.telratro.vihosts.webview.engine.JsonWebViewEngine;
import com.telratro.vihosts.webview.engine.RedirectWebViewEngine;
import com.telratro.vihosts.webview.engine.WebViewEngine;

public class WebViewFactory {

    public static WebViewEngine createAndLoad(Context context, String url, String referer, WebViewEngine.Listener listener) {
        WebViewEngine engine = createEngine(context, url);

        // The listener is set before loading begins so that no result is missed; url is the page
        // loaded, and referer only feeds the Referer.
        engine.setListener(listener);
        engine.loadUrl(referer);

        return engine;
    }

    public static WebViewEngine createEngine(Context context, String baseUrl) {
        // API 21 and up read the page with evaluateJavascript, 19 and 20 load through a redirect
        // stub, and older versions use the prompt bridge.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new JsonWebViewEngine(context, baseUrl);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return new RedirectWebViewEngine(context, baseUrl);
        } else {
            return new JsWebViewEngine(context, baseUrl);
        }
    }

}
