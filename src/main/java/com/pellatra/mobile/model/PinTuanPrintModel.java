/*
 * A DBFlow table with one row per accepted group-buy order. uid is the primary key, so there is at
 * most one row per UID. isPrint starts false on a new record until setPrint changes it.
 */
package com.pellatra.mobile.model;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * DBFlow record of a group-buy (拼团) takeout order that was accepted: uid is the order's UID,
 * isPrint whether its slip was printed. PinTuanPrintModel_Table maps it.
 */
@Table(database = AppDatabase.class)
public class PinTuanPrintModel extends BaseModel {
    @PrimaryKey
    @Column
    private String uid;
    @Column
    private boolean isPrint;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isPrint() {
        return isPrint;
    }

    public void setPrint(boolean print) {
        isPrint = print;
    }
}
