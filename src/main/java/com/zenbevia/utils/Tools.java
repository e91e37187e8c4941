/*
 * Wraps the "gk_user" preferences; numbers and flags are read back by parsing the stored text.
 */
package com.zenbevia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's stored values (file "gk_user"); everything is kept as a String.
 */
public class Tools {

    private final SharedPreferences sp;

    public Tools(Context context) {
        sp = context.getSharedPreferences("gk_user", Context.MODE_PRIVATE);
    }

    public String getValue(String key) {
        // Returns "" for a missing key, never null.
        return sp.getString(key, "");
    }

    public int getValue_int(String key) {
        return getValue_int(key, 0);
    }

    public int getValue_int(String key, int def) {
        try {
            // The text is trimmed before parsing, so " 42 " gives 42; a missing key gives "",
            // which fails to parse and returns def.
            return Integer.parseInt(getValue(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public boolean getValue_boolean(String key) {
        // Only the exact text "true" counts; "TRUE" or "1" read as false.
        return "true".equals(getValue(key));
    }

    public void putValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void putValue(String key, int value) {
        // Stored as decimal text, so getValue_int reads it back.
        putValue(key, String.valueOf(value));
    }
}
