/*
 * Holds one deposit record as plain mutable fields with a getter and a setter each, while
 * BaseModel supplies DBFlow's save, update and delete calls. Name starts as a fixed text literal
 * and is the only field with an initializer; every other field starts at null, zero or false. Num,
 * DepositPrice and TotalPrice are independent fields: nothing here derives one from the others, so
 * each holds whatever a caller last set.
 */
package com.pellatra.mobile.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class DepositModel extends BaseModel {
    public DepositModel() {
        super();
    }

    private String UID;
    public String getUID() {
        return this.UID;
    }
    public void setUID(String value) {
        this.UID = value;
    }

    /**
     * Because of this initializer Name is non-null on a new instance, unlike the other strings;
     * calling setName with null still clears it.
     */
    private String Name = "押金";
    public String getName() {
        return this.Name;
    }
    public void setName(String value) {
        this.Name = value;
    }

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
     * Defaults to false until set; the accessor pair isEnable/setEnable drops the Is prefix of the
     * field name.
     */
    private boolean IsEnable;
    public boolean isEnable() {
        return this.IsEnable;
    }
    public void setEnable(boolean value) {
        this.IsEnable = value;
    }

    /**
     * DepositType is a bare int with no range check; a new instance holds zero.
     */
    private int DepositType;
    public int getDepositType() {
        return this.DepositType;
    }
    public void setDepositType(int value) {
        this.DepositType = value;
    }


    private double DepositPrice;
    public double getDepositPrice() {
        return this.DepositPrice;
    }
    public void setDepositPrice(double value) {
        this.DepositPrice = value;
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
    /**
     * Num is a double, so fractional quantities are accepted. With Num 2 and DepositPrice 10,
     * TotalPrice stays 0 until a caller sets it, because nothing here multiplies them.
     */
    private double Num;
    public double getNum() {
        return this.Num;
    }
    public void setNum(double value) {
        this.Num = value;
    }

    private double TotalPrice;
    public double getTotalPrice() {
        return this.TotalPrice;
    }
    public void setTotalPrice(double value) {
        this.TotalPrice = value;
    }


    @Override
    public String toString() {
        // Prints every field in declaration order, except that AddTime comes before UpdateUser.
        // AddUser is printed without quotes, unlike Name, UID, BAK1, BAK2 and UpdateUser.
        return "DepositModel{" +
                "UID='" + UID + '\'' +
                ", Name='" + Name + '\'' +
                ", StoreID=" + StoreID +
                ", GroupID=" + GroupID +
                ", IsEnable=" + IsEnable +
                ", DepositType=" + DepositType +
                ", DepositPrice=" + DepositPrice +
                ", BAK1='" + BAK1 + '\'' +
                ", BAK2='" + BAK2 + '\'' +
                ", AddUser=" + AddUser +
                ", AddTime=" + AddTime +
                ", UpdateUser='" + UpdateUser + '\'' +
                ", UpdateTime=" + UpdateTime +
                ", Num=" + Num +
                ", TotalPrice=" + TotalPrice +
                '}';
    }
}
