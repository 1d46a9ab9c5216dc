package com.telratro.mediadroid.cast.services;

import com.telratro.mediadroid.cast.notification.CastNotification;
import com.telratro.mediadroid.cast.notification.ReaderCastNotification;
import com.telratro.mediadroid.cast.services.interfaces.BaseCastHttpService;
import com.telratro.mediadroid.server.base.HttpServer;
import com.telratro.mediadroid.http.server.ReaderHttpServer;

/**
 * This differs from the transcode service in its name, the server it creates and its notification.
 */
public class CastReaderService extends BaseCastHttpService {

    public CastReaderService() {
        super("CastReaderService");
    }

    @Override
    protected HttpServer createServer(String fileUrl) {
        return new ReaderHttpServer(fileUrl, 0);
    }

    @Override
    protected CastNotification createNotificationFactory() {
        return new ReaderCastNotification(this);
    }

}
