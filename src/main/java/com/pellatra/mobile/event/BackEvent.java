/*
 * Immutable: the constructor sets msg once and only getMsg reads it afterwards.
 */
package com.pellatra.mobile.event;

/**
 * EventBus event that a payment or card screen posts when it is done; msg tells what happened
 * ("101", "会员消费成功" ...).
 */
public class BackEvent {
    private String msg;

    public BackEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
