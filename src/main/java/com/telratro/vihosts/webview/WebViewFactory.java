package com.telratro.vihosts.webview;

import android.content.Context;
import android.os.Build;

import com.telratro.vihosts.webview.engine.JsWebViewEngine;
import com.telratro.vihosts.webview.engine.JsonWebViewEngine;
import com.telratro.vihosts.webview.engine.RedirectWebViewEngine;
import com.telratro.vihosts.webview.engine.WebViewEngine;

public class WebViewFactory {

    public static WebViewEngine createAndLoad(Context context, String baseUrl, String url, WebViewEngine.Listener listener) {
        WebViewEngine webView = createEngine(context, baseUrl);

        webView.setListener(listener);
        webView.loadUrl(url);

        return webView;
    }

    public static WebViewEngine createEngine(Context context, String baseUrl) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new JsonWebViewEngine(context, baseUrl);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return new RedirectWebViewEngine(context, baseUrl);
        } else {
            return new JsWebViewEngine(context, baseUrl);
        }
    }

}
