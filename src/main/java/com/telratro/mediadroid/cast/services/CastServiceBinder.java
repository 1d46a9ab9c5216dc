/*
 * Binder handed to clients of a cast HTTP service, forwarding each ICastHttpService call to the
 * service's own methods. prepare stops any current stream, setVideo starts streaming the given
 * video, and stop stops the service itself.
 */
package com.telratro.mediadroid.cast.services;

import android.os.RemoteException;

import com.telratro.mediadroid.cast.services.interfaces.BaseCastHttpService;
import com.telratro.vihosts.models.Video;

import java.lang.ref.WeakReference;

public class CastServiceBinder extends ICastHttpService.Stub {

    /**
     * Held weakly so the binder does not keep the service object alive; once the service is
     * collected, get returns null.
     */
    private WeakReference<BaseCastHttpService> service;

    public CastServiceBinder(BaseCastHttpService service) {
        this.service = new WeakReference<>(service);
    }

    @Override
    public void prepare() throws RemoteException {
        getService().stopStreaming();
    }

    @Override
    public String getLocalUrl() throws RemoteException {
        return getService().getHostAddress();
    }

    @Override
    public int getPort() throws RemoteException {
        return getService().getPort();
    }

    @Override
    public String getStreamUrl() throws RemoteException {
        return getService().getStreamUrl();
    }

    @Override
    public void setVideo(Video video) throws RemoteException {
        getService().startStreaming(video);
    }

    @Override
    public void stop() throws RemoteException {
        getService().stopService();
    }

    private BaseCastHttpService getService() {
        return service.get();
    }

}
