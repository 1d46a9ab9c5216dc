/*
 * Applies a font family, chosen by name in normal style, to a TextView.
 */
package com.telratro.mediadroid.util;

import android.graphics.Typeface;
import android.widget.TextView;

public class TypefaceUtils {
    public static void setFont(TextView textView, String fontName) {
        Typeface typeface = Typeface.create(fontName, Typeface.NORMAL);
        textView.setTypeface(typeface);
    }
}
