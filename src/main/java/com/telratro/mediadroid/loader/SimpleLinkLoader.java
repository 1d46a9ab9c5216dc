/*
 * A link loader that needs no work: it delivers the link's subtitle as the result straight away,
 * synchronously, in the calling thread.
 */
package com.telratro.mediadroid.loader;

import android.support.v4.app.Fragment;

import com.telratro.mediadroid.loader.base.AbstractLinkLoader;
import com.telratro.mediadroid.models.Link;

public class SimpleLinkLoader extends AbstractLinkLoader {

    public SimpleLinkLoader(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void load(Link entry) {
        deliver(entry, entry.subtitle);
    }
}
