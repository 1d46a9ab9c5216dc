/*
 * Notification variant whose stop action targets CastTranscodeService and whose text is the
 * serving_content_cast string; ReaderCastNotification extends it and keeps this text.
 */
package com.telratro.mediadroid.cast.notification;

import android.content.Context;
import android.content.Intent;

import com.telratro.mediadroid.R;
import com.telratro.mediadroid.cast.services.CastTranscodeService;

public class TranscodeCastNotification extends CastNotification {

    public TranscodeCastNotification(Context context) {
        super(context);
    }

    @Override
    protected Intent createStopIntent(Context context) {
        // Only the target class sets this variant apart; the action string is the one shared by
        // every notification variant.
        Intent intent = new Intent(context, CastTranscodeService.class);
        intent.setAction("com.telratro.mediadroid.cast.services.http.action.STOP");
        return intent;
    }

    @Override
    protected CharSequence getTitle(Context context) {
        return getString(R.string.serving_content_cast);
    }

}
