package com.velderix.whatstracker;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static wrapper over the package-named private preferences. init must be called before getInt or
 * putInt.
 */
public class PrefsHelper {

    private static SharedPreferences prefs;

    public static Integer getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public static void init(Context context) {
        // Later calls keep the first instance, whatever context they pass.
        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }
    }

    public static void putInt(String key, int value) {
        // commit writes synchronously, so the value is stored when this returns.
        prefs.edit().putInt(key, value).commit();
    }

}
