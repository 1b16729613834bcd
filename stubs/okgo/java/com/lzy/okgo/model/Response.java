// Stand-in for OkGo 3 (not served): what a callback gets: the converted body (null on error).
package com.lzy.okgo.model;

/**
 * This holds only the body; OkGo's Response also carries the exception, the status code and the
 * raw call and response.
 */
public final class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
