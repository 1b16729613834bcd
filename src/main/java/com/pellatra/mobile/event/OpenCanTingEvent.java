/*
 * Immutable: the constructor sets msg once and getMsg only reads it.
 */
package com.pellatra.mobile.event;

/**
 * EventBus event posted when the table-service (中餐) setting changes; MainActivity rebuilds its
 * menu.
 */
public class OpenCanTingEvent {
    private String msg;

    public OpenCanTingEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
