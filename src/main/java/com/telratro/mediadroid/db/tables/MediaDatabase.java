/*
 * Registers the media-entry tables and the video-state table for the mediadroid.db database at
 * schema version 2, shared through a lazily created single instance.
 */
package com.telratro.mediadroid.db.tables;

import android.content.Context;

import com.telratro.mediadroid.database.DatabaseHelper;
import com.telratro.mediadroid.database.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

public class MediaDatabase extends DatabaseHelper {

    private static MediaDatabase instance = null;

    public MediaDatabase(Context context) {
        super(context, "mediadroid.db", 2);
    }

    @Override
    protected List<DatabaseTable> createTables() {
        List<DatabaseTable> tables = new ArrayList<DatabaseTable>();
        tables.add(new MediaTables(this));
        tables.add(new VideoStateTable(this));
        return tables;
    }

    /**
     * The first caller's Context creates the instance; later calls return it whatever context they
     * pass.
     */
    public static MediaDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new MediaDatabase(context);
        }
        return instance;
    }

}
