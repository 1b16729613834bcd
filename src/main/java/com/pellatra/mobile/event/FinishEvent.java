/*
 * Immutable: msg is set once by the constructor and only read afterwards.
 */
package com.pellatra.mobile.event;

/**
 * EventBus event that tells the card screens to close.
 */
public class FinishEvent {
    private String msg;

    public FinishEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
