package com.telratro.mediadroid.cast.services;

import com.telratro.mediadroid.cast.notification.CastNotification;
import com.telratro.mediadroid.cast.notification.TranscodeCastNotification;
import com.telratro.mediadroid.cast.services.interfaces.BaseCastHttpService;
import com.telratro.mediadroid.server.base.HttpServer;
import com.telratro.mediadroid.http.server.TranscodeHttpServer;

/**
 * This is the base server variant: transcode server with the transcode notification.
 */
public class CastTranscodeService extends BaseCastHttpService {

    public CastTranscodeService() {
        super("CastTranscodeService");
    }

    @Override
    protected HttpServer createServer(String fileUrl) {
        return new TranscodeHttpServer(fileUrl, 0);
    }

    @Override
    protected CastNotification createNotificationFactory() {
        return new TranscodeCastNotification(this);
    }

}
