/*
 * Immutable pair of message and status code, both fixed by the constructor and read only through
 * the getters.
 */
package com.pellatra.mobile.event;

/**
 * EventBus event with the result of reading or writing a member card: msg is the card number or
 * the text to show, status 300 for success and 301 for failure.
 */
public class CheckCardEvent {
    private String msg;
    private int status;

    public CheckCardEvent(String msg, int status) {
        this.msg = msg;
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }
}
