/*
 * Keeps one takeout order locally as a DBFlow row in AppDatabase, keyed by UID. Extending
 * BaseModel gives each instance save, update, delete and exists calls against its table, while the
 * getters and setters let DBFlow read and write the private columns. Field initializers set the
 * values a newly built row carries until a setter runs: empty strings for most text columns, 0 for
 * most counters and flags, and -1 for status3.
 */
package com.pellatra.mobile.model;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

@Table(database = AppDatabase.class)
public class TakeOutLocalModel extends BaseModel {
    /**
     * Primary key; saving an object whose UID already has a row updates that row rather than
     * adding a second one.
     */
    @Column
    @PrimaryKey
    private String UID;
    @Column
    private String orderCode;//订单id
    /**
     * Except for UID and orderCode, this is the only text column with no initializer, so it stays
     * null until set.
     */
    @Column
    private String str;
    @Column
    private int status = 0;
    /**
     * Starts as an empty string, not null, so a row saved before this is set stores an empty
     * value.
     */
    @Column
    private String deliverOrderID = "";
    @Column
    private String banCiID = "";
    @Column
    private String ptUid = "";
    @Column
    private String ptId = "";
    @Column
    private String ptTime = "";
    @Column
    private String ptAddressTime = "";
    @Column
    private int ptType = 0;
    @Column
    private String addTime = "";
    /**
     * No initializer, so it reads 0 until set.
     */
    @Column
    private int zhuoTaiHao;
    @Column
    private int status2 = 0;
    /**
     * Defaults to -1 while status and status2 default to 0, so a row whose status3 was never set
     * differs from one set to 0.
     */
    @Column
    private int status3 = -1;
    /**
     * Plain int column starting at 0; nothing in this class changes it apart from setCount.
     */
    @Column
    private int count = 0;

    public int getStatus3() {
        return status3;
    }

    public void setStatus3(int status3) {
        this.status3 = status3;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public int getZhuoTaiHao() {
        return zhuoTaiHao;
    }

    public void setZhuoTaiHao(int zhuoTaiHao) {
        this.zhuoTaiHao = zhuoTaiHao;
    }

    public String getPtId() {
        return ptId;
    }

    public void setPtId(String ptId) {
        this.ptId = ptId;
    }

    public String getPtAddressTime() {
        return ptAddressTime;
    }

    public void setPtAddressTime(String ptAddressTime) {
        this.ptAddressTime = ptAddressTime;
    }

    public int getPtType() {
        return ptType;
    }

    public void setPtType(int ptType) {
        this.ptType = ptType;
    }

    public String getPtTime() {
        return ptTime;
    }

    public void setPtTime(String ptTime) {
        this.ptTime = ptTime;
    }

    public String getPtUid() {
        return ptUid;
    }

    public void setPtUid(String ptUid) {
        this.ptUid = ptUid;
    }

    public String getBanCiID() {
        return banCiID;
    }

    public void setBanCiID(String banCiID) {
        this.banCiID = banCiID;
    }

    public String getDeliverOrderID() {
        return deliverOrderID;
    }

    public void setDeliverOrderID(String deliverOrderID) {
        this.deliverOrderID = deliverOrderID;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public int getStatus2() {
        return status2;
    }

    public void setStatus2(int status2) {
        this.status2 = status2;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }


    /**
     * Joins the column values into one line, quoting the text fields.
     */
    @Override
    public String toString() {
        return "TakeOutLocalModel{" +
                "UID='" + UID + '\'' +
                ", str='" + str + '\'' +
                ", status=" + status +
                ", deliverOrderID='" + deliverOrderID + '\'' +
                ", banCiID='" + banCiID + '\'' +
                ", ptUid='" + ptUid + '\'' +
                ", ptId='" + ptId + '\'' +
                ", ptTime='" + ptTime + '\'' +
                ", ptAddressTime='" + ptAddressTime + '\'' +
                ", ptType=" + ptType +
                ", addTime='" + addTime + '\'' +
                ", zhuoTaiHao=" + zhuoTaiHao +
                ", status2=" + status2 +
                ", count=" + count +
                '}';
    }
}
