/*
 * Wraps the app's default SharedPreferences in typed get and put helpers behind a single instance.
 * The instance lives in a nested holder class and is created when getInstance first touches that
 * class. Every put commits synchronously before returning. Every get falls back to a fixed default
 * when the key is absent.
 */
package com.velmedex.cloudcamera.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Prefs {

    /**
     * The JVM initializes PrefsHolder once, on first access, so INSTANCE is built exactly once
     * without explicit locking.
     */
    private static class PrefsHolder {
        private static final Prefs INSTANCE = new Prefs();
    }

    private Prefs() {
    }

    public static Prefs getInstance() {
        return PrefsHolder.INSTANCE;
    }

    /**
     * Each call looks the store up again from the given context. SaveShareReferent reads the same
     * default file, so string keys are shared between the two.
     */
    public SharedPreferences get(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void putLongValue(Context context, String key, long value) {
        SharedPreferences.Editor editor = get(context).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public long getLongValue(Context context, String key) {
        return get(context).getLong(key, 0);
    }

    public void putIntValue(Context context, String key, int value) {
        SharedPreferences.Editor editor = get(context).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int getIntValue(Context context, String key) {
        // Absent int keys read as -1, unlike longs and floats, which default to 0.
        return get(context).getInt(key, -1);
    }

    public void putStringValue(Context context, String key, String value) {
        SharedPreferences.Editor editor = get(context).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getStringValue(Context context, String key) {
        return get(context).getString(key, "");
    }
    public String getStringValue(Context context, String key, String defaultValue) {
        return get(context).getString(key, defaultValue);
    }
    /**
     * The value is a boxed Boolean, so passing null throws NullPointerException when it is unboxed
     * for putBoolean.
     */
    public void putBooleanValue(Context context, String key, Boolean value) {
        SharedPreferences.Editor editor = get(context).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBooleanValue(Context context, String key) {
        return get(context).getBoolean(key, false);
    }

    public void putFloatValue(Context context, String key, float value) {
        SharedPreferences.Editor editor = get(context).edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public float getFloatValue(Context context, String key) {
        return get(context).getFloat(key, 0f);
    }
}
