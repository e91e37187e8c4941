// Stand-in for the analytics library com.umeng.analytics, written for this project: logs events locally, sends nothing.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.i(TAG, "event " + eventId + " " + map);
    }

    public static void onProfileSignOff() {
        Log.i(TAG, "profile sign-off");
    }
}
