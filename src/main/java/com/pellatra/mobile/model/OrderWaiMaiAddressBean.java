/*
 * Carries the address, contact and status fields tied to one order as a plain bean, with a getter
 * and setter for each public field and no other logic. No field has an initializer, so on a new
 * instance every String is null, the four flags HasSend, HasPay, HasAccept and HasRefused are
 * false and Source is 0. This differs from the other models here, whose strings start as "" and
 * whose UID comes from Tools.getGuid().
 */
package com.pellatra.mobile.model;

public class OrderWaiMaiAddressBean {
    /**
     * Not generated here, so it stays null until setUID or a direct write supplies it.
     */
    public String UID;
    public String OrderId;
    public String Code;
    public String MemberId;
    public String Address;
    public String LinkName;
    public String LinkTel;
    /**
     * ArriveTime, like AddTime, is held as free text; no date format is parsed or checked.
     */
    public String ArriveTime;
    public String Sender;
    /**
     * The flags are independent of one another; nothing links them, so a state such as HasSend
     * true with HasPay false can be stored.
     */
    public boolean HasSend;
    public boolean HasPay;
    public boolean HasAccept;
    /**
     * Bak1 to Bak3 and, further down, Bak4 to Bak8 are plain string slots that start as null.
     */
    public String Bak1;
    public String Bak2;
    public String Bak3;
    public String AddTime;
    public String AddUser;
    public boolean HasRefused;
    /**
     * An int that defaults to 0; this class defines no meaning or range for its values.
     */
    public int Source;
    public String Bak4;
    public String Bak5;
    public String Bak6;
    public String Bak7;
    public String Bak8;

    /**
     * Getters return fields as stored, so any String never set comes back as null and callers have
     * to check before calling methods on it.
     */
    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    /**
     * The accessor names follow the field casing, so the JavaBeans properties come out as orderId,
     * memberId and so on, while UID keeps its all-caps name because its first two letters are
     * upper case.
     */
    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getMemberId() {
        return MemberId;
    }

    public void setMemberId(String memberId) {
        MemberId = memberId;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getLinkName() {
        return LinkName;
    }

    public void setLinkName(String linkName) {
        LinkName = linkName;
    }

    public String getLinkTel() {
        return LinkTel;
    }

    public void setLinkTel(String linkTel) {
        LinkTel = linkTel;
    }

    public String getArriveTime() {
        return ArriveTime;
    }

    public void setArriveTime(String arriveTime) {
        ArriveTime = arriveTime;
    }

    public String getSender() {
        return Sender;
    }

    public void setSender(String sender) {
        Sender = sender;
    }

    /**
     * Boolean getters use the is prefix plus the full field name, giving properties such as
     * hasSend rather than send.
     */
    public boolean isHasSend() {
        return HasSend;
    }

    public void setHasSend(boolean hasSend) {
        HasSend = hasSend;
    }

    public boolean isHasPay() {
        return HasPay;
    }

    public void setHasPay(boolean hasPay) {
        HasPay = hasPay;
    }

    public boolean isHasAccept() {
        return HasAccept;
    }

    public void setHasAccept(boolean hasAccept) {
        HasAccept = hasAccept;
    }

    public String getBak1() {
        return Bak1;
    }

    public void setBak1(String bak1) {
        Bak1 = bak1;
    }

    public String getBak2() {
        return Bak2;
    }

    public void setBak2(String bak2) {
        Bak2 = bak2;
    }

    public String getBak3() {
        return Bak3;
    }

    public void setBak3(String bak3) {
        Bak3 = bak3;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getAddUser() {
        return AddUser;
    }

    public void setAddUser(String addUser) {
        AddUser = addUser;
    }

    public boolean isHasRefused() {
        return HasRefused;
    }

    public void setHasRefused(boolean hasRefused) {
        HasRefused = hasRefused;
    }

    public int getSource() {
        return Source;
    }

    public void setSource(int source) {
        Source = source;
    }

    public String getBak4() {
        return Bak4;
    }

    public void setBak4(String bak4) {
        Bak4 = bak4;
    }

    public String getBak5() {
        return Bak5;
    }

    public void setBak5(String bak5) {
        Bak5 = bak5;
    }

    public String getBak6() {
        return Bak6;
    }

    public void setBak6(String bak6) {
        Bak6 = bak6;
    }

    public String getBak7() {
        return Bak7;
    }

    public void setBak7(String bak7) {
        Bak7 = bak7;
    }

    public String getBak8() {
        return Bak8;
    }

    /**
     * Like every setter here, it overwrites the field without checks and accepts null.
     */
    public void setBak8(String bak8) {
        Bak8 = bak8;
    }
}
