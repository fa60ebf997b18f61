/*
 * Reads and writes string, int and boolean values in one private preferences file, opening it by
 * name through the given context on each call, so values from any put method are seen by later
 * gets.
 */
package com.elvitec.tiantianlianzi.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one shared-preferences file. A missing string reads as "", a missing int as 0 and a
 * missing boolean as false.
 */
public class SpUtils {
    private static final String FILE_NAME = "tiantianlianzi";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // get right after already sees the value.
        getSp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return getSp(context).getInt(key, 0);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getSp(context).getBoolean(key, false);
    }
}
