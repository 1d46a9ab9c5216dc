/*
 * Reports whether the device's primary ABI is a MIPS variant.
 */
package com.telratro.mediadroid.util;

import android.os.Build;

public class IjkPlayerHelper {
    public static boolean isMipsCpu() {
        return Build.CPU_ABI.startsWith("mips");
    }
}
