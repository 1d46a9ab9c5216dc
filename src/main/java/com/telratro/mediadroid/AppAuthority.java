package com.telratro.mediadroid;

import com.telratro.dl.DownloaderService;

/**
 * The app's settings that the library reads.
 */
public class AppAuthority {

    /**
     * The authority of the app's ContentProvider, as the manifest declares it.
     */
    public static String getAuthority() {
        return "pw.ioob.animedroid.provider";
    }

    /**
     * Where the update description lies; null turns the update check off.
     */
    public static String getUpdateUrl() {
        return "http://ioob.pw/animedroid/update.json";
    }

    /**
     * The service that runs the app's downloads.
     */
    public static Class<?> getService() {
        return DownloaderService.class;
    }

    public static class AdConfig {

        public static boolean isEnabled() {
            return true;
        }

        public static String getBannerId() {
            return "animedroid-banner";
        }

        public static String getInterstitialId() {
            return "animedroid-interstitial";
        }

        public static String getSplashInterstitialId() {
            return "animedroid-splash";
        }
    }
}
