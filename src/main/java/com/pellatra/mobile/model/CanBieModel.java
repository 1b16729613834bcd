/*
 * Stores one record's values as fields with getters and setters: an ID string, a sequence number,
 * a store ID, a name, start and end times, add and update user and time strings, a memo and two
 * int flags. Nothing is validated or derived, and each field stays null or 0 until it is set.
 */
package com.pellatra.mobile.model;

/**
 * <pre>
 *     desc   : 餐别model
 * </pre>
 */

public class CanBieModel {

    private String UID;
    /**
     * An int, so SeqID and StoreID read 0, not null, when they were never set.
     */
    private int SeqID;
    private int StoreID;
    private String CBName;
    /**
     * StartTime and EndTime are kept as raw strings with no format check, so a caller that
     * compares times has to parse them first.
     */
    private String StartTime;
    private String EndTime;
    private String AddUser;
    private String AddTime;
    private String UpdateUser;
    private String UpdateTime;
    private String Memo;
    /**
     * IsEnable and CanPreordain are plain ints rather than booleans, and any value is stored as
     * given.
     */
    private int IsEnable;
    private int CanPreordain;



    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public int getSeqID() {
        return SeqID;
    }

    public void setSeqID(int SeqID) {
        this.SeqID = SeqID;
    }

    public int getStoreID() {
        return StoreID;
    }

    public void setStoreID(int StoreID) {
        this.StoreID = StoreID;
    }

    public String getCBName() {
        return CBName;
    }

    public void setCBName(String CBName) {
        this.CBName = CBName;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public String getAddUser() {
        return AddUser;
    }

    public void setAddUser(String AddUser) {
        this.AddUser = AddUser;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public String getUpdateUser() {
        return UpdateUser;
    }

    public void setUpdateUser(String UpdateUser) {
        this.UpdateUser = UpdateUser;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String Memo) {
        this.Memo = Memo;
    }

    public int getIsEnable() {
        return IsEnable;
    }

    public void setIsEnable(int isEnable) {
        // The parameter is lower-case isEnable, so this assignment reaches the field IsEnable
        // without this; the same holds for CanPreordain.
        IsEnable = isEnable;
    }

    public int getCanPreordain() {
        return CanPreordain;
    }

    public void setCanPreordain(int canPreordain) {
        CanPreordain = canPreordain;
    }
}
