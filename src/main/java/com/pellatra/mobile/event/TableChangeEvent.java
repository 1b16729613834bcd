/*
 * Immutable: the constructor sets msg once and getMsg only reads it.
 */
package com.pellatra.mobile.event;

/**
 * EventBus event posted when a table's order changes; the table screen reloads its tables.
 */
public class TableChangeEvent {
    private String msg;

    public TableChangeEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
