/*
 * Holds one delivery order as a flat, mutable bean: identifiers, receiver and sender contact data,
 * coordinates, money amounts, time strings and status flags, each with a plain getter and setter.
 * There is no constructor logic, validation or derived state, so every value is whatever the last
 * setter call stored. Unset fields keep Java defaults: null, 0, 0.0 or false. toString joins all
 * fields into one line for logging.
 */
package com.pellatra.mobile.model;

/**
 * Each field is declared next to its accessors rather than grouped at the top. A new field needs a
 * getter, a setter and an entry in toString before it appears in log output.
 */
public class DeliverOrdersModel {

    /**
     * UID is a String and may be null; nothing here generates or checks it.
     */
    private String UID;

    public String getUID() {
        return UID;
    }

    public void setUID(String value) {
        this.UID = value;
    }

    /**
     * GroupID and StoreID are primitive ints, so an unset value reads as 0 rather than null and
     * cannot be told apart from a real 0.
     */
    private int GroupID;

    public int getGroupID() {
        return GroupID;
    }

    public void setGroupID(int value) {
        this.GroupID = value;
    }

    private int StoreID;

    public int getStoreID() {
        return StoreID;
    }

    public void setStoreID(int value) {
        this.StoreID = value;
    }

    /**
     * The four order id strings are independent: setting one never touches the others, and none is
     * required to be non-null.
     */
    private String OrderID;

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String value) {
        this.OrderID = value;
    }

    private String OrderID2;

    public String getOrderID2() {
        return OrderID2;
    }

    public void setOrderID2(String value) {
        this.OrderID2 = value;
    }

    private String OrderID3;

    public String getOrderID3() {
        return OrderID3;
    }

    public void setOrderID3(String value) {
        this.OrderID3 = value;
    }

    private String OrderID4;

    public String getOrderID4() {
        return OrderID4;
    }

    public void setOrderID4(String value) {
        this.OrderID4 = value;
    }

    /**
     * Channel accepts any int; no range or set of allowed values is enforced here.
     */
    private int Channel;

    public int getChannel() {
        return Channel;
    }

    public void setChannel(int value) {
        this.Channel = value;
    }

    /**
     * OrderMoney, DeliverFee and Tip are doubles, while Fee1 to Fee5 are ints, so fractional
     * amounts can only be kept in the double fields.
     */
    private double OrderMoney;

    public double getOrderMoney() {
        return OrderMoney;
    }

    public void setOrderMoney(double value) {
        this.OrderMoney = value;
    }

    private String ReceiverName;

    public String getReceiverName() {
        return ReceiverName;
    }

    public void setReceiverName(String value) {
        this.ReceiverName = value;
    }

    private String ReceiverAddress;

    public String getReceiverAddress() {
        return ReceiverAddress;
    }

    public void setReceiverAddress(String value) {
        this.ReceiverAddress = value;
    }

    private String ReceiverPhone;

    public String getReceiverPhone() {
        return ReceiverPhone;
    }

    public void setReceiverPhone(String value) {
        this.ReceiverPhone = value;
    }

    /**
     * ReceiverPhone2 is stored separately from ReceiverPhone and is never filled from it.
     */
    private String ReceiverPhone2;

    public String getReceiverPhone2() {
        return ReceiverPhone2;
    }

    public void setReceiverPhone2(String value) {
        this.ReceiverPhone2 = value;
    }

    /**
     * Lat and Lng are doubles, unlike SenderLat and SenderLng below, which are ints; no conversion
     * between the two pairs happens in this class.
     */
    private double Lat;

    public double getLat() {
        return Lat;
    }

    public void setLat(double value) {
        this.Lat = value;
    }

    private double Lng;

    public double getLng() {
        return Lng;
    }

    public void setLng(double value) {
        this.Lng = value;
    }

    /**
     * Distance is an int, so a fractional distance must be rounded or truncated by the caller
     * before it is set; for example, casting 2.9 to int stores 2.
     */
    private int Distance;

    public int getDistance() {
        return Distance;
    }

    public void setDistance(int value) {
        this.Distance = value;
    }

    private int Source;

    public int getSource() {
        return Source;
    }

    public void setSource(int value) {
        this.Source = value;
    }

    private double DeliverFee;

    public double getDeliverFee() {
        return DeliverFee;
    }

    public void setDeliverFee(double value) {
        this.DeliverFee = value;
    }

    private double Tip;

    public double getTip() {
        return Tip;
    }

    public void setTip(double value) {
        this.Tip = value;
    }

    /**
     * Fee1 to Fee5 are five separate int slots with no combined total kept here; any sum with
     * DeliverFee or Tip is left to callers.
     */
    private int Fee1;

    public int getFee1() {
        return Fee1;
    }

    public void setFee1(int value) {
        this.Fee1 = value;
    }

    private int Fee2;

    public int getFee2() {
        return Fee2;
    }

    public void setFee2(int value) {
        this.Fee2 = value;
    }

    private int Fee3;

    public int getFee3() {
        return Fee3;
    }

    public void setFee3(int value) {
        this.Fee3 = value;
    }

    private int Fee4;

    public int getFee4() {
        return Fee4;
    }

    public void setFee4(int value) {
        this.Fee4 = value;
    }

    private int Fee5;

    public int getFee5() {
        return Fee5;
    }

    public void setFee5(int value) {
        this.Fee5 = value;
    }

    /**
     * All time fields are raw Strings with no parsing, so comparing two of them compares text, not
     * instants, and a malformed time is stored unchanged.
     */
    private String AddTime;

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String value) {
        this.AddTime = value;
    }

    private String AcceptTime;

    public String getAcceptTime() {
        return AcceptTime;
    }

    public void setAcceptTime(String value) {
        this.AcceptTime = value;
    }

    private String DeliverTime;

    public String getDeliverTime() {
        return DeliverTime;
    }

    public void setDeliverTime(String value) {
        this.DeliverTime = value;
    }

    private String FinishTime;

    public String getFinishTime() {
        return FinishTime;
    }

    public void setFinishTime(String value) {
        this.FinishTime = value;
    }

    private String CancelTime;

    public String getCancelTime() {
        return CancelTime;
    }

    public void setCancelTime(String value) {
        this.CancelTime = value;
    }

    private String ErrorTime;

    public String getErrorTime() {
        return ErrorTime;
    }

    public void setErrorTime(String value) {
        this.ErrorTime = value;
    }

    private String UpdateTime;

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String value) {
        this.UpdateTime = value;
    }

    /**
     * The boolean field IsValid gets the getter isIsValid because the JavaBean "is" prefix is
     * added to the full field name, so callers must use isIsValid.
     */
    private boolean IsValid;

    public boolean isIsValid() {
        return IsValid;
    }

    public void setIsValid(boolean value) {
        this.IsValid = value;
    }

    /**
     * CanCancel and CanAddTip are plain flags set from outside; this class never derives them from
     * Status or the time fields.
     */
    private boolean CanCancel;

    public boolean isCanCancel() {
        return CanCancel;
    }

    public void setCanCancel(boolean value) {
        this.CanCancel = value;
    }

    private boolean CanAddTip;

    public boolean isCanAddTip() {
        return CanAddTip;
    }

    public void setCanAddTip(boolean value) {
        this.CanAddTip = value;
    }

    /**
     * Status and Status2 are independent ints; neither setter checks or updates the other.
     */
    private int Status;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int value) {
        this.Status = value;
    }

    private int Status2;

    public int getStatus2() {
        return Status2;
    }

    public void setStatus2(int value) {
        this.Status2 = value;
    }

    /**
     * SenderID, SenderName and SenderPhone are nullable Strings, set independently of the receiver
     * fields.
     */
    private String SenderID;

    public String getSenderID() {
        return SenderID;
    }

    public void setSenderID(String value) {
        this.SenderID = value;
    }

    private String SenderName;

    public String getSenderName() {
        return SenderName;
    }

    public void setSenderName(String value) {
        this.SenderName = value;
    }

    private String SenderPhone;

    public String getSenderPhone() {
        return SenderPhone;
    }

    public void setSenderPhone(String value) {
        this.SenderPhone = value;
    }

    /**
     * SenderLat and SenderLng are ints, so assigning a coordinate such as 31.23 needs a cast and
     * keeps only 31.
     */
    private int SenderLat;

    public int getSenderLat() {
        return SenderLat;
    }

    public void setSenderLat(int value) {
        this.SenderLat = value;
    }

    private int SenderLng;

    public int getSenderLng() {
        return SenderLng;
    }

    public void setSenderLng(int value) {
        this.SenderLng = value;
    }

    /**
     * Bak1 to Bak10 are ten String slots with identical accessors and no behaviour attached in
     * this class.
     */
    private String Bak1;

    public String getBak1() {
        return Bak1;
    }

    public void setBak1(String value) {
        this.Bak1 = value;
    }

    private String Bak2;

    public String getBak2() {
        return Bak2;
    }

    public void setBak2(String value) {
        this.Bak2 = value;
    }

    private String Bak3;

    public String getBak3() {
        return Bak3;
    }

    public void setBak3(String value) {
        this.Bak3 = value;
    }

    private String Bak4;

    public String getBak4() {
        return Bak4;
    }

    public void setBak4(String value) {
        this.Bak4 = value;
    }

    private String Bak5;

    public String getBak5() {
        return Bak5;
    }

    public void setBak5(String value) {
        this.Bak5 = value;
    }

    private String Bak6;

    public String getBak6() {
        return Bak6;
    }

    public void setBak6(String value) {
        this.Bak6 = value;
    }

    private String Bak7;

    public String getBak7() {
        return Bak7;
    }

    public void setBak7(String value) {
        this.Bak7 = value;
    }

    private String Bak8;

    public String getBak8() {
        return Bak8;
    }

    public void setBak8(String value) {
        this.Bak8 = value;
    }

    private String Bak9;

    public String getBak9() {
        return Bak9;
    }

    public void setBak9(String value) {
        this.Bak9 = value;
    }

    private String Bak10;

    public String getBak10() {
        return Bak10;
    }

    public void setBak10(String value) {
        this.Bak10 = value;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, while numeric and boolean fields are not.
        // String concatenation turns a null String into the four letters null, so an unset UID
        // prints as UID='null'.
        return "DeliverOrdersModel{" +
                "UID='" + UID + '\'' +
                ", GroupID=" + GroupID +
                ", StoreID=" + StoreID +
                ", OrderID='" + OrderID + '\'' +
                ", OrderID2='" + OrderID2 + '\'' +
                ", OrderID3='" + OrderID3 + '\'' +
                ", OrderID4='" + OrderID4 + '\'' +
                ", Channel=" + Channel +
                ", OrderMoney=" + OrderMoney +
                ", ReceiverName='" + ReceiverName + '\'' +
                ", ReceiverAddress='" + ReceiverAddress + '\'' +
                ", ReceiverPhone='" + ReceiverPhone + '\'' +
                ", ReceiverPhone2='" + ReceiverPhone2 + '\'' +
                ", Lat=" + Lat +
                ", Lng=" + Lng +
                ", Distance=" + Distance +
                ", Source=" + Source +
                ", DeliverFee=" + DeliverFee +
                ", Tip=" + Tip +
                ", Fee1=" + Fee1 +
                ", Fee2=" + Fee2 +
                ", Fee3=" + Fee3 +
                ", Fee4=" + Fee4 +
                ", Fee5=" + Fee5 +
                ", AddTime='" + AddTime + '\'' +
                ", AcceptTime='" + AcceptTime + '\'' +
                ", DeliverTime='" + DeliverTime + '\'' +
                ", FinishTime='" + FinishTime + '\'' +
                ", CancelTime='" + CancelTime + '\'' +
                ", ErrorTime='" + ErrorTime + '\'' +
                ", UpdateTime='" + UpdateTime + '\'' +
                ", IsValid=" + IsValid +
                ", CanCancel=" + CanCancel +
                ", CanAddTip=" + CanAddTip +
                ", Status=" + Status +
                ", Status2=" + Status2 +
                ", SenderID='" + SenderID + '\'' +
                ", SenderName='" + SenderName + '\'' +
                ", SenderPhone='" + SenderPhone + '\'' +
                ", SenderLat=" + SenderLat +
                ", SenderLng=" + SenderLng +
                ", Bak1='" + Bak1 + '\'' +
                ", Bak2='" + Bak2 + '\'' +
                ", Bak3='" + Bak3 + '\'' +
                ", Bak4='" + Bak4 + '\'' +
                ", Bak5='" + Bak5 + '\'' +
                ", Bak6='" + Bak6 + '\'' +
                ", Bak7='" + Bak7 + '\'' +
                ", Bak8='" + Bak8 + '\'' +
                ", Bak9='" + Bak9 + '\'' +
                ", Bak10='" + Bak10 + '\'' +
                '}';
    }
}
