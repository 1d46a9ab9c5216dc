/*
 * Resolves a channel page in three stages. A background task fetches the page and then the HTML of
 * its first iframe. A hidden WebView runs that HTML with a stub jwplayer whose setup hands its
 * JSON config to a JavaScript bridge. The file and streamer values from that config are built into
 * an RTMP URL with app, playpath, swfUrl, tcUrl and pageUrl parameters. The handler carries both a
 * 5-second timeout, which is this class as a Runnable, and the bridge's result back to its own
 * thread. onFinished destroys the WebView and cancels the task.
 */
package com.telratro.vihosts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telratro.vihosts.base.HostResolver;
import com.telratro.vihosts.http.HttpSession;
import com.telratro.vihosts.models.UrlBuilder;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.regex.RegexUtils;
import com.telratro.vihosts.parser.BackgroundTask;
import com.telratro.vihosts.parser.Strings;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class VerDirectoTvHost extends HostResolver implements Runnable {

    /**
     * Set by startTask; onFinished cancels it if it is still set.
     */
    private ResolveTask task;
    /**
     * Set in loadPlayerPage. onFinished and the bridge callback both destroy it and reset it to
     * null, and their null checks skip a view that is already gone.
     */
    private WebView webView;

    /**
     * Bound to the Looper of the thread that builds this object; the timeout and the bridge result
     * are posted to it.
     */
    private Handler handler = new Handler();

    @Override
    protected void onFinished() {
        super.onFinished();

        if (webView != null) {
            webView.destroy();
            webView = null;
        }

        if (task != null) {
            task.cancel(true);
        }
    }

    @Override
    protected void startTask(String url, String referer) {
        task = new ResolveTask(url, referer);
        // ResolveTask's doInBackground does both fetches, and onPostExecute passes the iframe HTML
        // to handleResult.
        task.execute(new Void[0]);
    }

    // Timeout: the player page never called its setup
    @Override
    public void run() {
        // Runs only if the delayed post from loadPlayerPage fires before JsBridge.a removes it.
        fail();
    }

    public static String getName() {
        return "VerDirectoTV";
    }

    public static boolean isValid(String url) {
        return RegexUtils.matches(VerDirectoTvPatterns.channelUrlPattern, url);
    }

    private String getPathAndQuery(String url) {
        Uri uri = Uri.parse(url);

        String path = uri.getPath();
        String query = uri.getQuery();

        return query == null ? path.substring(1) : path.substring(1) + "?" + query;
    }

    /**
     * The streamer URL serves as base URL and tcUrl, and through getPathAndQuery as app. The file
     * value becomes playpath. onJsonResult turns the builder into the final string with toString.
     */
    private UrlBuilder buildChannelInfo(String pageUrl, String host, String stream) {
        UrlBuilder urlBuilder = new UrlBuilder();

        String app = getPathAndQuery(host);

        urlBuilder.setBaseUrl(host);
        urlBuilder.setParam("app", app);
        urlBuilder.setParam("pageUrl", pageUrl);
        urlBuilder.setParam("playpath", stream);
        urlBuilder.setParam("swfUrl", "http://www.businessapp1.pw/jwplayer5/addplayer/jwplayer.flash.swf");
        urlBuilder.setParam("tcUrl", host);

        return urlBuilder;
    }

    /**
     * The config may give file or streamer as a string or as a JSON array. For an array only
     * element 0 is used, and an empty array makes getString throw. Any other type throws as well.
     */
    private String extractUrl(Object object) throws Exception {
        String value;

        if (object instanceof String) {
            value = (String) object;
        } else if (object instanceof JSONArray) {
            JSONArray array = (JSONArray) object;
            value = array.getString(0);
        } else {
            throw new Exception();
        }

        return value;
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected WebView createWebView(Context context) {
        // setWillNotDraw stops the view from drawing; the view serves to run the player page's
        // JavaScript.
        WebView webView = new WebView(context);
        WebSettings settings = webView.getSettings();

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        webView.setWillNotDraw(true);

        settings.setJavaScriptEnabled(true);
        // This is the same desktop Chrome user agent that the background session in fetchPlayerUrl
        // sends.
        settings.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/44.0.2403.125 Safari/537.36");

        return webView;
    }

    /**
     * Runs on the handler's thread after the bridge fires. Any failure is wrapped in a VideoResult
     * carrying the exception, so each call ends in exactly one deliverResult. Such a failure can
     * be bad JSON, a missing file or streamer key, or an unsupported value type.
     */
    protected void onJsonResult(String pageUrl, String json) {
        VideoResult result;

        try {
            JSONObject object = new JSONObject(json);

            Object file = object.get("file");
            Object streamer = object.get("streamer");

            String filePath = extractUrl(file);
            String fileHost = extractUrl(streamer);

            UrlBuilder urlBuilder = buildChannelInfo(pageUrl, fileHost, filePath);

            Video video = new Video();
            video.referer = pageUrl;
            video.url = urlBuilder.toString();

            result = VideoResult.fromVideo(video);
        } catch (Exception ex) {
            result = new VideoResult(ex);
        }

        deliverResult(result);
    }

    protected void loadPlayerPage(String pageUrl, String playerUrl) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            // Without an activity there is no context for the WebView, so a null result is
            // delivered and nothing is loaded.
            deliverResult((VideoResult) null);
            return;
        }

        // The random name is passed both to addJavascriptInterface and to injectScript, so the
        // stub calls the bridge under the name it was registered with.
        String interfaceName = Strings.randomAlphanumeric(15);

        webView = createWebView(activity);
        webView.addJavascriptInterface(new JsBridge(pageUrl), interfaceName);
        String data = injectScript(playerUrl, interfaceName);
        // Using pageUrl as the base URL resolves relative references in the player HTML against
        // the channel page. The 5-second timeout starts once loading is requested.
        webView.loadDataWithBaseURL(pageUrl, data, "text/html", null, null);
        handler.postDelayed(this, 5000L);
    }

    // Replaces jwplayer so that its setup config is handed to the bridge
    protected String injectScript(String data, String interfaceName) {
        // Puts the stub right after the first opening body tag, so it is defined before the body's
        // scripts call jwplayer(...).setup(...). $1 keeps the original tag and its attributes.
        // Without a lowercase "<body" tag, replaceFirst changes nothing and only the timeout can
        // end the wait.
        return data.replaceFirst("<(body.*?)>", String.format("<$1>" +
                        "<script type='text/javascript'>" +
                        "var jwplayer = function(x) { " +
                        "return { setup: function(j) { %s.a(JSON.stringify(j)); } }; " +
                        "}</script>",
                interfaceName
        ));
    }

    static class VerDirectoTvPatterns {
        public static final Pattern channelUrlPattern = Pattern.compile("http://tv\\.verdirectotv\\.org/channel\\.php.+");

        /**
         * Only the first iframe is followed. .+? takes the first src attribute after "<iframe" on
         * the same line.
         */
        public static final Pattern iframePattern = Pattern.compile("<iframe.+?src=\"(.+?)\"");
    }

    private class JsBridge {

        private String pageUrl;

        public JsBridge(String pageUrl) {
            this.pageUrl = pageUrl;
        }

        @JavascriptInterface
        public void a(final String json) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.destroy();
                        webView = null;
                    }

                    onJsonResult(pageUrl, json);
                }
            };

            handler.post(runnable);
            handler.removeCallbacks(VerDirectoTvHost.this);
        }
    }

    private class ResolveTask extends BackgroundTask {

        private String referer;
        private String url;

        @Override
        protected Object doInBackground(Object[] params) {
            return resolveInBackground((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        public ResolveTask(String url, String referer) {
            this.referer = referer;
            this.url = url;
        }

        /**
         * Any fetch failure becomes null, which handleResult treats as a failure.
         */
        protected String resolveInBackground(Void... params) {
            try {
                return fetchPlayerUrl(url, referer);
            } catch (Exception ex) {
                return null;
            }
        }

        protected void handleResult(String playerUrl) {
            // TextUtils.isEmpty covers both null from a failed fetch and an empty iframe body.
            if (TextUtils.isEmpty(playerUrl)) {
                VerDirectoTvHost.this.fail();
            } else {
                VerDirectoTvHost.this.loadPlayerPage(url, playerUrl);
            }
        }

        private String fetchPlayerUrl(String url, String referer) throws Exception {
            // A new session for each task, with the caller's referer put on it when one is given.
            HttpSession session = new HttpSession("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/44.0.2403.125 Safari/537.36");
            if (referer != null) {
                session.putParam("Referer", referer);
            }

            String html = session.getText(url);
            Matcher iframeMatcher = RegexUtils.findOrThrow(VerDirectoTvPatterns.iframePattern, html);

            // Returns the iframe's HTML, not its URL; loadPlayerPage receives this HTML as
            // playerUrl and loads it as data.
            return session.getText(iframeMatcher.group(1));
        }
    }
}
