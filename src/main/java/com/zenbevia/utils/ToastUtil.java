/*
 * Short toast through the application context, so it works without an Activity.
 */
package com.zenbevia.utils;

import android.widget.Toast;

import com.zenbevia.gk.MyAppliaction;

public class ToastUtil {

    public static void showMessage(String msg) {
        Toast.makeText(MyAppliaction.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
