/*
 * Category header that, below Lollipop, sets its title to the Roboto-Medium typeface loaded
 * through TypefaceHelper after each bind; on Lollipop and later the parent's styling is left as
 * is.
 */
package com.telratro.mediadroid.preferences;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.telratro.mediadroid.R;

public class PreferenceCategory extends android.support.v4.preference.PreferenceCategory {

    /**
     * Computed once when the class loads, since the SDK level cannot change while the app runs.
     */
    private static final boolean IS_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    public PreferenceCategory(Context context) {
        super(context);
    }

    public PreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        if (!IS_LOLLIPOP) {
            Typeface robotoMedium = com.afollestad.materialdialogs.util.TypefaceHelper.get(getContext(), "Roboto-Medium");
            // Looks up the app's own R.id.title, not android.R.id.title as TextStyler does.
            TextView titleView = view.findViewById(R.id.title);
            titleView.setTypeface(robotoMedium);
        }
    }
}
