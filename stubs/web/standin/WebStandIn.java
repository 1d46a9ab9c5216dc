package standin;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;
import com.squareup.okhttp.mockwebserver.SocketPolicy;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.Security;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okio.Buffer;

import org.json.JSONObject;

/**
 * Stand-in for the web the app talks to: the catalogue sites, the video hosts and their media. It
 * is one server that the app's JVM uses as its HTTP proxy (http.proxyHost/http.proxyPort), so the
 * code keeps its real URLs; a second one takes the HTTPS proxy's tunnels (https.proxyHost/
 * https.proxyPort) and ends them with the stand-in's own certificate, which only a JVM that uses
 * the stand-in trusts. Every page is rendered per request from catalogue.json.
 */
public class WebStandIn extends Dispatcher {

    /**
     * Renders what one host serves.
     */
    interface Site {
        MockResponse serve(HttpUrl url, RecordedRequest request) throws Exception;
    }

    private static SSLContext tls;

    private final MockWebServer server = new MockWebServer();
    private final MockWebServer tunnels = new MockWebServer();
    private final Map<String, Site> sites = new HashMap<>();
    final JSONObject catalogue;

    /**
     * While set, a request whose address contains it is answered by dropping the connection, as on
     * a network that is down.
     */
    volatile String dropped;

    public WebStandIn() throws Exception {
        try (InputStream input = WebStandIn.class.getResourceAsStream("catalogue.json")) {
            catalogue = new JSONObject(new Scanner(input, "UTF-8").useDelimiter("\\A").next());
        }
        VideoHostPages.register(this);
        SitePages.register(this);
        UpdateServer.register(this);
        SubscriptionServer.register(this);
    }

    void addSite(String host, Site site) {
        sites.put(host, site);
    }

    public void start(int port) throws Exception {
        server.setDispatcher(this);
        server.start(port);
    }

    /**
     * Starts the HTTPS proxy. It runs inside Robolectric's sandbox only: outside it, MockWebServer
     * takes the Android classes on the class path for a device's and fails on TLS.
     */
    public void startTunnels() throws Exception {
        tunnels.useHttps(tls().getSocketFactory(), true);
        tunnels.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        tunnels.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return "CONNECT".equals(request.getMethod()) ? peek() : WebStandIn.this.dispatch(request);
            }

            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        tunnels.start();
    }

    /**
     * The stand-in's key and certificate, one for the JVM, for the hosts it serves over HTTPS, made
     * by the JDK's keytool.
     */
    private static synchronized SSLContext tls() throws Exception {
        if (tls == null) {
            char[] password = "stand-in".toCharArray();
            File keys = File.createTempFile("stand-in-keys", ".p12");
            keys.delete();
            keys.deleteOnExit();
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", "stand-in", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=" + SubscriptionServer.HOST, "-ext", "SAN=dns:" + SubscriptionServer.HOST,
                    "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", "stand-in")
                    .redirectErrorStream(true).start();
            keytool.getInputStream().readAllBytes();
            keytool.waitFor();
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keys)) {
                store.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(store, password);

            // This JVM trusts the certificate, through the JDK's trust manager, which reads the
            // trust store (Robolectric's Conscrypt reads none), before any TLS context is made.
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, null);
            trusted.setCertificateEntry("stand-in", store.getCertificate("stand-in"));
            File trustStore = File.createTempFile("stand-in-trust", ".p12");
            trustStore.deleteOnExit();
            try (OutputStream out = new FileOutputStream(trustStore)) {
                trusted.store(out, password);
            }
            System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "stand-in");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            Security.setProperty("ssl.TrustManagerFactory.algorithm", "SunX509");

            tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
        }
        return tls;
    }

    /**
     * Points this JVM's HTTP and HTTPS proxy settings at the stand-in.
     */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        System.setProperty("https.proxyHost", tunnels.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(tunnels.getPort()));
    }

    /**
     * The next request the stand-in received, in the order they came.
     */
    RecordedRequest takeRequest() throws InterruptedException {
        return server.takeRequest();
    }

    public void shutdown() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        server.shutdown();
        tunnels.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if (dropped != null && request.getPath().contains(dropped)) {
            return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
        }
        String target = request.getPath();
        HttpUrl url = HttpUrl.parse(target.startsWith("/") ? "http://" + request.getHeader("Host") + target : target);
        Site site = url == null ? null : sites.get(url.host().replaceFirst("^www\\.", ""));
        try {
            if (site != null) {
                return site.serve(url, request);
            }
        } catch (Exception ex) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(ex));
        }
        return notFound();
    }

    static MockResponse notFound() {
        return new MockResponse().setResponseCode(404).setBody("Not found");
    }

    static MockResponse html(String body) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(body);
    }

    /**
     * Generated video bytes, the name repeated to the given size, sent at 160 KB/s; a "Range:
     * bytes=N-" request gets the rest of the file from byte N.
     */
    static MockResponse media(RecordedRequest request, String name, int size) throws Exception {
        Buffer body = new Buffer();
        byte[] pattern = (name + "\n").getBytes();
        for (int i = 0; i < size; i++) {
            body.writeByte(pattern[i % pattern.length]);
        }
        MockResponse response = new MockResponse().setHeader("Content-Type", "video/mp4").setHeader("Accept-Ranges", "bytes")
                .throttleBody(16 * 1024, 100, TimeUnit.MILLISECONDS);
        Matcher range = Pattern.compile("bytes=(\\d+)-").matcher(String.valueOf(request.getHeader("Range")));
        if (range.matches()) {
            long start = Long.parseLong(range.group(1));
            if (start >= size) {
                return new MockResponse().setResponseCode(416);
            }
            body.skip(start);
            response.setResponseCode(206).setHeader("Content-Range", "bytes " + start + "-" + (size - 1) + "/" + size);
        }
        return response.setBody(body);
    }

    /**
     * A poster: a small picture in one colour taken from the name.
     */
    static MockResponse picture(String name) throws Exception {
        BufferedImage image = new BufferedImage(120, 170, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f)));
        graphics.fillRect(0, 0, 120, 170);
        graphics.dispose();
        Buffer body = new Buffer();
        ImageIO.write(image, "jpg", body.outputStream());
        return new MockResponse().setHeader("Content-Type", "image/jpeg").setBody(body);
    }

    /**
     * Serves as the proxy on the given port (8118 when none) until stopped.
     */
    public static void main(String[] args) throws Exception {
        WebStandIn standIn = new WebStandIn();
        standIn.start(args.length > 0 ? Integer.parseInt(args[0]) : 8118);
        System.out.println("Web stand-in: set http.proxyHost=" + standIn.server.getHostName()
                + " http.proxyPort=" + standIn.server.getPort());
    }
}
