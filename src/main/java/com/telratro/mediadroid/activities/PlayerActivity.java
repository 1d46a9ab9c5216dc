/*
 * Plays video through the compat VideoView and supplies the base player activity's hooks from that
 * view. setupViews connects it to the MediaPlayerController from createControls. It also sends
 * completion, error and prepared events to abortPlayback, showPlaybackError and onPlayerReady.
 * loadVideo passes the video's header map together with its URI.
 */
package com.telratro.mediadroid.activities;

import android.media.MediaPlayer;
import android.os.Bundle;

import com.telratro.mediadroid.R;
import com.telratro.mediadroid.activities.player.MdPlayerSubsActivity;
import com.telratro.mediadroid.controllers.MediaPlayerController;
import com.telratro.mediadroid.ui.visibility.BasePlayerController;
import com.telratro.videoviewcompat.VideoView;
import com.telratro.vihosts.models.Video;

public class PlayerActivity
        extends MdPlayerSubsActivity
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    private VideoView videoView;

    @Override
    protected BasePlayerController createControls() {
        return new MediaPlayerController(this);
    }

    @Override
    protected void setupContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_player);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        abortPlayback();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        showPlaybackError();
        // Returning true reports the error as handled once showPlaybackError has run.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        onPlayerReady();
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        // The cast relies on createControls in this class returning a MediaPlayerController.
        MediaPlayerController controller = (MediaPlayerController) controls;

        videoView = findViewById(R.id.videoPlayer);
        videoView.setMediaController(controller);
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
        videoView.setVideoURI(video.getPlayableUri(), video.headers);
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
}
