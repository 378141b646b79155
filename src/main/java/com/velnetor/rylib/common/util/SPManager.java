/*
 * Reads and writes ints and strings in one private SharedPreferences file through a lazily created
 * singleton. The instance keeps no state of its own: each call opens the file again from the
 * context it is given, so any context of the app reaches the same data.
 */
package com.velnetor.rylib.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The wallet's own preferences file.
 */
public class SPManager {
    private static final String   FILE_NAME = "rylib_wallet";
    private static       SPManager instance;

    private SPManager() {
    }

    public static synchronized SPManager getInstance() {
        if (instance == null) {
            instance = new SPManager();
        }
        return instance;
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public void putInt(Context context, String key, int value) {
        // apply() writes to disk in the background, but the new value is returned by the getters
        // at once.
        sp(context).edit().putInt(key, value).apply();
    }

    public String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }
}
