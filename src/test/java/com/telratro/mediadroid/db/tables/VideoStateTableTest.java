/*
 * Stores playback positions keyed by URL in the app's table: an unknown URL reads 0, a second save
 * replaces the first, and a delete clears only its own URL.
 */
package com.telratro.mediadroid.db.tables;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoStateTableTest {

    @Test
    public void keepsReadsBackAndForgetsAPosition() {
        VideoStateTable table = VideoStateTable.getInstance(RuntimeEnvironment.getApplication());
        String url = "http://videos.test/a.mp4";

        assertEquals(0, table.getPosition(url));
        table.savePosition(url, 1500);
        table.savePosition("http://videos.test/b.mp4", 700);
        // This replaces 1500, so the read gives 4200, while b.mp4 keeps its own 700.
        table.savePosition(url, 4200);
        assertEquals(4200, table.getPosition(url));
        assertEquals(700, table.getPosition("http://videos.test/b.mp4"));

        table.deletePosition(url);
        assertEquals(0, table.getPosition(url));
        assertEquals(700, table.getPosition("http://videos.test/b.mp4"));
    }
}
