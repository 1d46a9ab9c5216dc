/*
 * ReceiverRegistry registers broadcast receivers and unregisters them without letting an exception
 * escape.
 */
package com.telratro.mediadroid.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

public class ReceiverRegistry {
    public static void registerReceiver(final Context context, final BroadcastReceiver receiver, final IntentFilter intentFilter) {
        context.registerReceiver(receiver, intentFilter);
    }

    public static void unregisterReceiver(final Context context, final BroadcastReceiver receiver) {
        try {
            // Exceptions, such as the one for unregistering a receiver that is not registered, are
            // logged and swallowed, so repeated unregister calls are harmless.
            context.unregisterReceiver(receiver);
        } catch (Exception ex) {
            Log.e("ReceiverUtils", "Failed to unregister the receiver", ex);
        }
    }
}
