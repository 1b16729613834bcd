/*
 * Holds one order as a three-level tree of mutable beans: the outer object keeps a UID and one
 * WaiMaiTempBean, which keeps a StoreID, two time strings, one WaiMaiOrderBean and a list of
 * WaiMaiDishListBean entries. Every method only reads or writes a single field, so nothing is
 * computed, validated or kept in step between levels. Unset fields read null, 0, 0.0 or false, and
 * the setters may be called in any order. The nested classes are static, so each part can be built
 * and filled on its own before being attached to its parent.
 */
package com.pellatra.mobile.model;

import java.util.List;

/**
 * Root of the tree. To reach the order or the dish list, callers go through getWaiMaiTemp first,
 * which returns null until setWaiMaiTemp has run, so each level needs its own null check.
 */
public class WaiMaiOrderInfosBean {

    /**
     * Under JavaBeans naming, getUID yields the property name UID unchanged because its first two
     * letters are capitals, so field-based and accessor-based mapping agree on this key.
     */
    private String UID;
    /**
     * Unlike the capitalised scalar fields, this reference field starts in lower case, so its
     * field name and the property name derived from getWaiMaiTemp are the same.
     */
    private WaiMaiTempBean waiMaiTemp;

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    /**
     * Returns the stored object itself, so changes made through it are seen by this bean and by
     * anyone else holding the same reference.
     */
    public WaiMaiTempBean getWaiMaiTemp() {
        return waiMaiTemp;
    }

    public void setWaiMaiTemp(WaiMaiTempBean waiMaiTemp) {
        this.waiMaiTemp = waiMaiTemp;
    }

    /**
     * Groups the order header with its dish lines. The StoreID here is a separate value from the
     * StoreID fields in WaiMaiOrderBean and in each dish, and nothing makes them match.
     */
    public static class WaiMaiTempBean {

        /**
         * An int, so a store id that was never set reads 0 and cannot be told from a real 0. Its
         * getter maps to the JavaBeans property storeID while the field is StoreID, so field-bound
         * and accessor-bound serialisation use different key spellings.
         */
        private int StoreID;
        private WaiMaiOrderBean waiMaiOrder;
        /**
         * Both time values are plain strings stored as given; no format is parsed and nothing
         * checks which of WaiMaiTime and CreateTime comes first.
         */
        private String WaiMaiTime;
        private String CreateTime;
        /**
         * The dish lines sit beside the order rather than inside it, and each line refers back
         * only through its own OrderID string. The list is null until set, which differs from an
         * empty list, so loops over it need a null check.
         */
        private List<WaiMaiDishListBean> waiMaiDishList;

        public int getStoreID() {
            return StoreID;
        }

        /**
         * Accepts any int, including negative values; nothing here ties it to the order's StoreID.
         */
        public void setStoreID(int StoreID) {
            this.StoreID = StoreID;
        }

        public WaiMaiOrderBean getWaiMaiOrder() {
            return waiMaiOrder;
        }

        public void setWaiMaiOrder(WaiMaiOrderBean waiMaiOrder) {
            this.waiMaiOrder = waiMaiOrder;
        }

        public String getWaiMaiTime() {
            return WaiMaiTime;
        }

