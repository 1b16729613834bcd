/*
 * Holds one UID string behind a getter and setter.
 */
package com.pellatra.mobile.Utils;

public class LoginInfo2 {
    private String UID;

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }
}
