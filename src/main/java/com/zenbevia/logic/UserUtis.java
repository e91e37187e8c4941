package com.zenbevia.logic;

import android.content.Context;

public class UserUtis {

    /** Forgets the signed-in user: clears every stored value of "gk_user". */
    public static void clearEditorRes(Context context) {
        context.getSharedPreferences("gk_user", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
