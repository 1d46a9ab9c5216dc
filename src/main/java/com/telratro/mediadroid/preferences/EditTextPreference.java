/*
 * Material edit-text preference whose row gets TextStyler's default fonts and title colour each
 * time it is bound, after the parent has bound it.
 */
package com.telratro.mediadroid.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.afollestad.materialdialogs.prefs.MaterialEditTextPreference;

public class EditTextPreference extends MaterialEditTextPreference {

    public EditTextPreference(Context context) {
        super(context);
    }

    public EditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextStyler.applyDefaultStyle(view);
    }
}
