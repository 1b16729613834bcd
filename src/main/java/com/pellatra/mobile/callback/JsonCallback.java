/*
 * OkGo callback that adds an accessToken field to each JSON request body before it is sent and
 * turns the response body into T with Gson. In onStart it reads BodyRequest's private content
 * field by reflection, parses it as a JSON object, adds the key, and uploads the result as the new
 * JSON body. For the response it picks the target type in this order: the Type given to the
 * constructor, then the Class, then the type argument of the subclass's generic superclass.
 */
package com.pellatra.mobile.callback;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.BodyRequest;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonCallback<T> extends AbsCallback<T> {

    private Type type;
    private Class<T> clazz;
    private Context mContext;


    /**
     * Sets neither type nor clazz, so responses are parsed with the subclass's type argument.
     */
    public JsonCallback(Context context) {
        this.mContext = context;
    }

    public JsonCallback(Type type) {
        this.type = type;
    }

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);

        // If reflection fails, json stays empty, new JSONObject throws JSONException, and the body
        // is left as it was.
        String json = "";
        try {
            // read the private request body of BodyRequest
            Field uploadContent = Class.forName("com.lzy.okgo.request.base.BodyRequest").getDeclaredField("content");
            uploadContent.setAccessible(true);
            Object content = uploadContent.get(request);
            json = String.valueOf(content);
            System.out.println("请求的json =" + json);
        } catch (Throwable e) {
            System.err.println(e);
        }

        try {
            JSONObject base = new JSONObject(json);
            base.put("accessToken", "YOUR_ACCESS_TOKEN");

            ((BodyRequest) request).upJson(base);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();

        if (body != null) {
            Gson gson = new Gson();
            JsonReader jsonReader = new JsonReader(body.charStream());
            if (type != null) {
                T data = gson.fromJson(jsonReader, type);//解析
                return data;
            }
            if (clazz != null) {
                T data = gson.fromJson(jsonReader, clazz);//解析
                return data;
            }
            // Needs an anonymous or named subclass such as JsonCallback<Foo>; the cast throws if
            // the superclass is not parameterized.
            Type genType = getClass().getGenericSuperclass();
            Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            T data = gson.fromJson(jsonReader, type);//解析
            return data;
        }
        // A response without a body yields null.
        return null;
    }

    /**
     * Builds a ParameterizedType by hand; for example, type(List.class, Foo.class) stands for
     * List<Foo> and can be passed to the Type constructor.
     */
    static ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }

}
