/*
 * One payment line of an order, with audit defaults from Common and a fresh Tools.getGuid() UID;
 * compareTo orders lines by time and then by account name.
 */
package com.pellatra.mobile.entities;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.tool.Tools;

import java.util.Date;

public class OrderJieSuan implements Comparable<OrderJieSuan> {

  //  主键
  public String UID = Tools.getGuid();
  public int StoreID = Common.getStoreID();
  public String OrderID = "";
  public String OrderCode = "";
  //  订单结算支付科目表表示。
  //  注意：支付明细列表，为0表示合计支付信息，
  public String CWKMID = "";
  public String CWKMName = "";
  // 实收金额。本条支付信息中，客户给的金额
  public double ShouDaoMoney = 0;

  // 找零金额。注意：收到金额=给的金额＋找零金额
  public double ZhaoLingMoney = 0;

  //  找零后的实收金额
  public double ShiShouMoney = 0;

  //  结算方式。还是根据01,02这样的表示
  public int JieSuanType = 0;
  //  备注退款凭证号等
  public String JieSuanDesc = "";

  //  支付方式展示结算排序
  public int JieSuanOrder = 0;
  public boolean IsValid = true;
  public String Memo1 = "";//现金为待领金额 信用卡为 卡类型
  public String Memo2 = "";//非现金为付款码
  public String Memo3 = "";//微信支付方式 微信-主扫   微信-被扫
  //  添加用户ID
  public String AddUser = Common.getUserID();
  public Date AddTime = Common.getDate();
  //  更新用户ID
  public String UpdateUser = Common.getUserID();
  public Date UpdateTime = Common.getDate();

  // 按添加时间、再按科目名称排序
  @Override
  public int compareTo(OrderJieSuan another) {
    // The fixed-width, zero-padded pattern makes string order match time order, but only to the
    // second; two lines added in the same second with names A and B sort A first, and an equal
    // second and name give 0 even if the amounts differ, so a TreeSet would keep just one of them.
    String x = Tools.dateFormat(this.AddTime, "yyyy-MM-dd HH:mm:ss") + this.CWKMName;
    String y = Tools.dateFormat(another.AddTime, "yyyy-MM-dd HH:mm:ss") + another.CWKMName;
    return x.compareTo(y);
  }
}
