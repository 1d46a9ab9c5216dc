/*
 * Builds the settings screen from three preference XML resources and reacts to the entries that
 * need more than a stored value. Clicking the download folder entry opens a folder browser seeded
 * with the current folder, and this fragment, as its listener, saves the chosen path. The captions
 * entry launches the cast captions settings activity, and onResume refreshes that entry's summary
 * when a cast manager exists. The app category title is set to the app label followed by its
 * version name.
 */
package com.telratro.mediadroid.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LwPreferenceFragment;
import android.view.View;

import com.google.android.libraries.cast.companionlibrary.cast.BaseCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.tracks.CaptionsPreferenceActivity;
import com.telratro.mediadroid.R;
import com.telratro.mediadroid.cast.CastHelper;
import com.telratro.mediadroid.dialogs.BrowseDialog;
import com.telratro.mediadroid.preferences.PrefsHelper;

import java.io.File;

@SuppressWarnings("deprecation")
public class PreferencesFragment extends LwPreferenceFragment implements
    BrowseDialog.FileSelectListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferences();
        updateAppTitle();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Below Lollipop the list gets an explicit holo-style selector drawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getListView().setSelector(R.drawable.abc_list_selector_holo_light);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final BaseCastManager manager = CastHelper.getCastManager();

        if (manager != null) {
            Preference preferenceCaptions =
                findPreference(getString(R.string.prefCastCaptions));
            PreferenceScreen preferenceScreen = getPreferenceScreen();

            // The summary is updated only when a cast manager exists and the captions preference
            // is on this screen, so a subclass that leaves out the cast XML skips it.
            if (preferenceCaptions != null) {
                manager.updateCaptionSummary(getString(R.string.prefCastCaptions), preferenceScreen);
            }
        }
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
        Preference preference) {
        boolean handled = false;
        final FragmentActivity activity = getActivity();

        // Keys are matched as string literals. Only these two are handled here, and every other
        // key goes to the superclass.
        switch (preference.getKey()) {
            case "prefDownloadFolder": {
                String downloadFolder =
                    PrefsHelper.getDownloadFolder(activity);
                BrowseDialog dialog =
                    BrowseDialog.newInstance(downloadFolder);
                dialog.setListener(this);
                dialog.show(activity);
            } break;

            case "prefCastCaptions": {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setClass(activity, CaptionsPreferenceActivity.class);
                startActivity(intent);
            } break;

            default: {
                handled = super.onPreferenceTreeClick(preferenceScreen, preference);
            } break;
        }

        return handled;
    }

    @Override
    public void onFileSelected(File file) {
        // Stores the selected file's path as the new download folder.
        PrefsHelper.setDownloadFolder(getActivity(), file.getPath());
    }

    private PackageInfo getPackageInfo() throws Exception {
        final Context context = getActivity();
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    protected void addPreferences() {
        // Resources are added in this order, so their preferences appear in the same order.
        // Subclasses can override this to change the set.
        addPreferencesFromResource(R.xml.md_preferences);
        addPreferencesFromResource(R.xml.md_extra_preferences);
        addPreferencesFromResource(R.xml.md_cast_preferences);
    }

    protected void updateAppTitle() {
        Preference preference = findPreference("categoryApp");

        if (preference != null) {
            String title =
                getString(getActivity().getApplicationInfo().labelRes);

            try {
                // With the label "Player" and the version name "2.1", the title becomes "Player
                // 2.1". If the package lookup throws, the label alone is used.
                title += " " + getPackageInfo().versionName;
            } catch (Exception ignore) {

            }

            preference.setTitle(title);
        }
    }

}
