/*
 * Immutable pair of message and status code; the constructor sets both and nothing changes them
 * afterwards.
 */
package com.pellatra.mobile.event;

/**
 * EventBus event about the current order (paid, cleared, updated ...): msg says what, status its
 * code.
 */
public class CommentEvent {
    private String msg;
    private int status;

    public CommentEvent(String msg, int status) {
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
