// Stand-in for OkGo 3 (not served): a request that sends a body. The body's text is kept in the
// private field `content`, which the app's JsonCallback reads by reflection; without it, the
// params given are sent as a form.
package com.lzy.okgo.request.base;

import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private String content;
    private FormBody.Builder form;

    protected BodyRequest(String url) {
        super(url);
    }

    @SuppressWarnings("unchecked")
    public R upJson(JSONObject json) {
        content = json.toString();
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        if (form == null) {
            form = new FormBody.Builder();
        }
        form.add(key, value);
        return (R) this;
    }

    @Override
    protected okhttp3.Request.Builder method(okhttp3.Request.Builder builder) {
        if (content == null && form != null) {
            return builder.post(form.build());
        }
        return builder.post(RequestBody.create(JSON, content == null ? "" : content));
    }
}
