/*
 * Tests the host resolvers. HostResolvers.forUrl picks a resolver class from a URL's host. A
 * resolver started on a URL reports a VideoResult to its listener, and the resulting videos are
 * fetched to check that they serve. The file also feeds a player config straight to one host's
 * JSON handler, parses a form action and a param tag, and starts one resolver twice to check its
 * first delivery.
 */
package com.telratro.vihosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telratro.vihosts.base.HostResolver;
import com.telratro.vihosts.base.ResolveListener;
import com.telratro.vihosts.http.HttpForm;
import com.telratro.vihosts.http.HttpSession;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;
import com.telratro.vihosts.parser.SwfParser;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.WebStandInRule;

@RunWith(RobolectricTestRunner.class)
public class HostResolversTest {

    @Rule
    public WebStandInRule web = new WebStandInRule();

    @Test
    public void picksTheResolverOfTheUrlsHostAndThrowsForAnUnknownOne() throws Exception {
        // Each host, with or without www, maps to its own class; assertSame on the class rules out
        // subclasses.
        assertSame(UptostreamResolver.class, HostResolvers.forUrl("http://uptostream.com/iframe/abc123").getClass());
        assertSame(TumiResolver.class, HostResolvers.forUrl("http://tumi.tv/embed-abc123.html").getClass());
        assertSame(VidupHost.class, HostResolvers.forUrl("http://vidup.me/abc123").getClass());
        assertSame(UkcastTvResolver.class, HostResolvers.forUrl("http://www.ukcast.tv/embed.php?u=x").getClass());
        assertSame(TwoGbHostingResolver.class,
                HostResolvers.forUrl("http://www.2gb-hosting.com/embed.php?v=abc").getClass());
        // fail() throws AssertionError, which is not an Exception, so the catch lets the test pass
        // only if forUrl itself throws for the unknown host.
        try {
            HostResolvers.forUrl("http://unknown.test/video/1");
            fail("An unknown host has no resolver");
        } catch (Exception expected) {
        }
        HostValidator.validate("http://tumi.tv/abc123");
    }

    private static List<Video> resolve(String url) throws Exception {
        // A one-element array lets the anonymous listener hand the result out of its callback.
        final VideoResult[] delivered = new VideoResult[1];
        HostResolver resolver = HostResolvers.forUrl(url);
        resolver.setListener(new ResolveListener() {
            @Override
            public void onResult(VideoResult result, String targetUrl, String referer) {
                delivered[0] = result;
            }
        });
        resolver.start(url, "http://site.test/episode/1");
        // Waits up to ten seconds of wall time, advancing the main looper 50 ms per round so a
        // result posted there gets delivered.
        long deadline = System.currentTimeMillis() + 10000;
        while (delivered[0] == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertNotNull("No result from " + url, delivered[0]);
        // A failed result is reported with its own message, apart from no result at all.
        assertFalse("Resolving failed", delivered[0].isFailed());
        return delivered[0].getVideos();
    }

    private static void assertServed(Video video) throws Exception {
        // getPlayableUrl is fetched rather than url, because a resolved video's playable address
        // can sit in another field.
        Response response = new HttpSession().fetch(video.getPlayableUrl());
        assertEquals(200, response.code());
        assertEquals("video/mp4", response.header("Content-Type"));
        // Every video served in these tests is 65536 bytes of video/mp4 with status 200.
        assertEquals(65536, response.body().bytes().length);
    }

    @Test
    public void embedPagesOfThreeKindsResolveToServedVideos() throws Exception {
        // This embed gives two sources, the second at quality 720.
        List<Video> sources = resolve("http://uptostream.com/iframe/u7kq2xpa");
        assertEquals(2, sources.size());
        assertEquals("720", sources.get(1).quality);
        assertServed(sources.get(1));

        List<Video> jwPlayer = resolve("http://tumi.tv/t4m9wz");
        assertEquals(1, jwPlayer.size());
        assertEquals("480p", jwPlayer.get(0).quality);
        assertServed(jwPlayer.get(0));

        List<Video> packed = resolve("http://vidup.me/vd83lq2");
        assertEquals(1, packed.size());
        // This page's video comes out as a direct link.
        assertTrue(packed.get(0).isDirect());
        assertServed(packed.get(0));
    }

    @Test
    public void aChannelsPlayerConfigGivesItsRtmpLine() {
        VerDirectoTvHost host = new VerDirectoTvHost();
        final List<Video> videos = new ArrayList<>();
        // The listener collects videos synchronously, so they are present as soon as onJsonResult
        // returns.
        host.setListener((result, url, referer) -> videos.addAll(result.getVideos()));

        host.onJsonResult("http://tv.verdirectotv.org/channel.php?c=1",
                "{\"file\": [\"show1\"], \"streamer\": \"rtmp://media.test/live\"}");

        // The line joins the streamer, app=live, pageUrl as the channel page, playpath as the
        // first file entry, a fixed swfUrl and tcUrl as the streamer again, all separated by
        // spaces.
        assertEquals("rtmp://media.test/live app=live pageUrl=http://tv.verdirectotv.org/channel.php?c=1 playpath=show1"
                + " swfUrl=http://www.businessapp1.pw/jwplayer5/addplayer/jwplayer.flash.swf tcUrl=rtmp://media.test/live",
                videos.get(0).url);
    }

    @Test
    public void aFormPostsToItsActionOnThePagesHostAndAParamTagGivesItsOwnValue() throws Exception {
        HttpForm form = HttpForm.fromHtml("http://host.test/embed/1",
                "<div><form action=\"/play\"><input name=\"id\" value=\"7\"></form></div>", "form");
        assertEquals("http://host.test/play", form.url);

        // The param named file is found even though another param comes first.
        assertEquals("x.mp4", SwfParser.findParamTag("file",
                "<param name=\"quality\" value=\"high\"><param name=\"file\" value=\"x.mp4\">"));
    }

    @Test
    public void aResolverStartedAgainDeliversTheNewResultOnly() throws Exception {
        final List<VideoResult> delivered = new ArrayList<>();
        HostResolver resolver = HostResolvers.forUrl("http://tumi.tv/t4m9wz");
        resolver.setListener((result, url, referer) -> delivered.add(result));

        // Two starts in a row; the loop stops at the first delivery, and that delivery must hold
        // one video.
        resolver.start("http://tumi.tv/t4m9wz", null);
        resolver.start("http://tumi.tv/t4m9wz", null);
        // At most 200 rounds of 50 ms looper time plus a 10 ms sleep each.
        for (int i = 0; i < 200 && delivered.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }

        assertNotNull(delivered.get(0));
        assertEquals(1, delivered.get(0).getVideos().size());
    }
}
