// Stand-in for the HTTP library com.lidroid.xutils.http (request parameters), written for this project.
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private final List<String[]> queryStringParams = new ArrayList<>(); // name/value pairs in order

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new String[]{name, value});
    }
}
