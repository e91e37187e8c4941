/*
 * Shared Gson instance, used for example by the JSON list parsing helpers.
 */
package com.zenbevia.logic;

import com.google.gson.Gson;

public class TaskUtils {

    public static Gson gson = new Gson();
}
