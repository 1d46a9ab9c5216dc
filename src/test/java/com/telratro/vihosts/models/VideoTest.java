/*
 * Checks how Video picks its playable address from whichever of url, streamUrl, path or
 * playableUrl is set, how it classes itself as direct, stream or downloadable, and that a parcel
 * round trip keeps the stream URL, quality and headers.
 */
package com.telratro.vihosts.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Test
    public void findsThePlayableAddressWhicheverFieldAResolverFilled() {
        Video plain = new Video();
        plain.url = "http://host.test/v.mp4";
        assertEquals("http://host.test/v.mp4", plain.getPlayableUri().toString());
        assertTrue(plain.isDirect());
        assertFalse(plain.isStream());

        Video pageAndStream = new Video();
        pageAndStream.url = "http://host.test/embed/1";
        // With a page url and an rtmp streamUrl, the stream wins: the playable URI has the rtmp
        // scheme, and the video counts as a stream, neither direct nor downloadable.
        pageAndStream.streamUrl = "rtmp://cdn.test/live playpath=x";
        assertEquals("rtmp", pageAndStream.getPlayableUri().getScheme());
        assertTrue(pageAndStream.isStream());
        assertFalse(pageAndStream.isDirect());
        assertFalse(pageAndStream.isDownloadable());

        Video onlyPath = new Video();
        onlyPath.referer = "http://host.test/channel";
        // With only path and referer set, path alone gives the playable URI.
        onlyPath.path = "rtmp://cdn.test/live";
        assertEquals("rtmp://cdn.test/live", onlyPath.getPlayableUri().toString());

        Video relayed = new Video();
        relayed.url = "http://host.test/embed/1";
        // playableUrl takes precedence over the page url.
        relayed.playableUrl = "http://relay.test:8080/stream";
        assertEquals("http://relay.test:8080/stream", relayed.getPlayableUri().toString());

        Video local = new Video();
        // A file path without a scheme counts as direct but not downloadable.
        local.url = "/sdcard/Movies/a.mp4";
        assertTrue(local.isDirect());
        assertFalse(local.isDownloadable());

        Video empty = new Video();
        // With no field set there is no playable URI, and the video is neither direct nor a
        // stream.
        assertNull(empty.getPlayableUri());
        assertFalse(empty.isDirect());
        assertFalse(empty.isStream());
    }

    @Test
    public void travelsThroughAParcelWithItsHeaders() {
        Video video = new Video();
        video.url = "http://host.test/embed/1";
        video.streamUrl = "http://media.test/v.mp4";
        video.quality = "720p";
        video.headers.put("Referer", "http://host.test/");

        Parcel parcel = Parcel.obtain();
        video.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Video copy = Video.CREATOR.createFromParcel(parcel);

        // After the parcel, the stream URL still outranks the page url.
        assertEquals("http://media.test/v.mp4", copy.getPlayableUri().toString());
        assertEquals("720p", copy.quality);
        // headers.toString writes the name, a colon and space, the value and CRLF for the one
        // header.
        assertEquals("Referer: http://host.test/\r\n", copy.headers.toString());
    }
}
