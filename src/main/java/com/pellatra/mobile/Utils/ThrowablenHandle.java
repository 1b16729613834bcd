/*
 * Maps exceptions from network requests to a code and a Chinese message for the user.
 */
package com.pellatra.mobile.Utils;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 把网络请求的异常转为给用户看的提示
 */
public class ThrowablenHandle {

    /**
     * Keeps the original exception as its cause, so logs still show the real error.
     */
    public static class ResponeThrowable extends Exception {
        public int code;
        public String message;

        public ResponeThrowable(Throwable cause, int code, String message) {
            super(message, cause);
            this.code = code;
            this.message = message;
        }
    }

    /**
     * Checked in order. HTTP errors keep their status code, for example 404 gives "网络错误(404)".
     * Connection, timeout and parse failures get 1002, 1003 and 1001.
     */
    public static ResponeThrowable handleException(Throwable e) {
        if (e instanceof HttpException)
            return new ResponeThrowable(e, ((HttpException) e).code(), "网络错误(" + ((HttpException) e).code() + ")");
        if (e instanceof ConnectException || e instanceof UnknownHostException)
            return new ResponeThrowable(e, 1002, "连接服务器失败");
        if (e instanceof SocketTimeoutException)
            return new ResponeThrowable(e, 1003, "连接超时");
        if (e instanceof JSONException || e instanceof JsonParseException)
            return new ResponeThrowable(e, 1001, "数据解析错误");
        // Anything else gets 1000 and its own message, or "未知错误" when the message is null.
        return new ResponeThrowable(e, 1000, e.getMessage() == null ? "未知错误" : e.getMessage());
    }
}
