package pw.ioob.animedroid;

import com.telratro.mediadroid.database.DatabaseHelper;

/**
 * The app's ContentProvider: its tables, such as the search history, under
 * content://<authority>/<table>.
 */
public class Provider extends com.telratro.mediadroid.providers.Provider {

    @Override
    protected DatabaseHelper createDbHelper() {
        return pw.ioob.animedroid.db.DatabaseHelper.getInstance(getContext());
    }
}
