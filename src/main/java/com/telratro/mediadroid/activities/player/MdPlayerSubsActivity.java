/*
 * Overlays subtitles on the player. It takes a path from the video or a locator, reads it from a
 * local file or over Volley, detects the text charset and parses a track. It then runs itself on a
 * Handler every 100 ms to show the entry under the current position. A menu item toggles the
 * overlay. onDestroy removes the callbacks and cancels requests tagged with this activity.
 */
package com.telratro.mediadroid.activities.player;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.telratro.mediadroid.R;
import com.telratro.mediadroid.subtitles.SubtitleLocator;
import com.telratro.mediadroid.subtitles.SubtitleParser;
import com.telratro.mediadroid.subtitles.model.SubtitleEntry;
import com.telratro.mediadroid.subtitles.model.SubtitleTrack;
import com.telratro.mediadroid.network.ByteArrayRequest;
import com.telratro.mediadroid.network.VolleyManager;
import com.telratro.mediadroid.util.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collection;

import org.mozilla.universalchardet.UniversalDetector;

public abstract class MdPlayerSubsActivity extends MdPlayerAdsActivity
    implements Response.Listener<byte[]>, Runnable {
    
    /**
     * Null means no subtitle was found; this hides the menu item and blocks toggling.
     */
    private String subtitlePath;
    private TextView subtitleView;
    private SubtitleTrack subtitles;
    /**
     * Subtitles start on whenever a track loads.
     */
    private boolean subtitlesEnabled;

    /**
     * Bound to the looper of the thread that constructs the activity, where run is posted.
     */
    private Handler handler;
    
    public MdPlayerSubsActivity() {
        super();
        this.subtitlesEnabled = true;
        this.handler = new Handler();
    }

    @Override
    public void onResponse(byte[] response) {
        parseSubtitles(response);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must follow super.onCreate, which sets video from the intent.
        this.subtitlePath = getSubtitlePath();
        loadSubtitle(subtitlePath);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.activity_player_subs, menu);

        MenuItem itemSubtitle = menu.findItem(R.id.itemSubtitle);
        // The title shows the current state, and supportInvalidateOptionsMenu refreshes it on
        // toggle.
        itemSubtitle.setTitle(subtitlesEnabled ? "ON" : "OFF");
        itemSubtitle.setVisible(hasSubtitles());

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.itemSubtitle) {
            setSubtitlesEnabled(!subtitlesEnabled);
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        // Callbacks and a subtitle request still running are removed before the player is
        // released, so run() stops calling isPlaying and getPosition for this activity.
        this.handler.removeCallbacks(this);
        // Matches the tag set in loadSubtitleRemote.
        VolleyManager.getRequestQueue().cancelAll(this);
        super.onDestroy();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        this.subtitleView = findViewById(R.id.textSubtitle);
    }

    public void parseSubtitles(byte[] buffer) {
        final UniversalDetector detector = new UniversalDetector(null);
        // The whole buffer is fed before dataEnd, and the detected charset may be null when
        // nothing is recognised; it is passed on as is.
        detector.handleData(buffer, 0, buffer.length);
        detector.dataEnd();

        this.subtitles = SubtitleParser.parse(buffer, detector.getDetectedCharset());

        // The display loop starts only when parsing gave a track.
        if (subtitles != null) {
            this.handler.post(this);
        }
    }

    @Override
    public void run() {
        // Reschedules itself every 100 ms while a track is loaded, until subtitles are turned off.
        // The text changes only while playing.
        if (subtitles != null && subtitlesEnabled) {
            if (isPlaying()) {
                updateSubtitle();
            }

            this.handler.postDelayed(this, 100);
        }
    }

    private void updateSubtitle() {
        // The entries are scanned in the map's value order on every tick.
        final Collection<SubtitleEntry> entries = subtitles.entries.values();
        final long position = getPosition();

        // Each non-matching entry clears the text, and the first match wins and stops. At position
        // 5000 with entries 1000–2000 and 4000–6000, the first clears and the second shows; an
        // empty track leaves the text untouched.
        for (SubtitleEntry s : entries) {
            if (position >= s.start.getMillis() && position <= s.end.getMillis()) {
                setSubtitleText(Html.fromHtml(s.text));
                break;
            } else {
                setSubtitleText(null);
            }
        }
    }

    /**
     * Null hides the line entirely instead of showing empty text.
     */
    protected void setSubtitleText(final CharSequence text) {
        if (text == null) {
            subtitleView.setVisibility(View.GONE);
        } else {
            this.subtitleView.setText(text);
            this.subtitleView.setVisibility(View.VISIBLE);
        }
    }

    private void loadSubtitleFile(String path) {
        final File subtitleFile = new File(path);
        // Any read or parse failure leaves subtitles null, so no display loop starts.
        try (FileInputStream is = new FileInputStream(subtitleFile)) {
            parseSubtitles(IoUtils.toByteArray(is));
        } catch (Exception ex) {
            // silently fail
        }
    }

    private void loadSubtitleRemote(String url) {
        SubtitleFetchTask request = new SubtitleFetchTask(url);
        // The tag lets onDestroy cancel this request.
        request.setTag(this);
        VolleyManager.getRequestQueue().add(request);
    }

    protected String getSubtitlePath() {
        String subtitlePath = video.subtitle;

        // fall back to looking up a subtitle for the video
        if (subtitlePath == null) {
            // Used only when the video carries no subtitle of its own.
            subtitlePath = SubtitleLocator.findSubtitle(video.url);
        }

        return subtitlePath;
    }

    protected boolean hasSubtitles() {
        return this.subtitlePath != null;
    }

    protected void loadSubtitle(String path) {
        if (path != null) {
            // A leading slash marks a local file path.
            if (path.startsWith("/")) {
                loadSubtitleFile(path);
            } else {
                // otherwise assume it's an URL
                loadSubtitleRemote(path);
            }
        }
    }

    public void setSubtitlesEnabled(boolean enabled) {
        if (hasSubtitles()) {
            subtitlesEnabled = enabled;

            supportInvalidateOptionsMenu();

            // One loop at most: turning them on starts it again, turning them off stops it and
            // hides the line.
            handler.removeCallbacks(this);
            if (enabled) {
                handler.post(this);
            } else {
                setSubtitleText(null);
            }
        }
    }

    protected abstract boolean isPlaying();

    /**
     * The outer activity receives the bytes; no error listener is given, so a failed download just
     * leaves subtitles unset.
     */
    private class SubtitleFetchTask extends ByteArrayRequest {

        public SubtitleFetchTask(String url) {
            super(url, MdPlayerSubsActivity.this, null);
        }

    }
    
}
