// Stand-in for the HTTP library com.lidroid.xutils.http (request parameters), written for this project.
package com.lidroid.xutils.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private final List<String[]> queryStringParams = new ArrayList<>(); // name/value pairs in order

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new String[]{name, value});
    }

    // The query string as it would be appended to the request URL.
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String[] p : queryStringParams) {
            sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(p[0], StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(p[1] == null ? "" : p[1], StandardCharsets.UTF_8));
        }
        return sb.toString();
    }
}
