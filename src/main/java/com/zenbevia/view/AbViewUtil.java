package com.zenbevia.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.RequestOptions;
import com.zenbevia.gk.MyAppliaction;

import java.util.HashMap;
import java.util.Map;

public class AbViewUtil {

    public static Map<String, String> getMap() {
        return new HashMap<>();
    }

    public static Map<String, String> getMapSign() {
        return new HashMap<>();
    }

    public static RequestOptions getOptions(int drawable) {
        // Passed as a Drawable: Glide's own resource-id lookup needs the appcompat library, which the app has not.
        Drawable d = ContextCompat.getDrawable(MyAppliaction.getContext(), drawable);
        return new RequestOptions().placeholder(d).error(d);
    }

    /** {width, height} of the screen in px. */
    public static int[] getDeviceWH(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
