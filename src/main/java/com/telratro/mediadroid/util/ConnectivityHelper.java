/*
 * ConnectivityHelper answers network questions: the device's first non-loopback IP address, and
 * whether the active network is connected or on mobile data. The network checks go through
 * getActiveNetworkInfo, which returns null when the app lacks ACCESS_NETWORK_STATE, and each
 * caller decides what null means.
 */
package com.telratro.mediadroid.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

public class ConnectivityHelper {
    /**
     * Interfaces and their addresses are scanned in enumeration order, and the first non-loopback
     * address whose text passes isIpAddress is returned. A plain Exception is thrown when none
     * passes.
     */
    public static String getLocalIpAddress() throws Exception {
        List<NetworkInterface> nets = Collections.list(NetworkInterface.getNetworkInterfaces());

        for (NetworkInterface iface : nets) {
            List<InetAddress> addresses = Collections.list(iface.getInetAddresses());
            for (InetAddress address : addresses) {
                if (!address.isLoopbackAddress()) {
                    // Upper-casing changes only addresses written with hex letters; the pattern
                    // check then decides whether they qualify.
                    String hostAddress = address.getHostAddress().toUpperCase();
                    if (isIpAddress(hostAddress)) {
                        return hostAddress;
                    }
                }
            }
        }
        throw new Exception();
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        // This is checked first because asking ConnectivityManager for network info without this
        // permission throws a SecurityException.
        int accessNetworkState = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE");
        if (accessNetworkState == PackageManager.PERMISSION_DENIED) {
            return null;
        }

        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }

    public static boolean isOnline(Context context) {
        NetworkInfo activeNetworkInfo = getActiveNetworkInfo(context);
        return activeNetworkInfo == null || activeNetworkInfo.isConnected();
    }

    public static boolean isIpAddress(final String value) {
        Matcher matcher = Patterns.IP_ADDRESS.matcher(value);
        return matcher.matches();
    }

    public static boolean isOnMobile(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Null info, a disconnected network or any non-mobile network type all give false.
        return info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
