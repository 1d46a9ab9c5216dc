/*
 * Base player screen: it reads the entry, the video and a canResume flag from the launching
 * intent, builds the toolbar and controls, and leaves real playback to subclasses through the
 * abstract load, seek, position, duration, start and stop hooks. Each onResume calls loadVideo and
 * shows the progress bar. The subclass is expected to call onPlayerReady once loaded, which hides
 * the bar, applies the remembered position and starts playback. onPause stores or deletes the
 * resume position keyed by the video URL, then stops. The destroyed flag makes release run once
 * and survives instance state, so a recreated screen finishes in onStart.
 */
package com.telratro.mediadroid.activities.player;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LwToolbarActivity;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.telratro.mediadroid.R;
import com.telratro.mediadroid.db.tables.VideoStateTable;
import com.telratro.mediadroid.dialogs.MobileWarnDialog;
import com.telratro.mediadroid.dialogs.VideoResumeDialog;
import com.telratro.mediadroid.helpers.DownloadCanceller;
import com.telratro.mediadroid.ui.WindowUtils;
import com.telratro.mediadroid.models.MdObject;
import com.telratro.mediadroid.ui.visibility.BasePlayerController;
import com.telratro.vihosts.models.Video;

public abstract class MdPlayerActivity extends LwToolbarActivity
        implements VideoResumeDialog.ResumeListener {

    protected BasePlayerController controls;
    protected MdObject entry;
    protected Video video;
    protected View progressBar;
    /**
     * Position store shared with the resume dialog, keyed by video URL.
     */
    private VideoStateTable resumeStore;

    /**
     * Gates the resume dialog, onResumePosition and saving in onPause.
     */
    protected boolean canResume;
    /**
     * Set only by abortPlayback, so the next onPause deletes the stored position instead of saving
     * it.
     */
    protected boolean abandoned;
    /**
     * True once release has run; also written to the saved instance state so a recreated activity
     * finishes in onStart.
     */
    protected boolean destroyed;
    /**
     * Last known playback position, compared in the same unit as getDuration and the 1000
     * threshold.
     */
    protected long position;

    public MdPlayerActivity() {
        this.resumeStore = VideoStateTable.getInstance(this);
        this.canResume = true;
        this.abandoned = false;
        this.destroyed = false;
        this.position = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // Missing extra means resuming is allowed.
        this.canResume = intent.getBooleanExtra("canResume", true);
        this.entry = intent.getParcelableExtra("entry");
        this.video = intent.getParcelableExtra("video");

        // Only a fresh launch offers the resume dialog; a recreated activity takes destroyed from
        // the bundle and gets position back in onRestoreInstanceState.
        if (savedInstanceState != null) {
            this.destroyed = savedInstanceState.getBoolean("destroyed", false);
        } else {
            //Check for resumable playback.
            showResumeDialog();
        }

        //Configure views and controller
        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_player, menu);

        MenuItem itemDownload = menu.findItem(R.id.itemDownload);

        if (itemDownload != null) {
            // The download entry appears only for downloadable videos.
            itemDownload.setVisible(video.isDownloadable());
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            closeActivity();
        } else if (itemId == R.id.itemDownload) {
            new DownloadCanceller(this).start(video);
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A restored destroyed flag means the player was already released, so the screen closes
        // instead of reusing it.
        if (this.destroyed) {
            finish();
        } else {
            controls.hide();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume because onPause always stops playback.
        startLoading();
    }

    @Override
    protected void onPause() {
        super.onPause();

        controls.hide();

        //Store position before stopping the video.
        this.position = getPosition();

        // A position is kept only when resuming is allowed, the duration is at least 1000, and the
        // user did not abort. For example, a duration of 800 or an aborted video deletes the
        // entry.
        if (canResumePlayback() && !abandoned) {
            //Save current position.
            this.resumeStore.savePosition(video.url, this.position);
        } else {
            //Otherwise forget the stored position.
            this.resumeStore.deletePosition(video.url);
        }

        stopPlayback();
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key reads as 0 and is ignored, keeping the current position.
        long position = savedInstanceState.getLong("position");

        if (position > 0) {
            this.position = position;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("destroyed", this.destroyed);
        outState.putLong("position", this.position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        release();
    }

    @Override
    public void onResumePosition(long position) {
        // The position is stored even when no seek happens. With a duration of 0 because the video
        // has not loaded yet, the value 42000 is kept, and onPlayerReady calls this again to seek.
        if (this.canResume) {
            final long duration = getDuration();

            this.position = position;

            // Seek only for a real position in a video of at least 1000.
            if (duration >= 1000 && position > 0) {
                seekTo(position);
            }
        }
    }

    private void startLoading() {
        playVideo();

        this.progressBar.setVisibility(View.VISIBLE);
    }

    protected boolean canResumePlayback() {
        // Short videos, under 1000, are never remembered.
        return canResume && getDuration() >= 1000;
    }

    protected void abortPlayback() {
        // Marked before finishing so the onPause that follows forgets this video's position.
        this.abandoned = true;

        closeActivity();
    }

    protected void showPlaybackError() {
        // Display an error and close the activity.
        Toast.makeText(this, R.string.video_cannot_play, Toast.LENGTH_LONG).show();

        closeActivity();
    }

    protected void onPlayerReady() {
        progressBar.setVisibility(View.GONE);
        // Re-applies the remembered or restored position before playback starts.
        onResumePosition(position);
        startPlayback();
    }

    protected void releasePlayer() {
        // Controls are destroyed before playback stops; release guarantees this happens once.
        controls.destroy();
        stopPlayback();
    }

    protected void closeActivity() {
        finish();
    }

    protected void showResumeDialog() {
        if (canResume) {
            // Answers arrive through onResumePosition, since this activity is the listener.
            VideoResumeDialog.showIfResumable(this, video.url, this);
        }
    }

    protected void setupViews() {
        ActionBar supportActionBar = getSupportActionBar();

        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            // entry must be non-null here; its title labels the toolbar.
            supportActionBar.setTitle(entry.title);
        }

        // Subclasses rely on controls being set once super.setupViews returns.
        this.controls = createControls();
        this.progressBar = findViewById(R.id.progressBar);

        MobileWarnDialog.warnIfMeteredForVideo(this, video);
        WindowUtils.setFullscreen(getWindow(), false);
    }

    public final void release() {
        // Both onDestroy and callers reach this; the flag makes repeat calls do nothing.
        if (!destroyed) {
            releasePlayer();

            this.destroyed = true;
        }
    }

    public void playVideo() {
        loadVideo(video);
    }

    /**
     * Hooks a player implementation supplies; positions and durations share one unit with the 1000
     * checks above.
     */
    protected abstract BasePlayerController createControls();

    protected abstract void seekTo(long position);

    protected abstract void loadVideo(Video video);

    protected abstract long getPosition();

    protected abstract long getDuration();

    protected abstract void startPlayback();

    protected abstract void stopPlayback();

}
