/*
 * Notification variant for locally served content: the stop action targets CastLocalService and
 * the text is the serving_local_content_cast string.
 */
package com.telratro.mediadroid.cast.notification;

import android.content.Context;
import android.content.Intent;

import com.telratro.mediadroid.R;
import com.telratro.mediadroid.cast.services.CastLocalService;

public class LocalCastNotification extends CastNotification {

    public LocalCastNotification(Context context) {
        super(context);
    }

    @Override
    protected Intent createStopIntent(Context context) {
        Intent intent = new Intent(context, CastLocalService.class);
        // The transcode and reader notifications use this same action string; only the target
        // service class differs between them.
        intent.setAction("com.telratro.mediadroid.cast.services.http.action.STOP");
        return intent;
    }

    @Override
    protected CharSequence getTitle(Context context) {
        return getString(R.string.serving_local_content_cast);
    }

}
