/*
 * Holds one failure record, a UID and a details string, that its table adapter stores with UID as
 * the primary key; BaseModel supplies save and delete.
 */
package com.pellatra.mobile.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class SendQTFailModel extends BaseModel {

    private String UID;
    private String details;
    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
