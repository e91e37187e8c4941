package com.zenbevia.utils;

import android.os.SystemClock;

public class ClickUtils {

    private static long lastClick;

    /** true = the tap is allowed: the last allowed tap is at least ms old (or the clock was reset). */
    public static boolean isFastClick(int ms) {
        long now = SystemClock.uptimeMillis();
        long d = now - lastClick;
        if (lastClick != 0 && d >= 0 && d < ms) {
            return false;
        }
        lastClick = now;
        return true;
    }
}
