package standin;

import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.junit.rules.ExternalResource;

/**
 * Runs the web stand-in as this JVM's HTTP and HTTPS proxy for the length of a test.
 */
public class WebStandInRule extends ExternalResource {

    private WebStandIn web;

    @Override
    protected void before() throws Throwable {
        web = new WebStandIn();
        web.start(0);
        web.startTunnels();
        web.useAsProxy();
    }

    /**
     * The next request the stand-in received, in the order they came.
     */
    public RecordedRequest takeRequest() throws InterruptedException {
        return web.takeRequest();
    }

    /**
     * Fails the requests whose address contains the text, as on a network that is down; null
     * fails none.
     */
    public void drop(String addressPart) {
        web.dropped = addressPart;
    }

    @Override
    protected void after() {
        try {
            web.shutdown();
        } catch (Exception ignored) {
        }
    }
}
