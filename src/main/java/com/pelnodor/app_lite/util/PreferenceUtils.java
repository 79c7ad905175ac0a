package com.pelnodor.app_lite.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnodor.app_lite.IbexApp;

public class PreferenceUtils {
    private static final String PREF_NAME = "app_preferences";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_UID = "uid";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String def) {
        return getPreferences(IbexApp.context).getString(key, def);
    }

    public static void putString(String key, String value) {
        getPreferences(IbexApp.context).edit().putString(key, value).apply();
    }

    /**
     * Clears the session on every start. The device id and the last uid stay: the splash keeps the
     * first device id and the login compares the uid with the previous one.
     */
    public static void clearData(Context context) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : preferences.getAll().keySet()) {
            if (!key.equals(KEY_DEVICE_ID) && !key.equals(KEY_UID)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }
}
