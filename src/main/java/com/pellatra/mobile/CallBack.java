/*
 * A base callback whose methods all do nothing. Callers override only the overloads they use, and
 * a call to any other overload is silently ignored.
 */
package com.pellatra.mobile;

/**
 * 异步操作的回调，按需重写。
 * 它不带context字段：匿名子类里的context要取外层对象（或外层Tools.AlertCallback）的。
 */
public class CallBack {

    public void invoke() {
    }

    public void invoke(Object obj) {
    }

    public void invoke(Object... params) {
    }

    public void cancel() {
    }

    public void cancel(String msg) {
    }
}
