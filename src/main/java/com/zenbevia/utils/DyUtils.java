/*
 * Shows a plain alert with the message and one button that only closes it.
 */
package com.zenbevia.utils;

import android.app.AlertDialog;
import android.content.Context;

public class DyUtils {

    public static void showTips(Context context, String tips) {
        new AlertDialog.Builder(context).setMessage(tips).setPositiveButton("我知道了", null).show();
    }
}
