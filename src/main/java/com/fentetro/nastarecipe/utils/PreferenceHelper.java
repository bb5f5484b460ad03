/*
 * Thin writer for the default shared preferences. getInstance builds a new helper on each call,
 * and setValue stores an int with apply, which returns at once, writes in the background and
 * reports no failure.
 */
package com.fentetro.nastarecipe.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Writes values to the app's default shared preferences.
 */
public class PreferenceHelper {

    private final SharedPreferences mSharedPreferences;

    private PreferenceHelper(Context context) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static PreferenceHelper getInstance(Context context) {
        return new PreferenceHelper(context);
    }

    public void setValue(String key, int value) {
        mSharedPreferences.edit().putInt(key, value).apply();
    }
}
