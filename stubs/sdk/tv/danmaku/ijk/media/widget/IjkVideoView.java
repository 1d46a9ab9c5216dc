/*
 * Fakes timing on the main-looper handler: a non-null URI cancels pending callbacks, rewinds and
 * posts the prepared callback, start schedules completion for the time left, and seekTo clamps the
 * position to 0..60000 ms and reschedules completion while playing. While playing, the position is
 * the stored one plus the uptime elapsed since start or the last seek. Options are only stored in
 * the map, and the controller and error listener are ignored.
 */
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.MediaController;

import java.util.LinkedHashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IOption;

/**
 * Stand-in for ijkplayer's video view (not served by any registry). It keeps the options, headers
 * and URI it is given and behaves as a player of a one-minute video: prepared just after a URI is
 * set, its position moving on while it plays, completed at the end. It decodes and draws nothing.
 */
public class IjkVideoView extends FrameLayout implements IOption, IMediaPlayer {

    private static final int DURATION = 60000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> options = new LinkedHashMap<>();
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private Uri uri;
    private boolean playing;
    private long position;
    private long startedAt;
    private int aspectRatio;

    private final Runnable prepared = new Runnable() {
        @Override
        public void run() {
            if (preparedListener != null) {
                preparedListener.onPrepared(IjkVideoView.this);
            }
        }
    };

    private final Runnable completed = new Runnable() {
        @Override
        public void run() {
            playing = false;
            position = DURATION;
            if (completionListener != null) {
                completionListener.onCompletion(IjkVideoView.this);
            }
        }
    };

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOption(int category, String name, String value) {
        options.put(name, value);
    }

    public void setMediaController(MediaController controller) {
    }

    public void setOpenSLESEnabled(boolean enabled) {
        setOption(4, "opensles", enabled ? "1" : "0");
    }

    public void setMediaCodecEnabled(boolean enabled) {
        setOption(4, "mediacodec", enabled ? "1" : "0");
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        // The stand-in never fails to play.
    }

    public void setVideoURI(Uri uri) {
        stopPlayback();
        this.uri = uri;
        if (uri != null) {
            handler.post(prepared);
        }
    }

    public void start() {
        if (uri != null && !playing) {
            playing = true;
            startedAt = SystemClock.uptimeMillis();
            handler.postDelayed(completed, DURATION - position);
        }
    }

    public void seekTo(int msec) {
        position = Math.max(0, Math.min(DURATION, msec));
        if (playing) {
            startedAt = SystemClock.uptimeMillis();
            handler.removeCallbacks(completed);
            handler.postDelayed(completed, DURATION - position);
        }
    }

    public int getCurrentPosition() {
        long now = playing ? position + SystemClock.uptimeMillis() - startedAt : position;
        return (int) Math.min(DURATION, now);
    }

    public int getDuration() {
        return uri == null ? -1 : DURATION;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stopPlayback() {
        handler.removeCallbacks(prepared);
        handler.removeCallbacks(completed);
        playing = false;
        position = 0;
    }

    public int toggleAspectRatio() {
        aspectRatio = (aspectRatio + 1) % 3;
        return aspectRatio;
    }
}
