// Stand-in for OkGo 3 (not served): request headers by name.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpHeaders {
    private final Map<String, String> headers = new LinkedHashMap<>();

    public void put(String name, String value) {
        headers.put(name, value);
    }

    public void put(HttpHeaders other) {
        headers.putAll(other.headers);
    }

    public void addTo(okhttp3.Request.Builder request) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getValue() != null) {
                request.header(header.getKey(), header.getValue());
            }
        }
    }
}
