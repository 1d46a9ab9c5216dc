/*
 * Keeps the transcode notification's text but sends the stop action to CastReaderService, with the
 * same STOP action string the other variants use.
 */
package com.telratro.mediadroid.cast.notification;

import android.content.Context;
import android.content.Intent;

import com.telratro.mediadroid.cast.services.CastReaderService;

public class ReaderCastNotification extends TranscodeCastNotification {

    public ReaderCastNotification(Context context) {
        super(context);
    }

    @Override
    protected Intent createStopIntent(Context context) {
        Intent intent = new Intent(context, CastReaderService.class);
        intent.setAction("com.telratro.mediadroid.cast.services.http.action.STOP");
        return intent;
    }

}
