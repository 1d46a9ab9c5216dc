/*
 * FeedbackHelper opens a chooser to compose a feedback email to a given address. The subject is
 * made of a contact string, the app label and, when it can be read, the version name.
 */
package com.telratro.mediadroid.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.telratro.mediadroid.R;

public class FeedbackHelper {
    public static void sendFeedbackEmail(Context context, String email) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);

        String contact = context.getString(R.string.contact);
        String appName = getAppName(context);
        String versionName = getAppVersion(context);

        // The parts are joined with single spaces. When the version lookup fails, the subject ends
        // after the app name.
        String subject = contact + " " + appName;
        if (versionName != null) {
            subject += " " + versionName;
        }

        // The rfc822 type narrows the chooser to apps that handle email messages.
        intent.setType("message/rfc822");
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);

        // The chooser has no title, and the context must be able to start activities.
        context.startActivity(Intent.createChooser(intent, null));
    }

    private static String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // This needs the manifest label to be a string resource, because labelRes is 0 for a
        // literal label.
        return context.getString(applicationInfo.labelRes);
    }

    private static String getAppVersion(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        final String packageName = context.getPackageName();

        String versionName = null;

        // Any failure leaves versionName null, which the caller treats as having no version.
        try {
            final PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (Exception ex) {
            // Ignore
        }

        return versionName;
    }
}
