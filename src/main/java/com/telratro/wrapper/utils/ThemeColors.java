/*
 * Resolves the current theme's accent color, falling back to a fixed teal color resource when the
 * theme sets none.
 */
package com.telratro.wrapper.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;

import com.telratro.wrapper.R;

public class ThemeColors {

    private static final boolean hasLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    private static int getDefaultColor(Context context) {
        return context.getResources().getColor(R.color.material_deep_teal_500);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int getAccentColor(Context context) {
        Resources.Theme theme = context.getTheme();
        int defaultColor = getDefaultColor(context);
        // On Lollipop and later this is the platform's colorAccent attribute, and before that the
        // app's own. On older versions both requested entries are then the same attribute.
        int colorAttribute = hasLollipop ? android.R.attr.colorAccent : R.attr.colorAccent;
        TypedArray a = theme.obtainStyledAttributes(new int[]{
                colorAttribute,

                // Color used for accent and highlighting.
                R.attr.colorAccent,
        });
        // The app attribute at index 1 wins. If it is unset, index 0 is used, and if both are
        // unset, the default color.
        int color = a.getColor(1, a.getColor(0, defaultColor));
        // The array is recycled only after both reads, because values cannot be read after
        // recycling.
        a.recycle();
        return color;
    }

}
