/*
 * Public-field holder for a payment type's name, type ID and UID.
 */
package com.pellatra.mobile.entities;

public class PayType {
    public String CWKMName;
    public String CWKMTypeID;

    public String UID;
}
