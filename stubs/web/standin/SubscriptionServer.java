/*
 * Answers POSTs to /api/public/subscribe with JSON success, true only for a new address containing
 * @; unreadable bodies, or bodies lacking address or packageName, get 400.
 */
package standin;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The subscription server: it keeps the addresses it is sent, one subscription each, and answers
 * whether the subscription was taken.
 */
class SubscriptionServer {

    static final String HOST = "subscribe.example";

    private final Set<String> addresses = new HashSet<>();

    static void register(WebStandIn standIn) {
        standIn.addSite(HOST, new SubscriptionServer()::serve);
    }

    private synchronized MockResponse serve(HttpUrl url, RecordedRequest request) throws Exception {
        if (!url.encodedPath().equals("/api/public/subscribe") || !"POST".equals(request.getMethod())) {
            return WebStandIn.notFound();
        }
        String address;
        try {
            JSONObject body = new JSONObject(request.getBody().readUtf8());
            address = body.getString("address");
            body.getString("packageName");
        } catch (JSONException e) {
            return answer(400, false);
        }
        return answer(200, address.contains("@") && addresses.add(address));
    }

    private static MockResponse answer(int code, boolean success) throws JSONException {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
                .setBody(new JSONObject().put("success", success).toString());
    }
}