        public void setWaiMaiTime(String WaiMaiTime) {
            this.WaiMaiTime = WaiMaiTime;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        /**
         * Hands out the stored list itself, not a copy, so adding or removing entries through the
         * result changes this bean.
         */
        public List<WaiMaiDishListBean> getWaiMaiDishList() {
            return waiMaiDishList;
        }

        /**
         * Keeps the caller's list object, so later changes the caller makes to that list also
         * appear here.
         */
        public void setWaiMaiDishList(List<WaiMaiDishListBean> waiMaiDishList) {
            this.waiMaiDishList = waiMaiDishList;
        }

        /**
         * Flat header record with many independent fields. No setter touches more than its own
         * field, so there is no derived state to bring up to date when one value changes.
         */
        public static class WaiMaiOrderBean {

            /**
             * GroupID, StoreID, PlatCode, DaySeq and the other int fields default to 0 when
             * absent, so 0 also serves as the unset value.
             */
            private int GroupID;
            private int StoreID;
            /**
             * Three separate order id strings. None is derived from another, and the dish lines
             * carry a single OrderID field.
             */
            private String OrderID;
            private String OrderID2;
            private String OrderID3;
            private int PlatCode;
            private int DaySeq;
            /**
             * Time values here are strings too, stored without parsing, so comparing or sorting
             * them depends on the text layout the producer used.
             */
            private String ActiveTime;
            private String DownTime;
            private String PayTime;
            /**
             * Boolean flags default to false. From the is-prefixed getter isIsPre and setter
             * setIsPre, JavaBeans derives the property isPre while the field is IsPre, so the key
             * name differs between field-based and accessor-based mapping. The same holds for
             * IsPayed and IsNeedInvoice.
             */
            private boolean IsPre;
            private boolean IsPayed;
            private String DeliverTime;
            private String Customer;
            private int Sex;
            private String MobilePhone;
            /**
             * Customer, MobilePhone and Address are stored as given, with no format or length
             * check.
             */
            private String Address;
            private boolean IsNeedInvoice;
            private String InvoiceTitle;
            /**
             * InvoiceTitle, InvoiceType and InvoiceTaxNum are kept whether IsNeedInvoice is true
             * or false; the flag neither clears nor requires them.
             */
            private int InvoiceType;
            private String InvoiceTaxNum;
            private String OrderMemo;
            /**
             * Coordinates are kept as text. Turning them into numbers, and handling null or empty
             * values while doing so, is up to the caller.
             */
            private String Latitude;
            private String Longitude;
            /**
             * An int with no lower-bound check, so a negative count is stored as given.
             */
            private int PeopleNum;
            /**
             * Amounts are binary doubles, so decimal values are approximate: adding 0.1 and 0.2
             * gives 0.30000000000000004. Totals built from these fields therefore need rounding
             * before display or equality checks. No setter recalculates any other amount, so after
             * one changes, the others keep their old values.
             */
            private double TotalMoney;
            private double ShiShouMoney;
            private double PaidMoney;
            private double DeliverMoney;
            private double PackageMoney;
            private double DishTotalMoney;
            /**
             * The three YouHui amounts are stored independently; setting one leaves the other two
             * unchanged, and no sum between them is checked.
             */
            private double YouHuiMoney;
            private double PlatYouHuiMoney;
            private double StoreYouHuiMoney;
            private double OrderShareMoney;
            /**
             * Stored as a String among double fields; its content is not parsed here.
             */
            private String OrderExtraMoneyDetail;
            /**
             * Money1 to Money5 behave identically. Adding another numbered slot needs a new field,
             * getter and setter written out by hand.
             */
            private double Money1;
            private double Money2;
            private double Money3;
            private double Money4;
            private double Money5;
            /**
             * Status1 to Status5 are ints defaulting to 0, with no range check in their setters.
             */
            private int Status1;
            private int Status2;
            private int Status3;
            private int Status4;
            private int Status5;
            /**
             * The sender fields and SendType are independent of each other; setting one neither
             * clears nor fills the rest.
             */
            private String SenderPhone;
            private String SenderName;
            private int SendType;
            /**
             * The cancel fields are plain strings with no link to the Status fields; setting
             * CancelCode does not change any status value.
             */
            private String CancelCode;
            private String CancelReason;
            private String CancelRole;
            private String CancelBak1;
            private String CancelBak2;
            private String CancelBak3;
            /**
             * The order has fifteen numbered string slots, while each dish line has ten; their
             * accessors only copy values in and out.
             */
            private String Bak1;
            private String Bak2;
            private String Bak3;
            private String Bak4;
            private String Bak5;
            private String Bak6;
            private String Bak7;
            private String Bak8;
            private String Bak9;
            private String Bak10;
            private String Bak11;
            private String Bak12;
            private String Bak13;
            private String Bak14;
            private String Bak15;
            /**
             * Twenty numbered string slots, PushContent1 to PushContent20, each with its own
             * getter and setter and no relation to the others.
             */
            private String PushContent1;
            private String PushContent2;
            private String PushContent3;
            private String PushContent4;
            private String PushContent5;
            private String PushContent6;
            private String PushContent7;
            private String PushContent8;
            private String PushContent9;
            private String PushContent10;
            private String PushContent11;
            private String PushContent12;
            private String PushContent13;
            private String PushContent14;
            private String PushContent15;
            private String PushContent16;
            private String PushContent17;
            private String PushContent18;
            private String PushContent19;
            private String PushContent20;
            /**
             * AddTime, AddUser, UpdateTime and UpdateUser are stored as given; no other setter in
             * this class changes them when a field is modified.
             */
            private String AddTime;
            private String AddUser;
            private String UpdateTime;
            private String UpdateUser;
            /**
             * Declared last although its accessors come first; field order has no effect on how
             * the accessors behave.
             */
            private String UID;

            public String getUID() {
                return UID;
            }

            /**
             * The this. prefix is required because the parameter has the same name as the field.
             * Without it, the parameter would be assigned to itself and the field would stay null.
             */
            public void setUID(String UID) {
                this.UID = UID;
            }

            public int getGroupID() {
                return GroupID;
            }

            public void setGroupID(int GroupID) {
                this.GroupID = GroupID;
            }

            public int getStoreID() {
                return StoreID;
            }

            public void setStoreID(int StoreID) {
                this.StoreID = StoreID;
            }

            public String getOrderID() {
                return OrderID;
            }

            public void setOrderID(String OrderID) {
                this.OrderID = OrderID;
            }

            public String getOrderID2() {
                return OrderID2;
            }

            public void setOrderID2(String OrderID2) {
                this.OrderID2 = OrderID2;
            }

            public String getOrderID3() {
                return OrderID3;
            }

            public void setOrderID3(String OrderID3) {
                this.OrderID3 = OrderID3;
            }

            public int getPlatCode() {
                return PlatCode;
            }

            public void setPlatCode(int PlatCode) {
                this.PlatCode = PlatCode;
            }

            public int getDaySeq() {
                return DaySeq;
            }

            public void setDaySeq(int DaySeq) {
                this.DaySeq = DaySeq;
            }

            public String getActiveTime() {
                return ActiveTime;
            }

            public void setActiveTime(String ActiveTime) {
                this.ActiveTime = ActiveTime;
            }

            public String getDownTime() {
                return DownTime;
            }

            public void setDownTime(String DownTime) {
                this.DownTime = DownTime;
            }

            public String getPayTime() {
                return PayTime;
            }

            public void setPayTime(String PayTime) {
                this.PayTime = PayTime;
            }

            public boolean isIsPre() {
                return IsPre;
            }

            public void setIsPre(boolean IsPre) {
                this.IsPre = IsPre;
            }

            public boolean isIsPayed() {
                return IsPayed;
            }

            public void setIsPayed(boolean IsPayed) {
                this.IsPayed = IsPayed;
            }

            public String getDeliverTime() {
                return DeliverTime;
            }

            public void setDeliverTime(String DeliverTime) {
                this.DeliverTime = DeliverTime;
            }

            public String getCustomer() {
                return Customer;
            }

            public void setCustomer(String Customer) {
                this.Customer = Customer;
            }

            public int getSex() {
                return Sex;
            }

            public void setSex(int Sex) {
                this.Sex = Sex;
            }

            public String getMobilePhone() {
                return MobilePhone;
            }

            public void setMobilePhone(String MobilePhone) {
                this.MobilePhone = MobilePhone;
            }

            public String getAddress() {
                return Address;
            }

            public void setAddress(String Address) {
                this.Address = Address;
            }

            public boolean isIsNeedInvoice() {
                return IsNeedInvoice;
            }

            public void setIsNeedInvoice(boolean IsNeedInvoice) {
                this.IsNeedInvoice = IsNeedInvoice;
            }

            public String getInvoiceTitle() {
                return InvoiceTitle;
            }

            public void setInvoiceTitle(String InvoiceTitle) {
                this.InvoiceTitle = InvoiceTitle;
            }

            public int getInvoiceType() {
                return InvoiceType;
            }

            public void setInvoiceType(int InvoiceType) {
                this.InvoiceType = InvoiceType;
            }

            public String getInvoiceTaxNum() {
                return InvoiceTaxNum;
            }

            public void setInvoiceTaxNum(String InvoiceTaxNum) {
                this.InvoiceTaxNum = InvoiceTaxNum;
            }

            public String getOrderMemo() {
                return OrderMemo;
            }

            public void setOrderMemo(String OrderMemo) {
                this.OrderMemo = OrderMemo;
            }

            public String getLatitude() {
                return Latitude;
            }

            public void setLatitude(String Latitude) {
                this.Latitude = Latitude;
            }

            public String getLongitude() {
                return Longitude;
            }

            public void setLongitude(String Longitude) {
                this.Longitude = Longitude;
            }

            public int getPeopleNum() {
                return PeopleNum;
            }

            public void setPeopleNum(int PeopleNum) {
                this.PeopleNum = PeopleNum;
            }

            /**
             * Returns exactly what was last stored, or 0.0 if never set; the value is not
             * recomputed from the dish lines or the other amounts.
             */
            public double getTotalMoney() {
                return TotalMoney;
            }

            public void setTotalMoney(double TotalMoney) {
                this.TotalMoney = TotalMoney;
            }

            public double getShiShouMoney() {
                return ShiShouMoney;
            }

            public void setShiShouMoney(double ShiShouMoney) {
                this.ShiShouMoney = ShiShouMoney;
            }

            public double getPaidMoney() {
                return PaidMoney;
            }

            public void setPaidMoney(double PaidMoney) {
                this.PaidMoney = PaidMoney;
            }

            public double getDeliverMoney() {
                return DeliverMoney;
            }

            public void setDeliverMoney(double DeliverMoney) {
                this.DeliverMoney = DeliverMoney;
            }

            public double getPackageMoney() {
                return PackageMoney;
            }

            public void setPackageMoney(double PackageMoney) {
                this.PackageMoney = PackageMoney;
            }

            public double getDishTotalMoney() {
                return DishTotalMoney;
            }

            public void setDishTotalMoney(double DishTotalMoney) {
                this.DishTotalMoney = DishTotalMoney;
            }

            public double getYouHuiMoney() {
                return YouHuiMoney;
            }

            public void setYouHuiMoney(double YouHuiMoney) {
                this.YouHuiMoney = YouHuiMoney;
            }

            public double getPlatYouHuiMoney() {
                return PlatYouHuiMoney;
            }

            public void setPlatYouHuiMoney(double PlatYouHuiMoney) {
                this.PlatYouHuiMoney = PlatYouHuiMoney;
            }

            public double getStoreYouHuiMoney() {
                return StoreYouHuiMoney;
            }

            public void setStoreYouHuiMoney(double StoreYouHuiMoney) {
                this.StoreYouHuiMoney = StoreYouHuiMoney;
            }

            public double getOrderShareMoney() {
                return OrderShareMoney;
            }

            public void setOrderShareMoney(double OrderShareMoney) {
                this.OrderShareMoney = OrderShareMoney;
            }

            public String getOrderExtraMoneyDetail() {
                return OrderExtraMoneyDetail;
            }

            public void setOrderExtraMoneyDetail(String OrderExtraMoneyDetail) {
                this.OrderExtraMoneyDetail = OrderExtraMoneyDetail;
            }

            public double getMoney1() {
                return Money1;
            }

            public void setMoney1(double Money1) {
                this.Money1 = Money1;
            }

            public double getMoney2() {
                return Money2;
            }

            public void setMoney2(double Money2) {
                this.Money2 = Money2;
            }

            public double getMoney3() {
                return Money3;
            }

            public void setMoney3(double Money3) {
                this.Money3 = Money3;
            }

            public double getMoney4() {
                return Money4;
            }

            public void setMoney4(double Money4) {
                this.Money4 = Money4;
            }

            public double getMoney5() {
                return Money5;
            }

            public void setMoney5(double Money5) {
                this.Money5 = Money5;
            }

            public int getStatus1() {
                return Status1;
            }

            public void setStatus1(int Status1) {
                this.Status1 = Status1;
            }

            public int getStatus2() {
                return Status2;
            }

            public void setStatus2(int Status2) {
                this.Status2 = Status2;
            }

            public int getStatus3() {
                return Status3;
            }

            public void setStatus3(int Status3) {
                this.Status3 = Status3;
            }

            public int getStatus4() {
                return Status4;
            }

            public void setStatus4(int Status4) {
                this.Status4 = Status4;
            }

            public int getStatus5() {
                return Status5;
            }

            public void setStatus5(int Status5) {
                this.Status5 = Status5;
            }

            public String getSenderPhone() {
                return SenderPhone;
            }

            public void setSenderPhone(String SenderPhone) {
                this.SenderPhone = SenderPhone;
            }

            public String getSenderName() {
                return SenderName;
            }

            public void setSenderName(String SenderName) {
                this.SenderName = SenderName;
            }

            public int getSendType() {
                return SendType;
            }

            public void setSendType(int SendType) {
                this.SendType = SendType;
            }

            public String getCancelCode() {
                return CancelCode;
            }

            public void setCancelCode(String CancelCode) {
                this.CancelCode = CancelCode;
            }

            public String getCancelReason() {
                return CancelReason;
            }

            public void setCancelReason(String CancelReason) {
                this.CancelReason = CancelReason;
            }

            public String getCancelRole() {
                return CancelRole;
            }

            public void setCancelRole(String CancelRole) {
                this.CancelRole = CancelRole;
            }

            public String getCancelBak1() {
                return CancelBak1;
            }

            public void setCancelBak1(String CancelBak1) {
                this.CancelBak1 = CancelBak1;
            }

            public String getCancelBak2() {
                return CancelBak2;
            }

            public void setCancelBak2(String CancelBak2) {
                this.CancelBak2 = CancelBak2;
            }

            public String getCancelBak3() {
                return CancelBak3;
            }

            public void setCancelBak3(String CancelBak3) {
                this.CancelBak3 = CancelBak3;
            }

            public String getBak1() {
                return Bak1;
            }

            public void setBak1(String Bak1) {
                this.Bak1 = Bak1;
            }

            public String getBak2() {
                return Bak2;
            }

            public void setBak2(String Bak2) {
                this.Bak2 = Bak2;
            }

            public String getBak3() {
                return Bak3;
            }

            public void setBak3(String Bak3) {
                this.Bak3 = Bak3;
            }

            public String getBak4() {
                return Bak4;
            }

            public void setBak4(String Bak4) {
                this.Bak4 = Bak4;
            }

            public String getBak5() {
                return Bak5;
            }

            public void setBak5(String Bak5) {
                this.Bak5 = Bak5;
            }

            public String getBak6() {
                return Bak6;
            }

            public void setBak6(String Bak6) {
                this.Bak6 = Bak6;
            }

            public String getBak7() {
                return Bak7;
            }

            public void setBak7(String Bak7) {
                this.Bak7 = Bak7;
            }

            public String getBak8() {
                return Bak8;
            }

            public void setBak8(String Bak8) {
                this.Bak8 = Bak8;
            }

            public String getBak9() {
                return Bak9;
            }

            public void setBak9(String Bak9) {
                this.Bak9 = Bak9;
            }

            public String getBak10() {
                return Bak10;
            }

            public void setBak10(String Bak10) {
                this.Bak10 = Bak10;
            }

            public String getBak11() {
                return Bak11;
            }

            public void setBak11(String Bak11) {
                this.Bak11 = Bak11;
            }

            public String getBak12() {
                return Bak12;
            }

            public void setBak12(String Bak12) {
                this.Bak12 = Bak12;
            }

            public String getBak13() {
                return Bak13;
            }

            public void setBak13(String Bak13) {
                this.Bak13 = Bak13;
            }

            public String getBak14() {
                return Bak14;
            }

            public void setBak14(String Bak14) {
                this.Bak14 = Bak14;
            }

            public String getBak15() {
                return Bak15;
            }

            public void setBak15(String Bak15) {
                this.Bak15 = Bak15;
            }

            public String getPushContent1() {
                return PushContent1;
            }

            public void setPushContent1(String PushContent1) {
                this.PushContent1 = PushContent1;
            }

            public String getPushContent2() {
                return PushContent2;
            }

            public void setPushContent2(String PushContent2) {
                this.PushContent2 = PushContent2;
            }

            public String getPushContent3() {
                return PushContent3;
            }

            public void setPushContent3(String PushContent3) {
                this.PushContent3 = PushContent3;
            }

            public String getPushContent4() {
                return PushContent4;
            }

            public void setPushContent4(String PushContent4) {
                this.PushContent4 = PushContent4;
            }

            public String getPushContent5() {
                return PushContent5;
            }

            public void setPushContent5(String PushContent5) {
                this.PushContent5 = PushContent5;
            }

            public String getPushContent6() {
                return PushContent6;
            }

            public void setPushContent6(String PushContent6) {
                this.PushContent6 = PushContent6;
            }

            public String getPushContent7() {
                return PushContent7;
            }

            public void setPushContent7(String PushContent7) {
                this.PushContent7 = PushContent7;
            }

            public String getPushContent8() {
                return PushContent8;
            }

            public void setPushContent8(String PushContent8) {
                this.PushContent8 = PushContent8;
            }

            public String getPushContent9() {
                return PushContent9;
            }

            public void setPushContent9(String PushContent9) {
                this.PushContent9 = PushContent9;
            }

            public String getPushContent10() {
                return PushContent10;
            }

            public void setPushContent10(String PushContent10) {
                this.PushContent10 = PushContent10;
            }

            public String getPushContent11() {
                return PushContent11;
            }

            public void setPushContent11(String PushContent11) {
                this.PushContent11 = PushContent11;
            }

            public String getPushContent12() {
                return PushContent12;
            }

            public void setPushContent12(String PushContent12) {
                this.PushContent12 = PushContent12;
            }

            public String getPushContent13() {
                return PushContent13;
            }

            public void setPushContent13(String PushContent13) {
                this.PushContent13 = PushContent13;
            }

            public String getPushContent14() {
                return PushContent14;
            }

            public void setPushContent14(String PushContent14) {
                this.PushContent14 = PushContent14;
            }

            public String getPushContent15() {
                return PushContent15;
            }

            public void setPushContent15(String PushContent15) {
                this.PushContent15 = PushContent15;
            }

            public String getPushContent16() {
                return PushContent16;
            }

            public void setPushContent16(String PushContent16) {
                this.PushContent16 = PushContent16;
            }

            public String getPushContent17() {
                return PushContent17;
            }

            public void setPushContent17(String PushContent17) {
                this.PushContent17 = PushContent17;
            }

            public String getPushContent18() {
                return PushContent18;
            }

            public void setPushContent18(String PushContent18) {
                this.PushContent18 = PushContent18;
            }

            public String getPushContent19() {
                return PushContent19;
            }

            public void setPushContent19(String PushContent19) {
                this.PushContent19 = PushContent19;
            }

            public String getPushContent20() {
                return PushContent20;
            }

            public void setPushContent20(String PushContent20) {
                this.PushContent20 = PushContent20;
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
        }

        /**
         * One dish line. Its UID, GroupID, StoreID and OrderID are its own values and are not
         * checked against the order header, so a line whose OrderID differs from the header's
         * still sits in the same list.
         */
        public static class WaiMaiDishListBean {

            /**
             * The Bak fields are declared in the order 10, 8, 9, 6, 7, 4, 5, 2, 3, 1. Declaration
             * order does not affect the accessors further down, which run from Bak1 to Bak10.
             */
            private String Bak10;
            private String Bak8;
            private String Bak9;
            private String Bak6;
            private String Bak7;
            private String Bak4;
            private String Bak5;
            private String Bak2;
            private String Bak3;
            private String Bak1;
            private String UID;
            private int GroupID;
            private int StoreID;
            private String OrderID;
            private String DishID;
            private String DishName;
            private String DishTypeID;
            private String DishTypeName;
            private String DishUnitID;
            private String DishUnitName;
            private String DishCode;
            /**
             * IsPackage defaults to false; its accessor pair isIsPackage and setIsPackage gives
             * the JavaBeans property isPackage.
             */
            private boolean IsPackage;
            private String PlatDishID;
            private String PlatDishSkuID;
            private String PlatDishName;
            private String PlatDishUnit;
            private String PlatDishExtra;
            /**
             * PlatDishMoney is stored rather than computed. Setting PlatDishPrice to 12.5 and
             * PlatDishNum to 2 leaves PlatDishMoney at its previous value (0.0 if it was never
             * set), not 25.0.
             */
            private double PlatDishPrice;
            private int PlatDishNum;
            private double PlatDishMoney;
            /**
             * PackageNum and PackageMoney belong to this line only; nothing adds them into the
             * order's PackageMoney, so the two can disagree.
             */
            private int PackageNum;
            private double PackageMoney;
            /**
             * DishFlag is an int with no range check, defaulting to 0.
             */
            private int DishFlag;
            /**
             * DishBag is kept as text and not interpreted here.
             */
            private String DishBag;

            public String getUID() {
                return UID;
            }

            /**
             * As in the header class, this. separates the field from the same-named parameter,
             * unlike the Bak setters lower down.
             */
            public void setUID(String UID) {
                this.UID = UID;
            }

            public int getGroupID() {
                return GroupID;
            }

            public void setGroupID(int GroupID) {
                this.GroupID = GroupID;
            }

            public int getStoreID() {
                return StoreID;
            }

            public void setStoreID(int StoreID) {
                this.StoreID = StoreID;
            }

            public String getOrderID() {
                return OrderID;
            }

            public void setOrderID(String OrderID) {
                this.OrderID = OrderID;
            }

            public String getDishID() {
                return DishID;
            }

            public void setDishID(String DishID) {
                this.DishID = DishID;
            }

            public String getDishName() {
                return DishName;
            }

            public void setDishName(String DishName) {
                this.DishName = DishName;
            }

            public String getDishTypeID() {
                return DishTypeID;
            }

            public void setDishTypeID(String DishTypeID) {
                this.DishTypeID = DishTypeID;
            }

            public String getDishTypeName() {
                return DishTypeName;
            }

            public void setDishTypeName(String DishTypeName) {
                this.DishTypeName = DishTypeName;
            }

            public String getDishUnitID() {
                return DishUnitID;
            }

            public void setDishUnitID(String DishUnitID) {
                this.DishUnitID = DishUnitID;
            }

            public String getDishUnitName() {
                return DishUnitName;
            }

            public void setDishUnitName(String DishUnitName) {
                this.DishUnitName = DishUnitName;
            }

            public String getDishCode() {
                return DishCode;
            }

            public void setDishCode(String DishCode) {
                this.DishCode = DishCode;
            }

            public boolean isIsPackage() {
                return IsPackage;
            }

            public void setIsPackage(boolean IsPackage) {
                this.IsPackage = IsPackage;
            }

            /**
             * The PlatDish fields are held next to DishID and its related fields with no mapping
             * between them; each setter touches only its own field.
             */
            public String getPlatDishID() {
                return PlatDishID;
            }

            public void setPlatDishID(String PlatDishID) {
                this.PlatDishID = PlatDishID;
            }

            public String getPlatDishSkuID() {
                return PlatDishSkuID;
            }

            public void setPlatDishSkuID(String PlatDishSkuID) {
                this.PlatDishSkuID = PlatDishSkuID;
            }

            public String getPlatDishName() {
                return PlatDishName;
            }

            public void setPlatDishName(String PlatDishName) {
                this.PlatDishName = PlatDishName;
            }

            public String getPlatDishUnit() {
                return PlatDishUnit;
            }

            public void setPlatDishUnit(String PlatDishUnit) {
                this.PlatDishUnit = PlatDishUnit;
            }

            public String getPlatDishExtra() {
                return PlatDishExtra;
            }

            public void setPlatDishExtra(String PlatDishExtra) {
                this.PlatDishExtra = PlatDishExtra;
            }

            public double getPlatDishPrice() {
                return PlatDishPrice;
            }

            public void setPlatDishPrice(double PlatDishPrice) {
                this.PlatDishPrice = PlatDishPrice;
            }

            /**
             * An int, so a count of zero and a count that was never set both read 0.
             */
            public int getPlatDishNum() {
                return PlatDishNum;
            }

            public void setPlatDishNum(int PlatDishNum) {
                this.PlatDishNum = PlatDishNum;
            }

            public double getPlatDishMoney() {
                return PlatDishMoney;
            }

            /**
             * Setting this does not change PlatDishPrice or PlatDishNum either; the three values
             * are updated separately.
             */
            public void setPlatDishMoney(double PlatDishMoney) {
                this.PlatDishMoney = PlatDishMoney;
            }

            public int getPackageNum() {
                return PackageNum;
            }

            public void setPackageNum(int PackageNum) {
                this.PackageNum = PackageNum;
            }

            public double getPackageMoney() {
                return PackageMoney;
            }

            public void setPackageMoney(double PackageMoney) {
                this.PackageMoney = PackageMoney;
            }

            public int getDishFlag() {
                return DishFlag;
            }

            public void setDishFlag(int DishFlag) {
                this.DishFlag = DishFlag;
            }

            public String getDishBag() {
                return DishBag;
            }

            public void setDishBag(String DishBag) {
                this.DishBag = DishBag;
            }

            /**
             * From here on, the Bak accessors read and write the capitalised fields declared at
             * the top of this class.
             */
            public String getBak1() {
                return Bak1;
            }

            /**
             * The parameter is spelled bak1 while the field is Bak1, so the names differ and the
             * plain assignment reaches the field. Renaming the parameter to Bak1 without adding
             * this. would turn it into a self-assignment.
             */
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

            public void setBak8(String bak8) {
                Bak8 = bak8;
            }

            public String getBak9() {
                return Bak9;
            }

            public void setBak9(String bak9) {
                Bak9 = bak9;
            }

            public String getBak10() {
                return Bak10;
            }

            /**
             * Last of the ten Bak setters; the order header has five more Bak slots that this line
             * type does not have.
             */
            public void setBak10(String bak10) {
                Bak10 = bak10;
            }
        }
    }
}
