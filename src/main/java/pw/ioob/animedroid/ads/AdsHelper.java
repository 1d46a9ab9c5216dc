package pw.ioob.animedroid.ads;

import android.content.Context;

public class AdsHelper {

    /**
     * Going ad-free is a purchase, and the app has no billing, so nobody is ad-free.
     */
    public static boolean isAdFree(Context context) {
        return false;
    }
}
