/*
 * Immutable pair of detail text and list code; the constructor fixes both, so a posted event can't
 * change under subscribers.
 */
package com.pellatra.mobile.event;

/**
 * EventBus event that asks a fragment to refresh: status is the code of the list (1003, 202, 207,
 * 4001 ...), msg its detail.
 */
public class FragmentEvent {
    private String msg;
    private int status;

    public FragmentEvent(String msg, int status) {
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
