/*
 * Stores incoming WeChat takeout orders in the local TakeOutLocalModel table and later confirms
 * them for printing. initwmList parses a pushed payload, records group-buy progress in
 * PinTuanModel, names each non-self-pickup order "外卖" plus a running number, and saves each row
 * with status 0. updateWmDate then takes one such row by UID, renumbers it if needed, marks it
 * status 1 with a running count from tkCount, saves it, hands it to printOrder and posts a
 * FragmentEvent with code 207. Both paths keep the order JSON in the row's str field, so the name
 * shown and the stored JSON are always updated together.
 */
package com.pellatra.mobile.Utils;

import android.content.Context;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.event.FragmentEvent;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.model.OrderBean;
import com.pellatra.mobile.model.OrderInfo;
import com.pellatra.mobile.model.OrderZhuoTai;
import com.pellatra.mobile.model.PinTuanModel;
import com.pellatra.mobile.model.PinTuanModel_Table;
import com.pellatra.mobile.model.TakeOutLocalModel;
import com.pellatra.mobile.model.TakeOutLocalModel_Table;
import com.pellatra.mobile.model.TakeOutModel;
import com.pellatra.mobile.model.WxWaiMaiOrdersBean;
import com.pellatra.mobile.tool.ToastUtil;
import com.pellatra.mobile.tool.Tools;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WmUtil {
    /**
     * 更新到桌台表 并给前台打印程序发消息
     */
    public static boolean updateWmDate(Context context, String guid) {
        // Only a row that exists and still has status 0 is processed. A missing row plays ring
        // code 2 and any other status returns false, so a second call for the same UID neither
        // saves nor prints again.
        if (Common.isNull(guid)) return false;
        int caiNum = 1;
        TakeOutLocalModel model = SQLite.select().from(TakeOutLocalModel.class).where(TakeOutLocalModel_Table.UID.is(guid)).querySingle();
        if (model == null) {
            playerVoice(2);
            return false;
        } else {
            if (model.getStatus() == 0) {

            } else {
                return false;
            }
            // status2 0 marks an order that is not self-pickup (initwmList sets 1 for
            // self-pickup), so only these orders are renamed here.
            if (model.getStatus2() == 0) {
                String str = model.getStr();
                Gson gson = new Gson();
                WxWaiMaiOrdersBean wxOrder = gson.fromJson(str, WxWaiMaiOrdersBean.class);
                OrderBean orderBean = wxOrder.getOrder();
                // An order without an OrderBean returns false before the row is changed or saved.
                if (orderBean == null) return false;
                OrderInfo orderInfo = orderBean.getOrderInfo();
                OrderZhuoTai orderZhuoTai = orderBean.getOrderZhuoTai();
                String tableName = orderZhuoTai.getZhuoTaiName() + "";
                // A name containing "自提" is kept as is, and caiNum stays 1.
                if (tableName.contains("自提")) {

                } else {
                    // The number follows the newest already-confirmed row (status not 0) with
                    // status2 0 and restarts at 1 when Common.isToadyCanBie rejects that row's add
                    // time. Example: that row has ZhuoTaiHao 4 and passes the check, so this order
                    // becomes "外卖5" with ZhuoTaiHao 5.
                    TakeOutLocalModel takeOutLocalModel = SQLite.select().from(TakeOutLocalModel.class)
                            .orderBy(TakeOutLocalModel_Table.addTime, false)
                            .and(TakeOutLocalModel_Table.status2.eq(0))
                            .and(TakeOutLocalModel_Table.status.notEq(0)).querySingle();
                    if (takeOutLocalModel != null) {
                        if (Common.isToadyCanBie(Tools.getDate(takeOutLocalModel.getAddTime()))) {
                            caiNum = takeOutLocalModel.getZhuoTaiHao();
                            caiNum = caiNum + 1;
                        }
                    }
                    tableName = "外卖" + caiNum;
                }
                wxOrder.setName(tableName);
                orderZhuoTai.ZhuoTaiName = tableName;
                orderBean.setOrderZhuoTai(orderZhuoTai);
                wxOrder.setOrder(orderBean);
                model.setZhuoTaiHao(caiNum);
                model.setAddTime(Tools.getNowTime());
                // The JSON is rebuilt so the new name set on wxOrder and orderZhuoTai is what
                // later readers of str see.
                model.setStr(new Gson().toJson(wxOrder));
            }
            // Every confirmed row gets a fresh add time, status 1 and the next running count, so
            // tkCount and the numbering queries then see it as the newest confirmed order.
            model.setAddTime(Tools.getNowTime());
            model.setStatus(1);
            model.setCount(tkCount());
            boolean issave = model.save();
            // If the save fails, nothing is printed and no event is posted.
            if (!issave) {
                Logger.w("微信外卖存入失败");
                return false;
            }
            // Status was set to 1 above, so each order without a group-buy UID reaches printOrder
            // and prints according to the preference. Group-buy rows go through printOrder with
            // isPinTuan true, which prints nothing.
            if (Common.isNull(model.getPtUid())){//不是拼团的
                if (model.getStatus() == 1) {
                    printOrder(context, guid, false);
                }
            }else {
                printOrder(context, guid, true);//拼团订单此处不自动打印
            }

            // Posted after every successful save, whether or not anything was printed.
            EventBus.getDefault().post(new FragmentEvent("TAKE_OUT_FB_PEISONG", 207));
            return issave;
        }
    }

    /**
     * Prints the takeout slip and the production dishes when the "openwmprint" preference in
     * "pellatra" is on (default true). Group orders never print from here. An empty guid only shows
     * a toast.
     */
    public static void printOrder(Context context, String guid, boolean isPinTuan) {
        if (Common.isNull(guid)) {
            ToastUtil.showShort(context, "当前订单未返回信息失败");
            return;
        }
        boolean openwmprint = true;
        if (!isPinTuan) {
            openwmprint = Tools.getPreferencesValue("pellatra", "openwmprint", true);
        } else {
            openwmprint = false;
        }
        if (openwmprint) {
            QianTai.printWaiMaiDan(guid, false);
            QianTai.printZhiZuoDishesForWaiMai(guid);
        }
    }

    /**
     * Returns one more than the count of the newest row with status not 0 when
     * Common.isToadyCanBie accepts its add time, and 1 otherwise. Example: the newest confirmed
     * row has count 7 and passes the check, giving 8. status2 is not filtered, so self-pickup
     * orders share this count.
     */
    public static int tkCount() {
        int tkConut = 1;
        TakeOutLocalModel takeOutLocalModel = SQLite.select().from(TakeOutLocalModel.class)
                .orderBy(TakeOutLocalModel_Table.addTime, false)
                .and(TakeOutLocalModel_Table.status.notEq(0)).querySingle();
        if (takeOutLocalModel != null) {
            if (Common.isToadyCanBie(Tools.getDate(takeOutLocalModel.getAddTime()))) {
                tkConut = takeOutLocalModel.getCount() + 1;
            } else {

            }
        }
        return tkConut;
    }

    /**
     * Plays ring code ringRes through the MediaPlayerVoice instance built on the application
     * context, so no activity is needed. updateWmDate uses code 2 when a UID has no local row.
     */
    public static void playerVoice(int ringRes) {
        MediaPlayerVoice player = MediaPlayerVoice.getInstance(MyApplication.getContext());
        player.PlaySkypeRington(ringRes);
    }

    /**
     * Returns the WeChat orders saved by this call, in payload order. Any exception, including bad
     * JSON, is caught and shown as a toast, and the list collected so far is returned; rows
     * already saved stay in the database.
     */
    public static List<WxWaiMaiOrdersBean> initwmList(Context context, String str) {
        List<WxWaiMaiOrdersBean> wmList = new ArrayList<>();
        try {
            Gson gson = new Gson();
            TakeOutModel wm = gson.fromJson(str, TakeOutModel.class);
            // Delivery orders are not stored here; the whole raw payload is posted with code 202
            // instead.
            if (!Common.isNull(wm.getDeliverOrders())) {
                EventBus.getDefault().post(new FragmentEvent(str, 202));
            }
            if (!Common.isNull(wm.getWxWaiMaiOrders())) {//微信外卖

                Logger.w("微信外卖");
                for (int i = 0; i < wm.getWxWaiMaiOrders().size(); i++) {
                    TakeOutLocalModel takeOutLocalModel = new TakeOutLocalModel();//保存的本地model
                    WxWaiMaiOrdersBean wxWaiMaiOrdersBean = wm.getWxWaiMaiOrders().get(i);
                    OrderBean orderBean = wxWaiMaiOrdersBean.getOrder();
                    // An order without an OrderBean is skipped; later orders in the payload are
                    // still saved.
                    if (orderBean == null) continue;
                    OrderInfo orderInfo = orderBean.getOrderInfo();
                    OrderZhuoTai orderZhuoTai = orderBean.getOrderZhuoTai();

                    // BAK4 carries the group-buy UID, and updateWmDate uses its presence to skip
                    // automatic printing.
                    if (!Common.isNull(orderInfo.getBAK4())){
                        takeOutLocalModel.setPtUid(orderInfo.getBAK4());
                    }
                    String ptTime = "";//拼团的时间
                    // Slashes become dashes, so "a/b/c" is stored as "a-b-c". The same string is
                    // used below as the PinTuanModel add time and as its lookup key.
                    if (!Common.isNull(orderInfo.getBAK6())) {
                        ptTime = orderInfo.getBAK6().replace("/", "-");
                        takeOutLocalModel.setPtTime(ptTime);
                    }
                    //拼团订单时此字段有值
                    if (!Common.isNull(orderInfo.getBAK5())) {
                        //判断是否已经存在
                        String bak5 = Tools.decodeBase64(orderInfo.getBAK5());
                        // BAK5 holds Base64 text of a PinTuanModel in JSON form. The group is
                        // matched by ChildUID plus add time. The first order creates it with
                        // HasNum 1, and each later order for the same pair raises HasNum by one,
                        // so a third order leaves HasNum 3. Either way status becomes "1" and the
                        // row's ptId takes the group's Pid.
                        Logger.w("order_bak" + bak5);
                        PinTuanModel group = new Gson().fromJson(bak5, PinTuanModel.class);
                        group.setAddTime(ptTime);
                        group.setFinishTime(Common.getPtFinishTime(ptTime, group));

                        PinTuanModel pinTuanModel = SQLite.select().from(PinTuanModel.class)
                                .where(PinTuanModel_Table.ChildUID.eq(group.getChildUID()))
                                .and(PinTuanModel_Table.addTime.eq(ptTime)).querySingle();
                        if (pinTuanModel == null) {
                            takeOutLocalModel.setPtId(group.getPid());
                            group.setStatus("1");
                            group.setHasNum(1);
                            group.save();
                            Logger.w("pinTuanModel:" + group.getHasNum());
                        } else {
                            takeOutLocalModel.setPtId(pinTuanModel.getPid());
                            pinTuanModel.setStatus("1");
                            pinTuanModel.setHasNum(pinTuanModel.getHasNum() + 1);
                            pinTuanModel.save();
                            Logger.w("pinTuanModel:" + pinTuanModel.getHasNum());
                        }
                    }

                    int caiNum = 1;//存的本地数据库时也要给model一个桌台号方便查询
                    String tableName = orderZhuoTai.getZhuoTaiName() + "";
                    boolean isTakeSelf = false;//是否是自提订单
                    if (tableName.contains("自提")) {
                        isTakeSelf = true;
                    } else {
                        // This numbering matches updateWmDate's, but it takes the newest row with
                        // status2 0 whatever its status. An order saved earlier in this loop can
                        // therefore be the newest match, and the next order then gets the
                        // following number.
                        TakeOutLocalModel takeOutLocalModel2 = SQLite.select().from(TakeOutLocalModel.class)
                                .orderBy(TakeOutLocalModel_Table.addTime, false)
                                .and(TakeOutLocalModel_Table.status2.eq(0)).querySingle();
                        if (takeOutLocalModel2 != null) {
                            if (Common.isToadyCanBie(Tools.getDate(takeOutLocalModel2.getAddTime()))) {
                                caiNum = takeOutLocalModel2.getZhuoTaiHao();
                                caiNum = caiNum + 1;
                            }
                        }
                        tableName = "外卖" + caiNum;
                    }
                    wxWaiMaiOrdersBean.setName(tableName);
                    // status2 is set on both the bean and the row: 1 for self-pickup, which
                    // updateWmDate then leaves unnamed, and 0 otherwise.
                    wxWaiMaiOrdersBean.setStatus2(isTakeSelf ? 1 : 0);
                    orderZhuoTai.ZhuoTaiName = tableName;
                    orderBean.setOrderZhuoTai(orderZhuoTai);
                    wxWaiMaiOrdersBean.setOrder(orderBean);

                    takeOutLocalModel.setZhuoTaiHao(caiNum);
                    takeOutLocalModel.setAddTime(Tools.getNowTime());
                    takeOutLocalModel.setPtAddressTime(orderInfo.getAddTime());
                    takeOutLocalModel.setPtType(0);
                    takeOutLocalModel.setUID(wxWaiMaiOrdersBean.getUID());
                    takeOutLocalModel.setOrderCode(orderInfo.getOrderCode());
                    // The saved str holds the renamed bean, which updateWmDate later parses back.
                    takeOutLocalModel.setStr(new Gson().toJson(wxWaiMaiOrdersBean));
                    // updateWmDate requires status 0 before it will confirm and print the order.
                    takeOutLocalModel.setStatus(0);
                    takeOutLocalModel.setStatus2(isTakeSelf ? 1 : 0);
                    boolean issave = takeOutLocalModel.save();
                    // A failed save ends the loop and returns only the orders saved before it.
                    // Later orders in the payload are neither saved nor returned.
                    if (!issave) {
                        Logger.w("微信外卖存入失败");
                        return wmList;
                    } else {
                        Logger.w("微信外卖存入成功");
                        wmList.add(wxWaiMaiOrdersBean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShort(context, e.getMessage());
        }
        return wmList;
    }


}
