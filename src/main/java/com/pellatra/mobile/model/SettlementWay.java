/*
 * Describes one settlement way as a row of a DBFlow table in AppDatabase, keyed by UID. DBFlow
 * reaches the private columns through the paired getters and setters. The class has no save or
 * load methods of its own, since it does not extend BaseModel.
 */
package com.pellatra.mobile.model;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;

@Table(database = AppDatabase.class)
public class SettlementWay {
    /**
     * Rows are told apart only by this string, so two objects sharing a UID map to the same row.
     */
    @PrimaryKey
    @Column
    private String UID;
    @Column//帐户名字
    private String CWKMName;//帐户名字
    @Column//帐户Code
    private String CWKMCode;//帐户Code
    @Column//帐户分类
    private String CWKMTypeID;//帐户分类
    /**
     * Plain int column that reads 0 until set.
     */
    @Column
    private int imgIcon;

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getCWKMName() {
        return CWKMName;
    }

    public void setCWKMName(String CWKMName) {
        this.CWKMName = CWKMName;
    }

    public String getCWKMCode() {
        return CWKMCode;
    }

    public void setCWKMCode(String CWKMCode) {
        this.CWKMCode = CWKMCode;
    }

    public String getCWKMTypeID() {
        return CWKMTypeID;
    }

    public void setCWKMTypeID(String CWKMTypeID) {
        this.CWKMTypeID = CWKMTypeID;
    }

    public int getImgIcon() {
        return imgIcon;
    }

    public void setImgIcon(int imgIcon) {
        this.imgIcon = imgIcon;
    }

    @Override
    public String toString() {
        return "SettlementWay{" +
                "UID='" + UID + '\'' +
                ", CWKMName='" + CWKMName + '\'' +
                ", CWKMCode='" + CWKMCode + '\'' +
                ", CWKMTypeID='" + CWKMTypeID + '\'' +
                ", imgIcon=" + imgIcon +
                '}';
    }
}
