/*
 * Groups three lists of order beans into one plain object with no DBFlow annotations, so nothing
 * here is stored in a table.
 */
package com.pellatra.mobile.model;

import java.util.List;

public class TakeOutModel {
    /**
     * Each list stays null until its setter runs, and the getters hand back the same list
     * reference they were given.
     */
    private List<DeliverOrdersModel> deliverOrders;
    private List<WxWaiMaiOrdersBean> wxWaiMaiOrders;
    private List<WaiMaiOrderInfosBean> waiMaiOrderInfos;

    public List<DeliverOrdersModel> getDeliverOrders() {
        return deliverOrders;
    }

    public void setDeliverOrders(List<DeliverOrdersModel> deliverOrders) {
        this.deliverOrders = deliverOrders;
    }

    public List<WxWaiMaiOrdersBean> getWxWaiMaiOrders() {
        return wxWaiMaiOrders;
    }

    public void setWxWaiMaiOrders(List<WxWaiMaiOrdersBean> wxWaiMaiOrders) {
        this.wxWaiMaiOrders = wxWaiMaiOrders;
    }

    public List<WaiMaiOrderInfosBean> getWaiMaiOrderInfos() {
        return waiMaiOrderInfos;
    }

    public void setWaiMaiOrderInfos(List<WaiMaiOrderInfosBean> waiMaiOrderInfos) {
        this.waiMaiOrderInfos = waiMaiOrderInfos;
    }
}
