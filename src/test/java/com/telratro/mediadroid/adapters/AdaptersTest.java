/*
 * Checks list adapters by building views the way a ListView does, with and without a view to
 * reuse. In the action list there is one row per MediaAction, labelled with the action's name. In
 * the links list there is one card per link, titled with its file name or, when it has none,
 * "Option" plus its 1-based position.
 */
package com.telratro.mediadroid.adapters;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telratro.mediadroid.R;
import com.telratro.mediadroid.actions.interfaces.MediaAction;
import com.telratro.mediadroid.models.Episode;
import com.telratro.mediadroid.models.Link;
import com.telratro.mediadroid.models.MdEntry;
import com.telratro.mediadroid.models.MdObject;
import com.telratro.vihosts.models.Video;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pw.ioob.animedroid.adapters.LinksAdapter;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Builds a MediaAction with the given name string, a fixed platform icon and an onStart that
     * does nothing, so only the row text matters.
     */
    private static MediaAction action(final int name) {
        return new MediaAction() {
            @Override
            public int getIcon() {
                return android.R.drawable.ic_media_play;
            }

            @Override
            public int getName() {
                return name;
            }

            @Override
            protected void onStart(FragmentActivity activity, Video video, MdObject mediaObject) {
            }
        };
    }

    @Test
    public void anActionListShowsOneRowPerAction() {
        ActionListAdapter adapter = new ActionListAdapter(activity, Arrays.asList(action(R.string.ok), action(R.string.cast)));
        FrameLayout parent = new FrameLayout(activity);

        // Passing the first row as the view to reuse for position 1 expects the adapter to rebind
        // and return that same view.
        View first = adapter.getView(0, null, parent);
        View reused = adapter.getView(1, first, parent);

        assertEquals(2, adapter.getCount());
        assertEquals(first, reused);
        assertEquals("Cast", text(reused, android.R.id.text1));
    }

    @Test
    public void aLinkListShowsACardPerLinkNamedOrNumbered() {
        // The fragment is added without a view and committed at once, so it is attached before
        // LinksAdapter is given it.
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "host").commitNow();
        MdEntry show = new MdEntry();
        show.title = "Show";
        Episode episode = new Episode(show);
        Link named = new Link(episode);
        named.fileName = "Uptostream";
        // This link has no fileName, so as the second entry it is expected to be titled "Option
        // 2".
        Link unnamed = new Link(episode);
        LinksAdapter adapter = new LinksAdapter(fragment);
        adapter.setLinks(Arrays.asList(named, unnamed));
        FrameLayout parent = new FrameLayout(activity);

        View card = adapter.getView(0, null, parent);

        assertEquals(2, adapter.getCount());
        assertEquals("Uptostream", text(card, R.id.textTitle));
        // Card reuse is tested as well: the first card is handed back for position 1 and should be
        // retitled.
        assertEquals("Option 2", text(adapter.getView(1, card, parent), R.id.textTitle));
    }
}
