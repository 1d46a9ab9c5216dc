/*
 * Profile button that opens a page by its ID. It builds two view intents from the same profile
 * string: one with the app's own URI scheme and one with a web page URL.
 */
package com.telratro.socialbuttons;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.telratro.socialbuttons.interfaces.IntentProfileButton;

public class FacebookButton extends IntentProfileButton {

    public FacebookButton(Context context) {
        this(context, null);
    }

    public FacebookButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FacebookButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater) {
        // With a null root, the layout params on the layout's root element are not applied by this
        // inflate call.
        return inflater.inflate(R.layout.sb_facebook_button, null);
    }

    @Override
    protected Intent onCreateFallbackIntent() {
        String format = "https://facebook.com/pages/page/%s";
        // The profile fills the %s, so "12345" gives a path ending in /pages/page/12345. A null
        // profile becomes the text "null".
        String uri = String.format(format, getProfile());
        return buildIntent(uri);
    }

    @Override
    protected Intent onCreateIntent() {
        String format = "fb://page/%s";
        String uri = String.format(format, getProfile());
        return buildIntent(uri);
    }

    /**
     * No package is set, so any installed handler for the URI's scheme may respond.
     */
    private Intent buildIntent(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri parsed = Uri.parse(uri);
        intent.setData(parsed);
        return intent;
    }
}
