/*
 * Supplies search suggestions from stored queries held by the app's content provider. runQuery
 * fetches matching queries with the query column aliased as _id. The adapter shows that column in
 * text1, and convertToString returns it as the chosen text.
 */
package pw.ioob.animedroid.adapters;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.widget.FilterQueryProvider;
import android.widget.TextView;

import pw.ioob.animedroid.Provider;

public class SuggestionAdapter extends SimpleCursorAdapter implements SimpleCursorAdapter.CursorToStringConverter, FilterQueryProvider {

    private static final String[] FROM_COLUMNS = {"_id"};

    private static final int[] TO_VIEW_IDS = {android.R.id.text1};

    private static final Uri QUERIES_URI = Provider.buildUri("queries");

    private Context context;

    public SuggestionAdapter(Context context) {
        super(context, android.R.layout.simple_dropdown_item_1line, null, FROM_COLUMNS, TO_VIEW_IDS, 0);

        setCursorToStringConverter(this);
        setFilterQueryProvider(this);
        this.context = context;
    }

    @Override
    public void setViewText(TextView v, String text) {
        super.setViewText(v, text);
        v.setTextColor(Color.WHITE);
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex("_id"));
    }

    @Override
    public Cursor runQuery(CharSequence constraint) {
        ContentResolver resolver = context.getContentResolver();

        String selection;
        String[] selectionArgs;
        // A null or empty constraint returns every stored query. Otherwise a LIKE prefix match
        // runs, so "ab" matches "abc". The constraint is passed as an argument rather than spliced
        // into the SQL.
        if (!TextUtils.isEmpty(constraint)) {
            // Prefix match on stored queries
            selection = "query LIKE ?";
            selectionArgs = new String[]{constraint + "%"};
        } else {
            selection = null;
            selectionArgs = null;
        }

        // CursorAdapter needs an _id column, so the query text is aliased to it and serves as the
        // id, the display column and the converted string at once.
        return resolver.query(QUERIES_URI, new String[]{"query AS _id"}, selection, selectionArgs, null);
    }
}
