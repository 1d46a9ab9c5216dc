/*
 * Shows details for one entry as a screen of its own rather than as a pager page. The inherited
 * detail load starts directly in onCreate instead of waiting for a visibility hint. The instance
 * is retained across configuration changes, so loadState survives and onViewCreated can show the
 * info again.
 */
package pw.ioob.animedroid.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telratro.mediadroid.models.MdEntry;

import pw.ioob.animedroid.R;

public class DbInfoFragment extends AnimeInfoFragment {

    public static DbInfoFragment newInstance(MdEntry entry) {
        DbInfoFragment fragment = new DbInfoFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("entry", entry);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadTask.start();
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_db_info, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        getToolbarController().setTitle(entry.title);
    }

}
