/*
 * Tells whether the user allows this app's notifications; it does not check GPS.
 */
package com.zenbevia.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class GpsUtils {

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
