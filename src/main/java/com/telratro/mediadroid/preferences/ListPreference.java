/*
 * Material list preference that applies TextStyler's default fonts and title colour to its row
 * after each bind; only the attribute-set constructor is offered.
 */
package com.telratro.mediadroid.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.afollestad.materialdialogs.prefs.MaterialListPreference;

public class ListPreference extends MaterialListPreference {

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextStyler.applyDefaultStyle(view);
    }
}
