/*
 * Reads and removes values in the "gk_data" preferences file, which is separate from the "gk_user"
 * file, so clearing the user does not touch it.
 */
package com.zenbevia.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("gk_data", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return sp(context).getString(key, def);
    }

    /**
     * Removes one key; apply writes to disk in the background.
     */
    public static void cleanData(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
