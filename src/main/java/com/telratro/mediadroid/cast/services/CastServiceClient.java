/*
 * Starts a cast service class, binds to it, hands it a video and reports the resulting stream URL
 * to a listener. Each startAndBind call makes its own connection; when that connection arrives,
 * sendVideo runs prepare, setVideo and getStreamUrl in that order and the binding is released
 * straight away, while the started service keeps running.
 */
package com.telratro.mediadroid.cast.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.telratro.vihosts.models.Video;

public class CastServiceClient {

    protected CastListener listener;

    private final Class<?> serviceClass;

    public CastServiceClient(Class<?> serviceClass) {
        this.serviceClass = serviceClass;
    }

    /**
     * A RemoteException from any of the three calls is swallowed; url is set only after
     * getStreamUrl succeeds, so the listener still fires but gets null on any failure.
     */
    protected void sendVideo(IBinder binder, Video video) {
        ICastHttpService service = ICastHttpService.Stub.asInterface(binder);
        String url = null;
        try {
            service.prepare();
            service.setVideo(video);
            url = service.getStreamUrl();
        } catch (RemoteException e) {
        }
        if (listener != null) {
            listener.onUrlReady(video, url);
        }
    }

    /**
     * Empty hook for subclasses, run when the system reports the service connection lost.
     */
    protected void onDisconnected(Video video) {
    }

    public void setListener(CastListener listener) {
        this.listener = listener;
    }

    public void startAndBind(Context context, Video video) {
        Intent intent = new Intent(context, serviceClass);
        VideoServiceConnection serviceConnection =
                new VideoServiceConnection(context, video);
        // startService comes before bindService so the service stays alive after the unbind that
        // follows the hand-over.
        context.startService(intent);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public static interface CastListener {

        public void onUrlReady(Video video, String url);

    }

    private class VideoServiceConnection implements ServiceConnection {

        private Context context;
        private Video video;

        public VideoServiceConnection(Context context, Video video) {
            this.context = context;
            this.video = video;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            sendVideo(service, video);
            // The binding is dropped right after the video is handed over; the service survives
            // because startAndBind also started it.
            context.unbindService(this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            onDisconnected(video);
        }

    }

}
