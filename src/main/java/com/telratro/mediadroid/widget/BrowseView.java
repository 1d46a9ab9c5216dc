/*
 * Shows the subfolders of one current folder as a list of names. A tap or up moves to another
 * folder, and every move goes through setPath, which relists the new folder and then tells the
 * listener.
 */
package com.telratro.mediadroid.widget;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the folders in a folder; tapping one opens it. It starts at the external storage.
 */
public class BrowseView extends ListView implements AdapterView.OnItemClickListener {

    public interface OnPathChangeListener {
        void onPathChanged(File file);
    }

    /**
     * Holds names only; full paths are rebuilt from the current folder when an item is tapped.
     */
    private final ArrayAdapter<String> adapter;
    private File path;
    private OnPathChangeListener listener;

    public BrowseView(Context context) {
        super(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        setAdapter(adapter);
        setOnItemClickListener(this);
        // No listener is set yet, so this first path is reported to no one.
        setPath(Environment.getExternalStorageDirectory().getPath());
    }

    public String getPath() {
        return path.getPath();
    }

    public File getPathFile() {
        return path;
    }

    public void setPath(String path) {
        this.path = new File(path);
        List<String> folders = new ArrayList<>();
        // listFiles gives null when the path is not a readable folder, and the list is then left
        // empty.
        File[] files = this.path.listFiles();
        if (files != null) {
            for (File file : files) {
                // Files are left out, so only folders are listed.
                if (file.isDirectory()) {
                    folders.add(file.getName());
                }
            }
        }
        // Sorted ignoring case, so "b" comes between "A" and "C".
        Collections.sort(folders, String.CASE_INSENSITIVE_ORDER);
        adapter.clear();
        adapter.addAll(folders);
        // Called after the list is refilled, so the listener sees the new folder's contents.
        if (listener != null) {
            listener.onPathChanged(this.path);
        }
    }

    /**
     * Opens the parent folder; at the root nothing changes.
     */
    public void up() {
        File parent = path.getParentFile();
        if (parent != null) {
            setPath(parent.getPath());
        }
    }

    public void setOnPathChangeListener(OnPathChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped name is joined to the current folder, so "/sdcard" and "Movies" give
        // "/sdcard/Movies".
        setPath(new File(path, adapter.getItem(position)).getPath());
    }
}
