/*
 * Platform checkbox preference that restyles its row after binding, applying TextStyler's default
 * fonts and title colour.
 */
package com.telratro.mediadroid.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CheckBoxPreference extends android.preference.CheckBoxPreference {

    public CheckBoxPreference(Context context) {
        super(context);
    }

    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onBindView(View view) {
        // super runs first so the title and summary views are filled before TextStyler restyles
        // them.
        super.onBindView(view);
        TextStyler.applyDefaultStyle(view);
    }
}
