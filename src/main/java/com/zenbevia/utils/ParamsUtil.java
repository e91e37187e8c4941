package com.zenbevia.utils;

import java.util.HashMap;
import java.util.Map;

public class ParamsUtil {

    /** Appends params as a URL-encoded query string (values via String.valueOf, null as ""). */
    public static String getUrl(String base, Map<String, Object> params) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            map.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
        }
        return AbStrUtil.getUrl(base, map, true);
    }
}
