/*
 * KeyEventHandler detects the menu key on devices whose build brand is LGE, ignoring case. Both
 * checks are identical, and neither reads the event.
 */
package com.telratro.mediadroid.util;

import android.os.Build;
import android.view.KeyEvent;

public class KeyEventHandler {
    public static boolean isLgeMenuKey(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_MENU && "LGE".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isLgeMenuKeyUp(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_MENU && "LGE".equalsIgnoreCase(Build.BRAND);
    }
}
