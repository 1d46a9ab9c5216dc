/*
 * MediaList turns the rows of a video query cursor into Media items, reading the duration, title
 * and a "path" column.
 */
package com.telratro.mediadroid.models;

import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

public class MediaList extends ArrayList<Media> {
    public static MediaList fromCursor(Cursor cursor) {
        // A null cursor yields an empty list rather than an error.
        MediaList mediaList = new MediaList();
        if (cursor != null) {
            int durationCol = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
            int dataCol = cursor.getColumnIndex("path");
            int titleCol = cursor.getColumnIndex(MediaStore.Video.Media.TITLE);

            // Rewinding before the first row makes the loop read every row, even if the cursor had
            // already been moved.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                Media media = new Media();
                // The column holds milliseconds; dividing gives seconds, so 125400 becomes 125.
                media.duration = cursor.getLong(durationCol) / 1000;
                media.title = cursor.getString(titleCol);
                media.subtitle = cursor.getString(dataCol);
                // The path is kept in subtitle, and its hash code serves as an id that stays the
                // same for the same path.
                media.id = String.valueOf((long) media.subtitle.hashCode());
                mediaList.add(media);
            }
        }
        return mediaList;
    }
}
