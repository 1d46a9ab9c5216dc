/*
 * Plays video through an IjkVideoView and supplies the base player activity's hooks (position,
 * duration, seek, start, stop and load) from that view. setupViews connects the view to the
 * controller made by createControls. It also sends completion, error and prepared events to
 * abortPlayback, showPlaybackError and onPlayerReady. The decoder mode starts from a stored
 * preference and can be switched from the options menu, which reloads the video. OpenSL ES output
 * is turned off through another preference.
 */
package com.telratro.mediadroid.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.telratro.mediadroid.R;
import com.telratro.mediadroid.activities.player.MdPlayerSubsActivity;
import com.telratro.mediadroid.controllers.IjkMediaController;
import com.telratro.mediadroid.ui.visibility.BasePlayerController;
import com.telratro.mediadroid.player.HeaderOptions;
import com.telratro.mediadroid.player.RtmpUrlParser;
import com.telratro.mediadroid.preferences.PrefsHelper;
import com.telratro.vihosts.models.Video;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.IjkVideoView;

public class IjkPlayerActivity
        extends MdPlayerSubsActivity
        implements IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnPreparedListener {

    private IjkVideoView videoView;
    /**
     * True for hardware (media codec) decoding; it is read once in onCreate and changed afterwards
     * only through setHwDecoder.
     */
    private boolean hwDecoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hwDecoder = !isHwDecodeDisabled();
    }

    @Override
    protected BasePlayerController createControls() {
        return new IjkMediaController(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.activity_ijk_player, menu);
        // The decoder item's title shows the current mode, so setHwDecoder has to invalidate the
        // menu for this title to refresh.
        menu.findItem(R.id.itemDecoder).setTitle(hwDecoder ? "H/W" : "S/W");
        return true;
    }

    @Override
    protected void setupContentView(Bundle savedInstanceState) {
        setContentView(R.layout.ijk_activity_player);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean results;

        int itemId = item.getItemId();
        // The hardware and software entries switch the decoder; any other item is left to the base
        // activity.
        if (itemId == R.id.itemHw) {
            setHwDecoder(true);
            results = true;
        } else if (itemId == R.id.itemSw) {
            setHwDecoder(false);
            results = true;
        } else {
            results = super.onOptionsItemSelected(item);
        }

        return results;
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        abortPlayback();
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Returning true reports the error as handled once showPlaybackError has run.
        showPlaybackError();
        return true;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        onPlayerReady();
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        // The cast holds because createControls in this class returns an IjkMediaController.
        IjkMediaController controller = (IjkMediaController) controls;

        videoView = findViewById(R.id.videoPlayer);
        videoView.setMediaController(controller);
        videoView.setOpenSLESEnabled(!isOpenSlDisabled());
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnPreparedListener(this);
    }

    @Override
    protected long getPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    protected long getDuration() {
        return videoView.getDuration();
    }

    @Override
    protected boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    protected void loadVideo(Video video) {
        Uri uri = video.getPlayableUri();
        uri = resolveUri(uri);

        HeaderOptions.applyVideoHeaders(videoView, video);
        // The decoder flag is applied before the URI is set, so each load, including the reload
        // started by setHwDecoder, opens with the current mode.
        videoView.setMediaCodecEnabled(hwDecoder);
        videoView.setVideoURI(uri);
    }

    @Override
    protected void seekTo(long position) {
        // The view seeks with an int of milliseconds, so the long position is narrowed here.
        videoView.seekTo((int) position);
    }

    @Override
    protected void startPlayback() {
        videoView.start();
    }

    @Override
    protected void stopPlayback() {
        videoView.stopPlayback();
        // Clearing the URI after stopping leaves the view without a source until loadVideo sets a
        // new one.
        videoView.setVideoURI(null);
    }

    private boolean isHwDecodeDisabled(){
        return PrefsHelper.getPrefs(this)
                .getBoolean(getString(R.string.prefDisableHw), false);
    }

    private boolean isOpenSlDisabled(){
        return PrefsHelper.getPrefs(this)
                .getBoolean(getString(R.string.prefDisableSl), false);
    }

    /**
     * Aplica la URI antes de reproducir.
     *
     * @param uri La URI del vídeo.
     * @return La URI con los parámetros que necesita Ijk player.
     */
    protected Uri resolveUri(Uri uri){
        String scheme = uri.getScheme();
        if (scheme != null && scheme.startsWith("rtmp"))
            uri = RtmpUrlParser.applyUri(videoView, uri);
        return uri;
    }

    public void setHwDecoder(boolean hwDecoder) {
        // Nothing happens when the mode is unchanged. Otherwise the current position is stored in
        // the inherited position field before playVideo reloads with the new decoder, and the menu
        // is rebuilt to update the decoder title.
        if (this.hwDecoder != hwDecoder){
            this.hwDecoder = hwDecoder;

            position = getPosition();
            playVideo();
            supportInvalidateOptionsMenu();
        }
    }

    public void toggleAspectRatio(){
        videoView.toggleAspectRatio();
    }
}
