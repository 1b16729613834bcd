/*
 * Holds one printer configuration whose fields all start from preset values, so a new instance
 * carries a full set of values before any setter runs. The initializers run on every construction
 * in declaration order. They call Tools.getGuid() for UID and Common.getStoreID() for StoreID at
 * that moment, and later changes behind those calls do not reach an instance already built. Every
 * field has a plain getter and setter with no checks, and the class has no toString.
 */
package com.pellatra.mobile.model;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.tool.Tools;

/***
 * 蓝牙打印机model对象
 * ***/

public class LyPrintModel {

    /**
     * UID is taken from Tools.getGuid() when the object is constructed. Copying another instance's
     * values therefore means calling setUID as well; otherwise the copy keeps the UID it got at
     * construction.
     */
    private String UID = Tools.getGuid();
    /**
     * StoreID is read from Common.getStoreID() once, during construction. Field initializers run
     * inside the constructor, so if that call throws, the object cannot be created at all.
     */
    private int StoreID = Common.getStoreID();
    private String Name = "\u84dd\u7259\u6253\u5370";
    private int PrinterType = 4;
    private String IPAddress = "00:11:22:33:44:55";
    /**
     * IPAddress and ComPort are both Strings, so the port preset is the text 9100, not a number. A
     * caller that needs an int must parse it.
     */
    private String ComPort = "9100";
    private int SelectType = 0;
    /**
     * The id lists, RelatedPrinter, the memos and the audit text fields start as empty strings
     * rather than null. Reading them gives empty text until a setter stores something else,
     * including null.
     */
    private String CaipinTypeIds = "";
    private String CaipinIds = "";
    private String LouCengIds = "";
    /**
     * IsEnable, Isbell and IfZhenDa are ints, not booleans. IsEnable starts at 1 and the other two
     * at 0, and the setters accept any int without limiting it to those values.
     */
    private int IsEnable = 1;
    /**
     * DanJuList is a String preset to the text 6. It is stored and returned as is, with no
     * splitting here.
     */
    private String DanJuList = "6";
    private int PaperType = 0;
    private String RelatedPrinter = "";
    private String Memo1 = "";
    private String Memo2 = "";
    private int Isbell = 0;
    private int BellNum = 0;
    private int BellInterval = 0;
    private int IfZhenDa = 0;
    private String AddTime = "";
    private String AddUser = "";
    private String UpdateTime = "";
    private String UpdateUser = "";
    private int BellPrintType = 0;
    private int ControlState = 0;

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public int getStoreID() {
        return StoreID;
    }

    public void setStoreID(int StoreID) {
        this.StoreID = StoreID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getPrinterType() {
        return PrinterType;
    }

    public void setPrinterType(int PrinterType) {
        this.PrinterType = PrinterType;
    }

    public String getIPAddress() {
        return IPAddress;
    }

    public void setIPAddress(String IPAddress) {
        this.IPAddress = IPAddress;
    }

    public String getComPort() {
        return ComPort;
    }

    public void setComPort(String ComPort) {
        this.ComPort = ComPort;
    }

    public int getSelectType() {
        return SelectType;
    }

    public void setSelectType(int SelectType) {
        this.SelectType = SelectType;
    }

    public String getCaipinTypeIds() {
        return CaipinTypeIds;
    }

    public void setCaipinTypeIds(String CaipinTypeIds) {
        this.CaipinTypeIds = CaipinTypeIds;
    }

    public String getCaipinIds() {
        return CaipinIds;
    }

    public void setCaipinIds(String CaipinIds) {
        this.CaipinIds = CaipinIds;
    }

    public String getLouCengIds() {
        return LouCengIds;
    }

    public void setLouCengIds(String LouCengIds) {
        this.LouCengIds = LouCengIds;
    }

    public int getIsEnable() {
        return IsEnable;
    }

    public void setIsEnable(int IsEnable) {
        this.IsEnable = IsEnable;
    }

    public String getDanJuList() {
        return DanJuList;
    }

    public void setDanJuList(String DanJuList) {
        this.DanJuList = DanJuList;
    }

    public int getPaperType() {
        return PaperType;
    }

    public void setPaperType(int PaperType) {
        this.PaperType = PaperType;
    }

    public String getRelatedPrinter() {
        return RelatedPrinter;
    }

    public void setRelatedPrinter(String RelatedPrinter) {
        this.RelatedPrinter = RelatedPrinter;
    }

    public String getMemo1() {
        return Memo1;
    }

    public void setMemo1(String Memo1) {
        this.Memo1 = Memo1;
    }

    public String getMemo2() {
        return Memo2;
    }

    public void setMemo2(String Memo2) {
        this.Memo2 = Memo2;
    }

    public int getIsbell() {
        return Isbell;
    }

    public void setIsbell(int Isbell) {
        this.Isbell = Isbell;
    }

    public int getBellNum() {
        return BellNum;
    }

    public void setBellNum(int BellNum) {
        this.BellNum = BellNum;
    }

    public int getBellInterval() {
        return BellInterval;
    }

    public void setBellInterval(int BellInterval) {
        this.BellInterval = BellInterval;
    }

    public int getIfZhenDa() {
        return IfZhenDa;
    }

    public void setIfZhenDa(int IfZhenDa) {
        this.IfZhenDa = IfZhenDa;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public String getAddUser() {
        return AddUser;
    }

    public void setAddUser(String AddUser) {
        this.AddUser = AddUser;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    public String getUpdateUser() {
        return UpdateUser;
    }

    public void setUpdateUser(String UpdateUser) {
        this.UpdateUser = UpdateUser;
    }

    public int getBellPrintType() {
        return BellPrintType;
    }

    public void setBellPrintType(int BellPrintType) {
        this.BellPrintType = BellPrintType;
    }

    public int getControlState() {
        return ControlState;
    }

    public void setControlState(int ControlState) {
        this.ControlState = ControlState;
    }

}
