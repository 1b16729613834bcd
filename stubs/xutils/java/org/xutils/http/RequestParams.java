// Stand-in for xUtils 3 (not served): a request's URL and headers. Its query-string parameters
// are those of the URL; nothing adds body or file parameters, so those lists are empty.
package org.xutils.http;

import org.xutils.common.util.KeyValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class RequestParams {
    private final String uri;
    private final Map<String, String> headers = new LinkedHashMap<>();

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    Map<String, String> getHeaders() {
        return headers;
    }

    public List<KeyValue> getQueryStringParams() {
        List<KeyValue> params = new ArrayList<>();
        HttpUrl url = uri == null ? null : HttpUrl.parse(uri);
        if (url != null) {
            for (int i = 0; i < url.querySize(); i++) {
                params.add(new KeyValue(url.queryParameterName(i), url.queryParameterValue(i)));
            }
        }
        return params;
    }

    public List<KeyValue> getBodyParams() {
        return Collections.emptyList();
    }

    public List<KeyValue> getFileParams() {
        return Collections.emptyList();
    }

    @Override
    public String toString() {
        return uri;
    }
}
