/*
 * Groups the sections of one order into a single object. It holds one OrderInfo, one OrderZheKou,
 * one OrderWaiMaiAddressBean and one OrderZhuoTai, plus lists of OrderJieSuan, OrderZhuoTaiDish
 * and OrderPackageDishDetail entries. Setters store references as given, and toString joins every
 * section.
 */
package com.pellatra.mobile.model;

import java.util.List;

/**
 * @Title: OrderBean
 * @Package com.pellatra.mobile.model
 */
public class OrderBean {
    private com.pellatra.mobile.model.OrderInfo OrderInfo;
    private OrderZheKou OrderZheKou;
    private OrderWaiMaiAddressBean OrderWaiMaiAddress;
    private OrderZhuoTai OrderZhuoTai;
    /**
     * The three list sections are null rather than empty until they are set, so code that iterates
     * them must check for null first.
     */
    private List<OrderJieSuan> OrderJieSuan;
    private List<OrderZhuoTaiDish> OrderZhuoTaiDish;
    private List<OrderPackageDishDetail> OrderPackageDishDetail;

    public com.pellatra.mobile.model.OrderInfo getOrderInfo() {
        return OrderInfo;
    }

    /**
     * @param orderInfo 订单信息
     */
    public void setOrderInfo(com.pellatra.mobile.model.OrderInfo orderInfo) {
        // The parameter is lowerCamel and the field is UpperCamel, so a plain assignment reaches
        // the field without this.
        OrderInfo = orderInfo;
    }

    public OrderZheKou getOrderZheKou() {
        return OrderZheKou;
    }

    /**
     * @param orderZheKou 折扣数据
     */
    public void setOrderZheKou(OrderZheKou orderZheKou) {
        OrderZheKou = orderZheKou;
    }

    public OrderWaiMaiAddressBean getOrderWaiMaiAddress() {
        return OrderWaiMaiAddress;
    }

    public void setOrderWaiMaiAddress(OrderWaiMaiAddressBean orderWaiMaiAddress) {
        OrderWaiMaiAddress = orderWaiMaiAddress;
    }

    public OrderZhuoTai getOrderZhuoTai() {
        return OrderZhuoTai;
    }

    public void setOrderZhuoTai(OrderZhuoTai orderZhuoTai) {
        OrderZhuoTai = orderZhuoTai;
    }

    public List<OrderJieSuan> getOrderJieSuan() {
        return OrderJieSuan;
    }

    public void setOrderJieSuan(List<OrderJieSuan> orderJieSuan) {
        OrderJieSuan = orderJieSuan;
    }

    public List<OrderZhuoTaiDish> getOrderZhuoTaiDish() {
        return OrderZhuoTaiDish;
    }

    public void setOrderZhuoTaiDish(List<OrderZhuoTaiDish> orderZhuoTaiDish) {
        OrderZhuoTaiDish = orderZhuoTaiDish;
    }

    public List<com.pellatra.mobile.model.OrderPackageDishDetail> getOrderPackageDishDetail() {
        return OrderPackageDishDetail;
    }

    public void setOrderPackageDishDetail(List<com.pellatra.mobile.model.OrderPackageDishDetail> orderPackageDishDetail) {
        OrderPackageDishDetail = orderPackageDishDetail;
    }

    @Override
    public String toString() {
        // Relies on each section's own toString. A null section prints as null, and a list prints
        // as [a, b] using its elements' toString.
        return "OrderBean{" +
                "OrderInfo=" + OrderInfo +
                ", OrderZheKou=" + OrderZheKou +
                ", OrderWaiMaiAddress=" + OrderWaiMaiAddress +
                ", OrderZhuoTai=" + OrderZhuoTai +
                ", OrderJieSuan=" + OrderJieSuan +
                ", OrderZhuoTaiDish=" + OrderZhuoTaiDish +
                ", OrderPackageDishDetail=" + OrderPackageDishDetail +
                '}';
    }
}
