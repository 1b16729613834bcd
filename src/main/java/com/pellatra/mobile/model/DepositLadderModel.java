/*
 * Holds one row of the DepositLadderModel table as plain mutable fields, with a getter and a
 * setter for each column and no logic beyond toString. DepositLadderModel_Table copies every field
 * to and from SQLite statements, ContentValues and cursors, and BaseModel routes save, update and
 * delete calls through that adapter. Rows are identified by UID alone, so the other fields can
 * change freely between saves while UID must stay fixed for an update to reach the same row.
 */
package com.pellatra.mobile.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class DepositLadderModel extends BaseModel {
    public DepositLadderModel() {
        super();
    }

    // PK
    private String UID;
    /**
     * UID is the primary key: the adapter's update, delete and exists statements all match rows on
     * it, so changing UID before a save makes that save target another row or insert a new one.
     */
    public String getUID() {
        return this.UID;
    }
    public void setUID(String value) {
        this.UID = value;
    }

    private String DepositUID;
    public String getDepositUID() {
        return this.DepositUID;
    }
    public void setDepositUID(String value) {
        this.DepositUID = value;
    }

    /**
     * Numeric fields start at zero, and a NULL read back from the cursor also becomes zero, so
     * zero cannot be told apart from a value that was never stored.
     */
    private int StoreID;
    public int getStoreID() {
        return this.StoreID;
    }
    public void setStoreID(int value) {
        this.StoreID = value;
    }

    private int GroupID;
    public int getGroupID() {
        return this.GroupID;
    }
    public void setGroupID(int value) {
        this.GroupID = value;
    }

    /**
     * Nothing here checks MinPeople against MaxPeople; both values are stored and written exactly
     * as given.
     */
    private int MinPeople;
    public int getMinPeople() {
        return this.MinPeople;
    }
    public void setMinPeople(int value) {
        this.MinPeople = value;
    }

    private int MaxPeople;
    public int getMaxPeople() {
        return this.MaxPeople;
    }
    public void setMaxPeople(int value) {
        this.MaxPeople = value;
    }

    private double DepositPrice;
    public double getDepositPrice() {
        return this.DepositPrice;
    }
    public void setDepositPrice(double value) {
        this.DepositPrice = value;
    }

    private int Sort;
    public int getSort() {
        return this.Sort;
    }
    public void setSort(int value) {
        this.Sort = value;
    }

    private String BAK1;
    public String getBAK1() {
        return this.BAK1;
    }
    public void setBAK1(String value) {
        this.BAK1 = value;
    }

    private String BAK2;
    public String getBAK2() {
        return this.BAK2;
    }
    public void setBAK2(String value) {
        this.BAK2 = value;
    }

    private String AddUser;
    public String getAddUser() {
        return this.AddUser;
    }
    public void setAddUser(String value) {
        this.AddUser = value;
    }

    private String UpdateUser;
    public String getUpdateUser() {
        return this.UpdateUser;
    }
    public void setUpdateUser(String value) {
        this.UpdateUser = value;
    }

    /**
     * Timestamps are kept as text and written to TEXT columns unchanged; no format is parsed or
     * enforced.
     */
    private String AddTime;
    public String getAddTime() {
        return this.AddTime;
    }
    public void setAddTime(String value) {
        this.AddTime = value;
    }

    private String UpdateTime;
    public String getUpdateTime() {
        return this.UpdateTime;
    }
    public void setUpdateTime(String value) {
        this.UpdateTime = value;
    }

    @Override
    public String toString() {
        // Lists the columns in the order of the adapter's ALL_COLUMN_PROPERTIES, with AddTime
        // before UpdateUser, and a null string field prints as the word null inside quotes.
        return "DepositLadderModel{" +
                "UID='" + UID + '\'' +
                ", DepositUID='" + DepositUID + '\'' +
                ", StoreID=" + StoreID +
                ", GroupID=" + GroupID +
                ", MinPeople=" + MinPeople +
                ", MaxPeople=" + MaxPeople +
                ", DepositPrice=" + DepositPrice +
                ", Sort=" + Sort +
                ", BAK1='" + BAK1 + '\'' +
                ", BAK2='" + BAK2 + '\'' +
                ", AddUser='" + AddUser + '\'' +
                ", AddTime=" + AddTime +
                ", UpdateUser='" + UpdateUser + '\'' +
                ", UpdateTime=" + UpdateTime +
                '}';
    }
}
