package pw.ioob.animedroid;

import android.app.Application;

import com.telratro.mediadroid.actions.ActionRegistry;
import com.telratro.mediadroid.cast.CastHelper;
import com.telratro.mediadroid.network.VolleyManager;
import com.telratro.mediadroid.util.AppLog;

/**
 * Sets up, at the app's start, what the screens rely on: the request queue, analytics, the cast
 * manager and the play actions.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        VolleyManager.initQueue(this);
        // No analytics property is configured for the app, so tracking stays off.
        AppLog.init(this, null);
        CastHelper.init(this);
        ActionRegistry.loadActions(this);
    }
}
