/*
 * Stores a dark-mode flag in private SharedPreferences and maps it to the AppCompat default night
 * mode, either YES or NO. applyFromPreferences reads the flag back, and a flag that was never
 * written counts as false, which means light mode. setDarkMode writes the flag asynchronously with
 * apply() and switches the mode at once, without waiting for the write to finish.
 */
package com.valvorix.portfolio;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

public final class ThemeHelper {

    private static final String PREFS_NAME = "com.example.portfolio.theme";
    private static final String KEY_DARK = "dark_mode";

    private ThemeHelper() {
    }

    public static void applyFromPreferences(Context context) {
        AppCompatDelegate.setDefaultNightMode(isDarkMode(context)
                ? AppCompatDelegate.MODE_NIGHT_YES
                : AppCompatDelegate.MODE_NIGHT_NO);
    }

    public static boolean isDarkMode(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_DARK, false);
    }

    public static void setDarkMode(Context context, boolean dark) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_DARK, dark)
                .apply();
        AppCompatDelegate.setDefaultNightMode(dark
                ? AppCompatDelegate.MODE_NIGHT_YES
                : AppCompatDelegate.MODE_NIGHT_NO);
    }
}
