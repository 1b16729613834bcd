/*
 * Holds an identifier, name and code, each starting as an empty string.
 */
package com.pellatra.mobile.entities;

public class BaseZheKouTemplate {
    public String UID = "";
    public String TempName = "";
    public String TempCode = "";
}
