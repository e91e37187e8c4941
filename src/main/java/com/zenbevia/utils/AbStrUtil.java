/*
 * String helpers for blank checks, email checks, null-safe conversion and building query strings,
 * plus opening the app's notification settings.
 */
package com.zenbevia.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.net.URLEncoder;
import java.util.Map;

public class AbStrUtil {

    /**
     * Whitespace-only strings count as empty, as do null and "".
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEmail(String s) {
        return s != null && s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    public static String getNotNullStr(String s) {
        return s == null ? "" : s;
    }

    /**
     * Null, blank or non-numeric input gives 0, because the NullPointerException or
     * NumberFormatException is caught.
     */
    public static int getNotNullInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Appends params as a query string; values URL-encoded (UTF-8) when encode is true. */
    public static String getUrl(String base, Map<String, String> params, boolean encode) {
        StringBuilder sb = new StringBuilder(getNotNullStr(base));
        // For example, "x" gives "x?k=v", "x?a=1" gives "x?a=1&k=v", and "x?" gives "x?k=v"; a
        // null base becomes "" and gets "?".
        String sep = sb.indexOf("?") < 0 ? "?" : (base.endsWith("?") || base.endsWith("&") ? "" : "&");
        for (Map.Entry<String, String> e : params.entrySet()) {
            String v = getNotNullStr(e.getValue());
            // Only the values are encoded, never the keys; if encoding fails, the raw value is
            // kept.
            if (encode) {
                try {
                    v = URLEncoder.encode(v, "UTF-8");
                } catch (Exception ignored) {
                }
            }
            // Pairs follow the map's iteration order.
            sb.append(sep).append(e.getKey()).append('=').append(v);
            sep = "&";
        }
        return sb.toString();
    }

    /** Opens this app's notification settings. */
    public static void goToSet(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        context.startActivity(intent);
    }
}
