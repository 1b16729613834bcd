/*
 * Receives a raw response body; MySimpleCallback passes the whole body to getData when its Code is
 * not "1".
 */
package com.pellatra.reservelibrary.listener;

public interface Data_Success_Listener {
    public void getData(String data);
}
