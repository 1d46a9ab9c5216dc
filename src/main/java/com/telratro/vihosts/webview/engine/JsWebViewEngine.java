/*
 * Reads a page's HTML without evaluateJavascript. After each page is ready, a javascript: URL
 * calls prompt() with the random bridge name and the document's outerHTML. ContentBridge catches
 * that prompt and posts the HTML to onContentReceived. It replaces the chrome client that the base
 * class installs, so it repeats that client's handling of popups and dialogs.
 */
package com.telratro.vihosts.webview.engine;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.telratro.vihosts.parser.Strings;

public class JsWebViewEngine extends WebViewEngine {

    /**
     * Set in configureWebView, which the base constructor calls before this class's field
     * initialisers run; an initialiser here would reset it.
     */
    private String bridgeName;

    public JsWebViewEngine(Context context, String baseUrl) {
        super(context, baseUrl);
    }

    @Override
    protected void onPageReady(WebView webView, String url) {
        String script = "prompt('" + bridgeName + "', document.documentElement.outerHTML);";
        webView.loadUrl("javascript:" + script);
    }

    @Override
    protected void configureWebView(WebView webView) {
        super.configureWebView(webView);

        // Fifteen random letters, so a prompt the page raises on its own is not taken for the
        // result.
        bridgeName = Strings.randomAlphanumeric(15);
        webView.setWebChromeClient(new ContentBridge());
    }

    private class ContentBridge extends WebChromeClient {

        /**
         * Bound to the looper of the thread that builds the engine.
         */
        private Handler handler = new Handler();

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            if (bridgeName.equals(message)) {
                // Confirming releases the page's blocked prompt(); the HTML arrives as the default
                // value.
                result.confirm();

                // Delivery is posted rather than made inside the callback, and no post is made
                // once the engine is destroyed.
                if (!isDestroyed()) {
                    Runnable runnable = new ContentRunnable(defaultValue);
                    handler.post(runnable);
                }
            } else {
                // Any other prompt is cancelled, which returns null to the page.
                result.cancel();
            }
            return true;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
            // Returns true without using resultMsg, so no window opens.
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
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            result.confirm();
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return true;
        }

    }

    private class ContentRunnable implements Runnable {

        private String content;

        public ContentRunnable(String content) {
            this.content = content;
        }

        @Override
        public void run() {
            onContentReceived(content);
        }

    }

}
