/*
 * Static helpers over the app's default shared preferences: typed getters that fall back to a
 * given default, a putString that writes asynchronously with apply, and download settings built on
 * them. getDownloadFolder and setDownloadFolder share the "downloadFolder" key, and
 * isDownloadAndroid reads a boolean whose key comes from a string resource.
 */
package com.telratro.mediadroid.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.telratro.mediadroid.R;
import com.telratro.mediadroid.util.DownloadPaths;

public class PrefsHelper {

    protected static boolean getBooleanRes(Context context, int res, boolean v) {
        // The preference key is the text of the string resource, not the resource id itself.
        String key = context.getString(res);
        return getBoolean(context, key, v);
    }

    protected static boolean getBoolean(Context context, String key, boolean v) {
        SharedPreferences preferences = getPrefs(context);
        return preferences.getBoolean(key, v);
    }

    protected static String getString(Context context,String key,String def) {
        SharedPreferences preferences = getPrefs(context);
        return preferences.getString(key,def);
    }

    protected static void putString(Context context,String key,String value) {
        SharedPreferences.Editor editor = edit(context);
        editor.putString(key,value);
        editor.apply();
    }

    public static String getDownloadFolder(Context context) {
        // The default path is computed on every call, even when a folder is stored.
        return getString(context, "downloadFolder", DownloadPaths.getDownloadPath());
    }

    public static SharedPreferences.Editor edit(Context context) {
        return getPrefs(context).edit();
    }

    public static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setDownloadFolder(Context context,String path) {
        putString(context,"downloadFolder",path);
    }

    public static boolean isDownloadAndroid(Context context) {
        // The && short-circuits, so below Gingerbread the preference is never read and the result
        // is false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && getBooleanRes(context, R.string.prefDownloadAndroid, false);
    }

}
