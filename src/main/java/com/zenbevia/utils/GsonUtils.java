package com.zenbevia.utils;

import com.google.gson.reflect.TypeToken;
import com.zenbevia.logic.TaskUtils;

import java.util.ArrayList;
import java.util.List;

public class GsonUtils {

    /** Parses a JSON array; an empty list (never null) for null, empty or bad JSON. */
    public static <T> List<T> getList(String json, Class<T> cls) {
        try {
            List<T> list = TaskUtils.gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
            if (list != null) {
                return list;
            }
        } catch (Exception ignored) {
        }
        return new ArrayList<>();
    }
}
