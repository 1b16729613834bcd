/*
 * Declares SignalR method-name constants such as the queue call, and the annotation is kept in
 * source only.
 */
package com.pellatra.mobile.signalr;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SignalR_GetDataMethodName {
    /**
     * 叫号
     */
    String ADD_QUEUE_TABLE = "AddQueueTable";
}
