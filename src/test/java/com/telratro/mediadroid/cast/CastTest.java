/*
 * Tests casting with the cast route picked from the toolbar's menu before each test and casting
 * stopped after each test. host() builds a service and registers its binder, so the app's bind
 * call reaches it without a real service start. cast() picks the cast action and waits for the
 * cast manager's media, then returns the address the cast device would play. fetch() reads that
 * address directly, like the device would. One test checks that a remote video is relayed with its
 * referer and user agent. The other checks that a local file is served whole and by byte range,
 * and stops being served when the notification's action is used.
 */
package com.telratro.mediadroid.cast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.support.v7.widget.Toolbar;

import com.squareup.okhttp.mockwebserver.RecordedRequest;
import com.telratro.mediadroid.R;
import com.telratro.mediadroid.cast.services.CastLocalService;
import com.telratro.mediadroid.cast.services.CastReaderService;
import com.telratro.vihosts.http.HttpSession;
import com.telratro.vihosts.models.Video;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import pw.ioob.animedroid.AppScreens;
import standin.WebStandInRule;

@RunWith(RobolectricTestRunner.class)
public class CastTest {

    @Rule
    public WebStandInRule web = new WebStandInRule();

    private final Application application = RuntimeEnvironment.getApplication();
    private AppScreens app;

    @Before
    public void connectTheCastDevice() throws Exception {
        app = AppScreens.launch();
        Toolbar toolbar = (Toolbar) app.main.findViewById(R.id.toolbar);
        // performIdentifierAction returns true only when the menu handled the item, so this fails
        // if the route item is missing.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.media_route_menu_item, 0));
        assertTrue(CastHelper.isCasting());
    }

    @After
    public void disconnect() {
        CastHelper.stopCasting();
    }

    /**
     * Plays the host's part: the service the app starts and binds to.
     */
    private <T extends Service> ServiceController<T> host(Class<T> type) {
        // Only create() is run. onBind(null) gives the binder that Robolectric hands to any
        // bindService call for this component.
        ServiceController<T> service = Robolectric.buildService(type).create();
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, type), service.get().onBind(null));
        return service;
    }

    /**
     * Casts the video from the actions dialog and returns the address the cast device was sent.
     */
    private String cast(Video video) throws Exception {
        app.act(video, R.string.cast);
        // The cast manager's private media field is read by reflection, and the helper waits until
        // it is set before reading its content type and id.
        AppScreens.idleUntil(() -> ReflectionHelpers.getField(CastHelper.getCastManager(), "media") != null);
        Object media = ReflectionHelpers.getField(CastHelper.getCastManager(), "media");
        assertEquals("video/mp4", ReflectionHelpers.getField(media, "contentType"));
        return ReflectionHelpers.getField(media, "contentId");
    }

    /**
     * What the cast device reads: straight from this device, not through the proxy.
     */
    private static HttpURLConnection fetch(String url, String range) throws IOException {
        // NO_PROXY makes the connection skip any proxy configured in the JVM and go straight to
        // the address the app gave.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
        if (range != null) {
            connection.setRequestProperty("Range", range);
        }
        return connection;
    }

    private static byte[] read(HttpURLConnection connection) throws IOException {
        try (InputStream input = connection.getInputStream()) {
            // readAllBytes reads until end of stream, and the try block closes the stream
            // afterward.
            return input.readAllBytes();
        }
    }

    @Test
    public void aRemoteVideoIsRelayedWithItsHeadersToTheCastDevice() throws Exception {
        ServiceController<CastReaderService> service = host(CastReaderService.class);
        Video video = new Video();
        video.url = "http://animejoy.tv/media/naruto-1.mp4";
        // The referer is kept apart from the headers map, but the upstream request is expected to
        // carry it as Referer.
        video.referer = "http://animejoy.tv/ver/naruto-1";
        video.headers.put("User-Agent", "Cast agent");

        String url = cast(video);

        assertEquals(new ComponentName(application, CastReaderService.class),
                shadowOf(application).getNextStartedService().getComponent());
        // The address must be a numeric host, a port and /stream, and the URL is shown if the
        // match fails.
        assertTrue(url, url.matches("http://[0-9.]+:\\d+/stream"));
        byte[] relayed = read(fetch(url, null));
        RecordedRequest upstream;
        // Takes recorded upstream requests in order until the one for the media file, skipping any
        // others made first.
        do {
            upstream = web.takeRequest();
        } while (!upstream.getPath().endsWith("/media/naruto-1.mp4"));
        assertEquals("http://animejoy.tv/ver/naruto-1", upstream.getHeader("Referer"));
        assertEquals("Cast agent", upstream.getHeader("User-Agent"));
        // The relayed bytes must equal a direct fetch of the same URL.
        assertArrayEquals(new HttpSession().fetch(video.url).body().bytes(), relayed);
        service.destroy();
    }

    @Test
    public void aLocalFileIsServedWithRangesUntilStopped() throws Exception {
        ServiceController<CastLocalService> service = host(CastLocalService.class);
        File file = new File(application.getCacheDir(), "naruto-2.mp4");
        byte[] bytes = new byte[1000];
        // Byte i holds i modulo 256, so each position in a range has a known value, and byte 100
        // holds 100.
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        Files.write(file.toPath(), bytes);
        Video video = new Video();
        video.url = file.getPath();

        String url = cast(video);

        assertArrayEquals(bytes, read(fetch(url, null)));
        // The range 100-199 includes both ends, so it is 100 bytes. The expected answer is 206
        // with "bytes 100-199/1000", and copyOfRange's end of 200 is exclusive to match.
        HttpURLConnection part = fetch(url, "bytes=100-199");
        assertEquals(206, part.getResponseCode());
        assertEquals("bytes 100-199/1000", part.getHeaderField("Content-Range"));
        assertArrayEquals(java.util.Arrays.copyOfRange(bytes, 100, 200), read(part));
        // The last index of a 1000-byte file is 999, so a range starting at 1000 cannot be
        // satisfied and 416 is expected.
        assertEquals(416, fetch(url, "bytes=1000-").getResponseCode());

        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // Replays the intent saved in the first notification action's PendingIntent into
        // onStartCommand, as tapping that action would.
        service.withIntent(shadowOf(notification.actions[0].actionIntent).getSavedIntent()).startCommand(0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // After the stop, connecting is expected to fail with IOException. Getting any response
        // code means the file is still being served, and the test fails.
        try {
            fetch(url, null).getResponseCode();
            throw new AssertionError("Still served after stop");
        } catch (IOException expected) {
        }
    }
}
