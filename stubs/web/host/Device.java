/*
 * Takes the first certificate from a static library array by reflection and installs both packages
 * in Robolectric's package manager signed with it.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.google.android.gms.common.GooglePlayServicesUtil;

import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the device's part for what the app asks of it: Google Play services and the Play Store
 * installed, signed with the certificate that play-services-basement checks for.
 */
public class Device {

    public static void installPlayServices(Context context) throws Exception {
        Object[] googleCertificates = ReflectionHelpers.getStaticField(
                Class.forName("com.google.android.gms.common.zzd$zzd"), "zzafK");
        byte[] certificate = ReflectionHelpers.callInstanceMethod(googleCertificates[0], "getBytes");
        for (String packageName : new String[] {GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_PACKAGE,
                GooglePlayServicesUtil.GOOGLE_PLAY_STORE_PACKAGE}) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            info.versionCode = GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            info.signatures = new Signature[] {new Signature(certificate)};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = packageName;
            shadowOf(context.getPackageManager()).installPackage(info);
        }
    }
}
