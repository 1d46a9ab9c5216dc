/*
 * Builds the notification shown while a cast HTTP service serves content: the app's icon as large
 * icon, the app's label as title, a subclass-supplied text and one stop action. Subclasses pick
 * the service that receives the stop intent and the text shown; buildNotification calls both hooks
 * each time it runs.
 */
package com.telratro.mediadroid.cast.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.telratro.mediadroid.R;

public abstract class CastNotification {

    private Context context;

    public CastNotification(Context context) {
        this.context = context;
    }

    /**
     * Decodes the application icon resource on every call; the bitmap is not cached.
     */
    private Bitmap createLargeIcon() {
        return BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon);
    }

    private CharSequence getAppLabel() {
        return getString(context.getApplicationInfo().labelRes);
    }

    private PendingIntent createStopPendingIntent() {
        Intent stopIntent = createStopIntent(context);
        // Uses request code 0 and is immutable. The system hands back an existing PendingIntent
        // when an equal intent with the same code is already registered.
        return PendingIntent.getService(context, 0, stopIntent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Must return an intent addressed to the service that should stop; it is wrapped in a service
     * PendingIntent for the stop action.
     */
    protected abstract Intent createStopIntent(Context context);

    protected abstract CharSequence getTitle(Context context);

    /**
     * Resolves through the stored context with getText, so styled string resources keep their
     * styling.
     */
    protected CharSequence getString(int id) {
        return context.getText(id);
    }

    public Notification buildNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        CharSequence stopCast = getString(R.string.stop);
        CharSequence title = getTitle(context);
        builder.setSmallIcon(R.drawable.stat_sys_wifi);
        builder.setLargeIcon(createLargeIcon());
        builder.setContentTitle(getAppLabel());
        builder.setContentText(title);
        // Pressing this action delivers the subclass's stop intent to its service.
        builder.addAction(R.drawable.abc_ic_clear_material, stopCast, createStopPendingIntent());
        return builder.build();
    }

}
