package com.zenbevia.logic;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

/**
 * The app's one local database, "gk.db".
 */
public class DataBaseHelper {

    private static DbUtils dbUtils;
    private static Context appContext;

    public static synchronized DbUtils getDbUtilsInstance(Context context) {
        Context app = context.getApplicationContext();
        // a new Application (e.g. the next test) gets its own handle
        if (dbUtils == null || appContext != app) {
            dbUtils = DbUtils.create(app, "gk.db");
            appContext = app;
        }
        return dbUtils;
    }
}
