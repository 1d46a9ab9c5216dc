/*
 * Drives a hidden WebView through one page read. The constructor builds and configures the
 * WebView; setListener and then loadUrl start the read. Each finished page schedules onPageReady,
 * where subclasses fetch the HTML and call onContentReceived. That call reports once to the
 * listener and destroys the WebView, after which pending callbacks see isDestroyed and stop.
 */
package com.telratro.vihosts.webview.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public abstract class WebViewEngine {

    /**
     * Wait before onPageReady; at 0 the call still runs after onPageFinished returns.
     */
    private long delayMillis = 0;

    /**
     * Posts to the thread that built the engine, which must have a looper.
     */
    private Handler handler = new Handler();

    private WebView webView;

    /**
     * Also passed to the listener as baseUrl.
     */
    private String url;

    private Listener listener;

    public WebViewEngine(Context context, String baseUrl) {
        webView = new WebView(context);
        url = baseUrl;

        // Called from the constructor, so subclass overrides run before the subclass's own field
        // initialisers.
        configureWebView(webView);
    }

    protected void onPageReady(WebView webView, String url) {
    }

    protected void onContentReceived(String content) {
        if(listener != null) {
            listener.onPageResult(this, url, content);
        }

        // Destroyed after the listener returns, so the listener can still use the engine.
        destroy();
    }

    protected Map<String, String> buildHeaders(String referer) {
        Map<String, String> headers = new HashMap<String, String>();

        // A null or empty referer sends no Referer header.
        if(!TextUtils.isEmpty(referer)) {
            headers.put("Referer", referer);
        }

        return headers;
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void configureWebView(WebView webView) {
        WebChromeClient webChromeClient = new ChromeClient();
        WebViewClient webViewClient = new PageClient();

        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        // Nothing is drawn. JavaScript is enabled so that page scripts and the injected read can
        // run.
        webView.setWillNotDraw(true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setJavaScriptEnabled(true);
    }

    public void destroy() {
        // Calling again does nothing once webView is null.
        if(webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    public void loadUrl(String referer) {
        webView.loadUrl(url, buildHeaders(referer));
    }

    public String getUrl() {
        return url;
    }

    public WebView getWebView() {
        return webView;
    }

    public boolean isDestroyed() {
        return webView == null;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {

        void onPageResult(WebViewEngine engine, String baseUrl, String content);

    }

    // Silences every popup, dialog and file chooser the loaded page may request. A dialog is
    // answered at once, as if dismissed, so the page's script goes on
    private class ChromeClient extends WebChromeClient {

        @Override
        public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
            // Returns true without sending resultMsg, so no window is created.
            return true;
        }

        @Override
        public void onCloseWindow(WebView window) {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            result.cancel();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // A cancelled prompt returns null to the page.
            result.cancel();
            return true;
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            result.confirm();
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return true;
        }

    }

    private class PageClient extends WebViewClient {

        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);

            // May fire for several pages or redirects; each posts its own onPageReady, and only
            // those running before destroy act.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (!isDestroyed()) {
                        onPageReady(view, url);
                    }
                }

            }, delayMillis);
        }

    }

}
