/*
 * Name and value pair with an id; both time fields are strings left null.
 */
package com.pellatra.mobile.entities;

public class LocalParam {
    public String uid = "";
    public String name = "";
    public String value = "";
    public String UpdateTime;
    public String AddTime;
}
