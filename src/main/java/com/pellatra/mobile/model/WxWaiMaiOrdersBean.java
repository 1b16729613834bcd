/*
 * Carries one order between the back end's JSON and the app, with field names capitalised to match
 * the JSON keys. compareTo gives the natural order used when a list of them is sorted. It goes
 * through addTime, so a missing OrderInfo never throws.
 */
package com.pellatra.mobile.model;

/**
 * One takeout order as the back end's QueryNewOrders2 gives it (wxWaiMaiOrders: UID, PlatCode
 * 0 WeChat / 11 Meituan / 12 Eleme, Name, Order) plus the state the app keeps with it: Status
 * (0 waiting, 1 accepted, 3 done ...), Status2 (0 delivered, else picked up in the store),
 * PsStatus (delivery state) and DeliverOrdersStr (the delivery order as JSON). Gson reads and
 * writes it under these field names.
 */
public class WxWaiMaiOrdersBean implements Comparable<WxWaiMaiOrdersBean> {

    private String UID;
    private int PlatCode;
    private String Name;
    private OrderBean Order;
    /**
     * The status ints default to 0, so an order read from JSON without Status counts as waiting,
     * and one without Status2 as delivered.
     */
    private int Status;
    private int Status2;
    private int PsStatus;
    private String DeliverOrdersStr;

    /**
     * Oldest order first, by the AddTime text ("yyyy-MM-dd HH:mm:ss") of its OrderInfo; an order
     * without one sorts first.
     */
    @Override
    public int compareTo(WxWaiMaiOrdersBean o) {
        // Plain text comparison works because the zero-padded, fixed-width fields run from year
        // down to second, so text order is time order; equal AddTime texts compare as 0.
        return addTime(this).compareTo(addTime(o));
    }

    private static String addTime(WxWaiMaiOrdersBean bean) {
        // Any missing link gives an empty string, which compares below every non-empty time; two
        // such orders compare equal.
        if (bean.Order == null || bean.Order.getOrderInfo() == null || bean.Order.getOrderInfo().getAddTime() == null)
            return "";
        return bean.Order.getOrderInfo().getAddTime();
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public int getPlatCode() {
        return PlatCode;
    }

    public void setPlatCode(int platCode) {
        PlatCode = platCode;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public OrderBean getOrder() {
        return Order;
    }

    public void setOrder(OrderBean order) {
        Order = order;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getStatus2() {
        return Status2;
    }

    public void setStatus2(int status2) {
        Status2 = status2;
    }

    public int getPsStatus() {
        return PsStatus;
    }

    public void setPsStatus(int psStatus) {
        PsStatus = psStatus;
    }

    public String getDeliverOrdersStr() {
        return DeliverOrdersStr;
    }

    public void setDeliverOrdersStr(String deliverOrdersStr) {
        DeliverOrdersStr = deliverOrdersStr;
    }
}
