/*
 * Cast HTTP service that serves content through a LocalHttpServer and shows a
 * LocalCastNotification; the shared lifecycle lives in BaseCastHttpService.
 */
package com.telratro.mediadroid.cast.services;

import com.telratro.mediadroid.cast.notification.CastNotification;
import com.telratro.mediadroid.cast.notification.LocalCastNotification;
import com.telratro.mediadroid.cast.services.interfaces.BaseCastHttpService;
import com.telratro.mediadroid.server.base.HttpServer;
import com.telratro.mediadroid.http.server.LocalHttpServer;

public class CastLocalService extends BaseCastHttpService {

    public CastLocalService() {
        super("CastLocalService");
    }

    @Override
    protected HttpServer createServer(String fileUrl) {
        return new LocalHttpServer(fileUrl, 0);
    }

    @Override
    protected boolean isServerRunning() {
        // Returns a constant false; the transcode and reader services don't override this and keep
        // the base class's answer.
        return false;
    }

    @Override
    protected CastNotification createNotificationFactory() {
        return new LocalCastNotification(this);
    }

}
