/*
 * Restyles a preference row by finding the standard android title and summary views inside it: the
 * title gets the given font and the md_preference_title colour, the summary only the given font. A
 * null view or a missing child is skipped, so rows without a summary are still styled.
 */
package com.telratro.mediadroid.preferences;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telratro.mediadroid.R;
import com.telratro.mediadroid.util.TypefaceUtils;

public class TextStyler {

    public static void applyDefaultStyle(View view) {
        applyFonts(view, "sans-serif-condensed", "sans-serif-light");
    }

    public static void applyFonts(View view, String titleFont, String summaryFont) {
        if (view == null) {
            return;
        }

        Context context = view.getContext();
        TextView titleView = view.findViewById(android.R.id.title);
        TextView summaryView = view.findViewById(android.R.id.summary);

        if (titleView != null) {
            final int color = context.getResources().getColor(R.color.md_preference_title);
            TypefaceUtils.setFont(titleView, titleFont);
            titleView.setTextColor(color);
        }

        if (summaryView != null) {
            TypefaceUtils.setFont(summaryView, summaryFont);
        }
    }
}
