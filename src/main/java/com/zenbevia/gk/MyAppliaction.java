/*
 * Application subclass that keeps a static reference to itself for code with no Context, and
 * clears the network session cookies.
 */
package com.zenbevia.gk;

import android.app.Application;
import android.content.Context;

import com.zenbevia.server.MainBizImpl;

public class MyAppliaction extends Application {

    private static MyAppliaction instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Null until onCreate has run.
     */
    public static Context getContext() {
        return instance;
    }

    /**
     * Forgets the session cookies the backend has set.
     */
    public static void clearCookies(Context context) {
        // Empties the CookieManager that MainBizImpl uses, so later requests send no session
        // cookie.
        MainBizImpl.COOKIES.getCookieStore().removeAll();
    }
}
