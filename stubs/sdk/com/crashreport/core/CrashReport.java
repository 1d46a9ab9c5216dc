package com.crashreport.core;

import android.util.Log;

/**
 * Stand-in for the crash reporting SDK (not served by any registry): it writes the exception to
 * the log instead of sending it.
 */
public class CrashReport {

    public static void logException(Exception exception) {
        Log.e("CrashReport", "Reported exception", exception);
    }
}
