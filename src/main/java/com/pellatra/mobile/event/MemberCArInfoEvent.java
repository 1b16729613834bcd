/*
 * Immutable: both strings are set by the constructor, and data stays raw JSON text for the
 * receiver to parse.
 */
package com.pellatra.mobile.event;

/**
 * EventBus event carrying a member card's information: msg says what it is, data holds the JSON
 * text of the card.
 */
public class MemberCArInfoEvent {
    private String msg;
    private String data;

    public MemberCArInfoEvent(String msg, String data) {
        this.msg = msg;
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
