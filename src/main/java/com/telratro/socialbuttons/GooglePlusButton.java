/*
 * Profile button whose web intent opens the profile's posts page. Its app intent reuses that same
 * URL but is restricted to one package.
 */
package com.telratro.socialbuttons;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.telratro.socialbuttons.interfaces.IntentProfileButton;

public class GooglePlusButton extends IntentProfileButton {

    public GooglePlusButton(Context context) {
        this(context, null);
    }

    public GooglePlusButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GooglePlusButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.sb_gplus_button, null);
    }

    @Override
    protected Intent onCreateFallbackIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String format = "https://plus.google.com/%s/posts";
        // For example, profile "+Name" fills the %s and gives a path ending in /+Name/posts.
        String uri = String.format(format, getProfile());
        intent.setData(Uri.parse(uri));
        return intent;
    }

    @Override
    protected Intent onCreateIntent() {
        // Reuses the fallback URL and pins it to one package, so only that app can resolve it.
        // Without that app installed, the intent resolves to nothing.
        Intent intent = onCreateFallbackIntent();
        intent.setPackage("com.google.android.apps.plus");
        return intent;
    }
}
