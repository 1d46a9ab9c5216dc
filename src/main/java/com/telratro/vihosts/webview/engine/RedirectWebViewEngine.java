/*
 * Loads the target from a stub page placed at the referer's URL, whose script navigates to the
 * target, and drops the stub's own HTML.
 */
package com.telratro.vihosts.webview.engine;

import android.content.Context;

import com.telratro.vihosts.parser.Strings;

public class RedirectWebViewEngine extends JsonWebViewEngine {

    // Tags the redirect stub so its own content is not reported as the result
    private final String marker = Strings.randomAlphanumeric(15);

    public RedirectWebViewEngine(Context context, String baseUrl) {
        super(context, baseUrl);
    }

    @Override
    protected void onContentReceived(String content) {
        // The stub finishes loading too and is read like any page; its content holds the marker
        // and is skipped, while null still passes.
        if(content == null || !content.contains(marker)) {
            super.onContentReceived(content);
        }
    }

    @Override
    public void loadUrl(String referer) {
        String result = "<script>/*" + marker + "*/; window.location.href = '" + getUrl() + "';</script>";
        getWebView().loadDataWithBaseURL(referer, result, "text/html", "utf-8", null);
    }

}
