package android.support.v4.app;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A settings screen of android.preference preferences, inflated from XML into one list.
 */
public class LwPreferenceFragment extends Fragment implements AdapterView.OnItemClickListener {

    private PreferenceManager preferenceManager;
    private PreferenceScreen preferenceScreen;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceManager = new PreferenceManager(getActivity(), 100);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindPreferences();
    }

    @Override
    public void onDestroyView() {
        listView = null;
        super.onDestroyView();
    }

    private void bindPreferences() {
        if (preferenceScreen != null && listView != null) {
            preferenceScreen.bind(listView);
            // Clicks reach the screen's handler first; what it does not take, the preference does.
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof Preference) || !onPreferenceTreeClick(preferenceScreen, (Preference) item)) {
            preferenceScreen.onItemClick(parent, view, position, id);
        }
    }

    /**
     * Adds the preferences of an XML resource to the screen.
     */
    public void addPreferencesFromResource(int preferencesResId) {
        preferenceScreen = preferenceManager.inflateFromResource(getActivity(), preferencesResId, preferenceScreen);
        bindPreferences();
    }

    /**
     * The preference with that key, or null.
     */
    public Preference findPreference(String key) {
        return preferenceScreen == null ? null : preferenceScreen.findPreference(key);
    }

    public PreferenceScreen getPreferenceScreen() {
        return preferenceScreen;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Called when a preference is clicked; true when the click was handled here.
     */
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        return false;
    }
}
