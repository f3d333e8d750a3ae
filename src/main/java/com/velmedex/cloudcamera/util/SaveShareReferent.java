/*
 * Stores and reads strings in an Activity's default SharedPreferences, the same file Prefs uses,
 * so keys written here are visible through Prefs and the other way round. Missing keys read as an
 * empty string, and saves commit synchronously.
 */
package com.velmedex.cloudcamera.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SaveShareReferent {
    public static void saveString(String key, String value, Activity activity) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(String key, Activity activity) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        return sharedPreferences.getString(key, "");
    }

}
