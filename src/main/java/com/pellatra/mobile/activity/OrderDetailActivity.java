/*
 * Shows one settled order from the local history tables, found by the "orderID" intent extra,
 * lists its dishes, and offers a receipt print, a fanJieSuan flow and a one-key tuiDan flow, both
 * of which undo each recorded payment row. onCreate loads the order into orderInfo and its payment
 * rows into fanJieSuanList, checks the current user's right once into hasRight, then init fills
 * the screen and wires the buttons. Both flows walk fanJieSuanList and route each row, by its
 * payment name or CWKMTypeID, to TRefundTask, MemberRefundTask, UnionCancelManger or a local step,
 * and tie the finishing OrderRound call and overEvent to the row with the last index. Progress is
 * shared through the "pellatra" preferences "tuisuccess" and IS_SUCCESS, and overEvent reads
 * IS_SUCCESS to decide whether the screen closes.
 */
package com.pellatra.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.MyActivity;
import com.pellatra.mobile.R;
import com.pellatra.mobile.Utils.HasRightManager;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.dialog.KeyPasswordEditDialog;
import com.pellatra.mobile.dialog.PickDialog;
import com.pellatra.mobile.entities.FanJieSuanTemp;
import com.pellatra.mobile.entities.MemberRefund;
import com.pellatra.mobile.entities.MemberRefundResp;
import com.pellatra.mobile.entities.OrderBanCi;
import com.pellatra.mobile.entities.OrderInfo;
import com.pellatra.mobile.entities.PickOption;
import com.pellatra.mobile.event.CommentEvent;
import com.pellatra.mobile.event.TableChangeEvent;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.print.PrintMethod;
import com.pellatra.mobile.task.UpClassTask;
import com.pellatra.mobile.tool.Enum.E_DICTIONARY_OPTION;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.RSAEncrypt;
import com.pellatra.mobile.tool.StringUtil;
import com.pellatra.mobile.tool.ToastUtil;
import com.pellatra.mobile.tool.Tools;
import com.pellatra.mobile.tool.WebManager;
import com.pellatra.mobile.unionpay.UnionCancelManger;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends MyActivity {
    /**
     * The HisOrderInfo row for orderID; when it is null, onCreate stops before init, so no
     * listener ever reads it.
     */
    protected OrderInfo orderInfo;
    /**
     * Payment rows from HisOrderJieSuan with IsValid = 1, in query order; the refund step whose
     * index equals size() - 1 is the one that finishes the order.
     */
    List<FanJieSuanTemp> fanJieSuanList;
    /**
     * Set by getHisOrderInfo and read again by MemberRefundTask as the order id of the card
     * refund.
     */
    private String orderID;
    /**
     * Reloaded from the dictionary options on each fanJie click, just before the reason picker is
     * shown.
     */
    List<PickOption> fanJieReason;
    /**
     * Used as a preference key, as the CommentEvent tag and as a log prefix.
     */
    public static final String FAN_JIE_SUAN = "fanjiesuan";
    /**
     * Preference key written true or false by each refund outcome; overEvent finishes the activity
     * only while it is true and then resets it to false.
     */
    public static final String IS_SUCCESS = "is_success";
    /**
     * Computed once in onCreate for the logged-in user; it blocks the tuiDan button outright and
     * sends the fanJie button through KeyPasswordEditDialog first.
     */
    boolean hasRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail2);
        int screenOrientation = this.getResources().getConfiguration().orientation;
        // Only portrait changes the title background; in landscape the layout's own colour stays.
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            findViewById(R.id.linDianCaiTitle).setBackgroundColor(ContextCompat.getColor(this, R.color.orange));
        }
        orderInfo = getHisOrderInfo();
        if (orderInfo == null) {
            // Confirming the alert closes the screen; the early return below keeps init from
            // running against a null order.
            Tools.ShowAlertInfo(OrderDetailActivity.this, "提示", "未找到相应账单", new Tools.AlertCallback() {
                @Override
                public void doConfirm() {
                    if (Tools.isFastDoubleClick()) {
                        return;
                    }
                    finish();
                }
            });
            return;
        }
        Log.w("lxl",  StringUtil.toString(orderInfo, OrderInfo.class));
        // Evaluated once here, so a change to the user's rights is not seen until the activity is
        // created again.
        hasRight =  hasRight(Common.getUserID(), true);
        init();
    }

    /**
     * Checks three sources in order and returns at the first decisive one: manager membership in
     * SysGroupUser, then any role in the current store listing right 2008, then the user's own
     * BaseUserRight row for 2008. A JSONException from any query returns false at once, without
     * trying the later sources.
     */
    public boolean hasRight(String userid, boolean fuzzyMatch) {
        Log.w("lxl", "userid>>" + userid);

        // Any row here grants the right regardless of roles or per-user rows.
        String result = DataManager.executeQuery("SELECT  *  FROM  SysGroupUser WHERE UID = '" + userid + "'" + " AND IsManager = 1", null);
        try {
            JSONArray array = new JSONArray(result);
            Log.w("lxl", "1>" + array.toString());
            if (array.length() > 0) return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        // LIKE '%2008%' also matches ids such as 12008, so each row is checked again below by
        // splitting RightIds on runs of non-digits: "2001,2008" gives [2001, 2008] and passes,
        // while "12008,2009" gives [12008, 2009] and does not.
        result = DataManager.executeQuery("SELECT * FROM BaseUserJueSe INNER JOIN BaseJueSe ON BaseUserJueSe.JueSeUID = BaseJueSe.UID WHERE BaseUserJueSe.UserID = '" + userid + "' AND BaseUserJueSe.StoreID = " + Common.getStoreID() + " AND BaseJueSe.RightIds like '%2008%'", null);
        try {
            JSONArray array = new JSONArray(result);
            Log.w("lxl", "2>" + array.toString());
            for (int i = 0; i < array.length(); i++) {
                if (Arrays.asList(array.getJSONObject(i).optString("RightIds").split("\\D+")).contains("2008")) return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        // Reached only when neither manager membership nor a role granted the right; only
        // RightType 20 or 5 rows count.
        result = DataManager.executeQuery("SELECT BaseUserRight.UID, BaseUserRight.StoreID, BaseUserRight.RightID, BaseUserRight.UserID, BaseUserRight.IsAllow, BaseUserRight.AddTime," +
                "BaseUserRight.AddUser, BaseUserRight.UpdateTime, BaseUserRight.UpdateUser, SysRight.RightName FROM  BaseUserRight INNER JOIN SysRight ON BaseUserRight.RightID = SysRight.RightID " +
                "WHERE SysRight.RightID = '" + "2008" + "'" + " AND BaseUserRight.UserID = '" + userid + "'" + " AND (SysRight.RightType = 20 OR SysRight.RightType = 5)", null);
        try {
            JSONArray array = new JSONArray(result);
            Log.w("lxl", "3>" + array.toString());
            // No row means denied; only the first row's IsAllow is read, and only the value 1
            // allows.
            if (array.length() <= 0) return false;
            int isAllow = array.getJSONObject(0).getInt("IsAllow");
            return isAllow == 1;
        } catch (JSONException e) {
            e.printStackTrace();
            Log.w("lxl", e.toString());
            return false;
        }
    }

    /**
     * Loads the order row and its valid payment rows by orderID; fanJieSuanList is filled as a
     * side effect even when no order row exists. Any exception, such as missing extras, is logged
     * and gives null, which onCreate reports as a missing order.
     */
    protected OrderInfo getHisOrderInfo() {
        try {
            Bundle bundle = getIntent().getExtras();
            orderID = bundle.getString("orderID");
            Log.d("OrderId",orderID);
            String sql1 = "SELECT * FROM HisOrderInfo WHERE UID = '" + orderID + "'";
            String sql2 = "SELECT * FROM HisOrderJieSuan WHERE OrderID = '" + orderID + "' AND IsValid = 1";
            JSONArray orderInfo = DataManager.executeQueryReturnJSONArray(sql1);
            JSONArray jiesuan = DataManager.executeQueryReturnJSONArray(sql2);
            Logger.w(FAN_JIE_SUAN + jiesuan.toString());
            fanJieSuanList =Tools.toObjectList(jiesuan.toString(),FanJieSuanTemp.class);
            // Only the first matching row is turned into the OrderInfo.
            if (orderInfo.length() > 0) {
                return (OrderInfo) Tools.toObject(orderInfo.getJSONObject(0).toString(), OrderInfo.class);
            }
        } catch (Exception e) {
            ErrorLog.writeLog("OrderDetailActivity getHisOrderInfo():\r\n", e);
        }
        return null;
    }

    /**
     * Opens the reason picker; the chosen reason arrives as arg and is passed as the reason text
     * to every refund task and OrderRound call below. With no payment rows it goes straight to
     * overEvent.
     */
    public void showPickDialog(List<PickOption> listDataSourse) {
        new PickDialog(OrderDetailActivity.this, new CallBack() {
            @Override
            public void invoke(final Object arg) {
                if (fanJieSuanList!=null&&fanJieSuanList.size()>0){
                // The "openretail" preference selects a branch that first asks one more yes/no
                // question.
                if (Tools.getPreferencesValue("pellatra", "openretail", false)) {
                    Tools.ShowAlertWithYesNo(OrderDetailActivity.this, "提示", "是", "否", "是否订单反结算？", new Tools.AlertCallback(OrderDetailActivity.this) {
                        public void doConfirm() {
                            super.doConfirm();
                            Tools.savePreferences("pellatra", "tuisuccess", true);
                            // && short-circuits, so fanJieSuanRetail runs here only when the last
                            // payment row is "现金"; otherwise the order is finished later by a
                            // refund task.
                            boolean flag = "现金".equals(fanJieSuanList.get(fanJieSuanList.size() - 1).CWKMName)
                                    && OrderRound.instance().fanJieSuanRetail(OrderDetailActivity.this, orderInfo, arg.toString());
                            if (flag) {
                                Tools.ShowToast(OrderDetailActivity.this, "反结算成功", false);
                                Tools.savePreferences("pellatra", IS_SUCCESS, true);
                            }
                            // Each non-cash row starts a TRefundTask with PayType "1" for "微支付"
                            // and "0" otherwise, and with isTuiDan true, so the task for the last
                            // index finishes through fanJieSuanRetail; cash rows only set
                            // "tuisuccess", and a cash last row calls overEvent directly.
                            for (int i = 0; i < fanJieSuanList.size(); i++) {
                                int isWx = 0;
                                if (!"现金".equals(fanJieSuanList.get(i).CWKMName)) {
                                    if ("微支付".equals(fanJieSuanList.get(i).CWKMName)) {
                                        isWx = 1;
                                    }
                                    TRefundTask reFundTask = new TRefundTask(String.valueOf(isWx), fanJieSuanList.get(i).Memo3, i, arg.toString(),true);
                                    reFundTask.execute();
                                } else {
                                    Logger.w("fanJieSuanList"+(i == (fanJieSuanList.size() - 1)));
                                    Tools.savePreferences("pellatra", "tuisuccess", true);
                                    if (i == (fanJieSuanList.size() - 1)) {
                                        overEvent();
                                    }
                                }
                            }
                        }

                        // Answering no skips every refund: "tuisuccess" is stored false and
                        // fanJieSuan runs locally; IS_SUCCESS is not set here, so overEvent closes
                        // the screen only if that flag was already true.
                        public  void doCancel(){
                            super.doCancel();
                            Tools.savePreferences("pellatra", "tuisuccess", false);
                            boolean flag;
                            flag = OrderRound.instance().fanJieSuan(OrderDetailActivity.this, orderInfo, arg.toString());
                            if (flag) {
                                Tools.ShowToast(OrderDetailActivity.this, "反结算成功", false);
                            }
                            overEvent();
                        }
                    });
                } else {
                    //正常的反结算逻辑
                    for (int i = 0; i < fanJieSuanList.size(); i++) {
                        // Each row gets a route code from its name or from the CWKMTypeID found by
                        // QianTai.getCaiWuKeMuBaseName; if the lookup throws, tempIsWx stays ""
                        // and only the name decides.
                        String otherOutTradeCode = fanJieSuanList.get(i).CWKMName;
                        String tempIsWx ="";
                        try {
                            JSONObject obj = QianTai.getCaiWuKeMuBaseName(otherOutTradeCode, false);
                            tempIsWx = obj.optString("CWKMTypeID");
                            Logger.w("fanjiesuan" + otherOutTradeCode + "," + tempIsWx);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String isWx = "-1";
                        //判断退款方式
                        if (otherOutTradeCode.equals("支付宝") || tempIsWx.equals("1006")) {
                            isWx = "0";
                        } else if (otherOutTradeCode.equals("微支付") || tempIsWx.equals("1007")) {
                            isWx = "1";
                        } else if (otherOutTradeCode.equals("会员卡") || tempIsWx.equals("1009")) {
                            isWx = "2";
                        } else if (otherOutTradeCode.equals("银联商务") || tempIsWx.equals("1018")) {
                            isWx = "3";
                        }
                        if ("0".equals(isWx) || "1".equals(isWx)) {
                            // PayType sent to the server comes from the row's name alone: "1" for
                            // "微支付", "0" for anything else that reached this route.
                            TRefundTask reFundTask = new TRefundTask("微支付".equals(fanJieSuanList.get(i).CWKMName) ? "1" : "0", fanJieSuanList.get(i).Memo3, i, arg.toString(), false);
                            reFundTask.execute();
                        } else if ("2".equals(isWx)) {
                            // Card rows are refunded by MemberRefundTask with isTuiDan false, so
                            // its last-row step runs fanJieSuan.
                            new MemberRefundTask(isWx, orderInfo, OrderDetailActivity.this, i,arg.toString(),false).execute();
                        } else if ("3".equals(isWx)) {
                            Log.w("UnionCancelManger", fanJieSuanList.get(i).Memo3 + "  test");
                            // This route hands the reason, the row's Memo3 and the order to
                            // UnionCancelManger; nothing in this loop waits for it.
                            new UnionCancelManger( OrderDetailActivity.this,arg.toString(), fanJieSuanList.get(i).Memo3, orderInfo).init();
                        } else {
                            // Local rows only set "tuisuccess"; only when such a row is also the
                            // last one does fanJieSuan run and overEvent fire. For rows ["现金",
                            // "支付宝"], the cash row at 0 just sets the flag and the TRefundTask for
                            // index 1 finishes the order.
                            Tools.savePreferences("pellatra", "tuisuccess", true);
                            if (i == (fanJieSuanList.size() - 1)) {
                                boolean flag = OrderRound.instance().fanJieSuan(OrderDetailActivity.this, orderInfo, arg.toString());
                                if (flag) {
                                    Tools.savePreferences("pellatra", IS_SUCCESS, true);
                                    Tools.ShowToast(OrderDetailActivity.this, "反结算成功", false);
                                }
                                overEvent();
                            }
                        }
                    }
                }
            }
                else{
                    overEvent();
                }
            }

            @Override
            public void invoke() {

            }

            @Override
            public void invoke(Object... args) {

            }
        }, "反结算原因", listDataSourse, true).show();
    }

    /**
     * Returns the order UID to the caller through setResult, then notifies listeners: with
     * "opencanting" it posts a TableChangeEvent and clears Common.yiDianDishList, otherwise it
     * stores FAN_JIE_SUAN true and posts a CommentEvent.
     */
    public void overEvent() {
        Intent intent = new Intent();
        intent.putExtra("orderid", orderInfo.UID);
        OrderDetailActivity.this.setResult(RESULT_OK, intent);
        boolean isOpenCT = Tools.getPreferencesValue("pellatra", "opencanting", false);
        if (isOpenCT) {
            EventBus.getDefault().post(new TableChangeEvent("change table"));
            Common.yiDianDishList.clear();
        } else {
            Tools.savePreferences("pellatra", FAN_JIE_SUAN, true);
            EventBus.getDefault().post(new CommentEvent(FAN_JIE_SUAN, 1));
        }
        // Closes only after a recorded success and then clears IS_SUCCESS, so the next order
        // starts from false; calling finish first is fine because finish only schedules the close.
        if (Tools.getPreferencesValue("pellatra", IS_SUCCESS, false)) {
            finish();
            Tools.savePreferences("pellatra", IS_SUCCESS, false);
        }
    }

    /**
     * Fills the header from orderInfo, lists the dishes and wires the buttons; it relies on
     * onCreate having returned early when orderInfo is null.
     */
    protected void init() {
        ImageView imgReturn = (ImageView) findViewById(R.id.imgOrderReturn);
        imgReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                finish();
            }
        });
        ((TextView) findViewById(R.id.txtOrderCode)).setText(orderInfo.OrderCode);
        ((TextView) findViewById(R.id.txtConsumeTime)).setText(Tools.dateFormat(orderInfo.AddTime, "yyyy-MM-dd HH:mm:ss"));
        ((TextView) findViewById(R.id.txtYingShou)).setText(Tools.formatMoneyString(orderInfo.OrderYuanShiMoney) + " 元");
        ((TextView) findViewById(R.id.txtShiShou)).setText(Tools.formatMoneyString(orderInfo.OrderShiJiMoney) + " 元");
        ((TextView) findViewById(R.id.txtZheKou)).setText(orderInfo.OrderZheKouMoney != 0 ? Tools.formatMoneyString(orderInfo.OrderZheKouMoney) + " 元" : " -- ");
        ((TextView) findViewById(R.id.txtYouMian)).setText(orderInfo.OrderYouMianMoney != 0 ? Tools.formatMoneyString(orderInfo.OrderYouMianMoney) + " 元" : " -- ");
        ((TextView) findViewById(R.id.txt_remarks)).setText(orderInfo.OrderDesc);
        Button btnPrintJZD = (Button) findViewById(R.id.btnPrintJZD);
        btnPrintJZD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                // The receipt is printed from the order UID, so it uses whatever QianTai finds
                // stored for that id.
                QianTai.printJieZhangDan(orderInfo.UID, true);
            }
        });
        ListView lsvDish = (ListView) findViewById(R.id.lstOrderDish);
        // A white divider of height 0 leaves no visible gap between dish rows.
        lsvDish.setDivider(getResources().getDrawable(R.color.white));
        lsvDish.setDividerHeight(0);
        // Dishes come from HisOrderZhuoTaiDish in AddTime order and are shown read-only, with a
        // null adapter callback.
        String sql = "SELECT * FROM HisOrderZhuoTaiDish WHERE OrderID = '" + orderInfo.UID + "' Order By AddTime";
        JSONArray dishArray = DataManager.executeQueryReturnJSONArray(sql);
        OrderDishAdapter adapter = new OrderDishAdapter(OrderDetailActivity.this, dishArray, null);
        lsvDish.setAdapter(adapter);
        final Button btnFanJie = (Button) findViewById(R.id.btnFanJie);
        final Button btnTuiDan = (Button) findViewById(R.id.btnTuiDan);
        btnTuiDan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                // Unlike fanJie, this path has no password fallback: without the right it only
                // shows the toast.
                if (!hasRight) {
                    ToastUtil.showShort(OrderDetailActivity.this, "你没有该权限");
                  return;
                }
                addTuiDanDialog();
            }
        });
        // The fanJie listener and the visibility switches apply only when the order belongs to the
        // current BanCi; for older orders the buttons keep the visibility the layout gives them
        // and fanJie gets no listener.
        OrderBanCi curBanci = QianTai.getCurrentBanCi();
        if (curBanci != null && orderInfo.BanCiHaoID.equals(curBanci.UID)) {
            // "opennewview" hides fanJie and leaves tuiDan as laid out; otherwise fanJie is shown
            // and tuiDan follows HasRightManager right 2030.
            boolean isOpenCT = Tools.getPreferencesValue("pellatra", "opennewview", false);
            if (isOpenCT) {
                btnFanJie.setVisibility(View.GONE);
            } else {
                btnFanJie.setVisibility(View.VISIBLE);
                if(HasRightManager.hasRight(2030)){
                    btnTuiDan.setVisibility(View.VISIBLE);
                }else{
                    btnTuiDan.setVisibility(View.GONE);
                }
            }
            btnFanJie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Tools.isFastDoubleClick()) {
                        return;
                    }
                    // Without hasRight the user is told so and then offered KeyPasswordEditDialog;
                    // its confirm runs the same checks as the path for users who have the right.
                    if (!hasRight) {
                        ToastUtil.showShort(OrderDetailActivity.this, "你没有该权限");
                        new KeyPasswordEditDialog.Builder(OrderDetailActivity.this)
                                .create(new Tools.AlertCallback() {
                                    @Override
                                    public void doConfirm(String yuanyin, String passWord) {
                                        super.doConfirm(yuanyin, passWord);
                                        boolean isOpenCT = Tools.getPreferencesValue("pellatra", "opencanting", false);
                                        // Unless "opencanting" is on, this refuses while the front
                                        // desk holds dishes or the current order has a paid amount
                                        // above 0; both values are formatted to strings and parsed
                                        // back with Double.valueOf before the comparison.
                                        if (!isOpenCT && (Double.valueOf(Tools.formatNumString(Common.getTotalDishNum())) > 0
                                                || Double.valueOf(Tools.formatMoneyString(OrderRound.instance().getCurrentOrder().OrderShiJiMoney)) > 0)) {
                                            ToastUtil.showShort(OrderDetailActivity.this, "前台有未结算的菜单，无法反结算");
                                            return;
                                        }
                                        fanJieReason = Common.getOptions(E_DICTIONARY_OPTION.反结算);
                                        // An empty reason list stops here with an alert, since the
                                        // picker needs at least one option.
                                        if (fanJieReason.size() <= 0) {
                                            Tools.ShowAlertInfo(OrderDetailActivity.this, "提示", "您还没有维护反结算原因。", null);
                                        } else {
                                            // A second confirmation is asked before the reason
                                            // picker opens.
                                            Tools.ShowAlertWithYesNo(OrderDetailActivity.this, "提示", "是", "否", "反结算将会退款，是否确定反结算？", new Tools.AlertCallback(OrderDetailActivity.this) {
                                                public void doConfirm() {
                                                    super.doConfirm();
                                                    showPickDialog(fanJieReason);
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void doCancel() {
                                        super.doCancel();
                                        Log.w("lxl", "取消");
                                    }
                                }).show();
                    } else {
                        boolean isOpenCT = Tools.getPreferencesValue("pellatra", "opencanting", false);
                        // Same guard as in the password path above.
                        if (!isOpenCT && (Double.valueOf(Tools.formatNumString(Common.getTotalDishNum())) > 0
                                || Double.valueOf(Tools.formatMoneyString(OrderRound.instance().getCurrentOrder().OrderShiJiMoney)) > 0)) {
                            ToastUtil.showShort(OrderDetailActivity.this, "前台有未结算的菜单，无法反结算");
                            return;
                        }
                        fanJieReason = Common.getOptions(E_DICTIONARY_OPTION.反结算);
                        if (fanJieReason.size() <= 0) {
                            Tools.ShowAlertInfo(OrderDetailActivity.this, "提示", "您还没有维护反结算原因。", null);
                        } else {
                            Tools.ShowAlertWithYesNo(OrderDetailActivity.this, "提示", "是", "否", "反结算将会退款，是否确定反结算？", new Tools.AlertCallback(OrderDetailActivity.this) {
                                public void doConfirm() {
                                    super.doConfirm();
                                    showPickDialog(fanJieReason);
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Uses the same routing as the normal fanJieSuan branch, but the reason is fixed to "一建退单" and
     * every task gets isTuiDan true, so the last-row step runs fanJieSuanRetail. A null or empty
     * payment list only shows an error.
     */
    private void tuiDan(){
        if (Common.isNull(fanJieSuanList)){
            ToastUtil.showError(OrderDetailActivity.this, "未找到结算方式");
            return;
        }
        for (int i = 0; i < fanJieSuanList.size(); i++) {
            String otherOutTradeCode = fanJieSuanList.get(i).CWKMName;
            String tempIsWx = "";
            try {
                JSONObject obj = QianTai.getCaiWuKeMuBaseName(otherOutTradeCode, false);
                tempIsWx = obj.optString("CWKMTypeID");
                Logger.w("fanjiesuan" + otherOutTradeCode + "," + tempIsWx);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String isWx = "-1";
            //判断退款方式
            if (otherOutTradeCode.equals("支付宝") || tempIsWx.equals("1006")) {
                isWx = "0";
            } else if (otherOutTradeCode.equals("微支付") || tempIsWx.equals("1007")) {
                isWx = "1";
            } else if (otherOutTradeCode.equals("会员卡") || tempIsWx.equals("1009")) {
                isWx = "2";
            } else if (otherOutTradeCode.equals("银联商务") || tempIsWx.equals("1018")) {
                isWx = "3";
            }
            if (isWx.equals("0") || isWx.equals("1")) {
                TRefundTask reFundTask = new TRefundTask("微支付".equals(fanJieSuanList.get(i).CWKMName) ? "1" : "0", fanJieSuanList.get(i).Memo3, i,"一建退单" ,true);
                reFundTask.execute();
            } else if ( isWx.equals("2")) {
                //会员卡需要另外调用
                new MemberRefundTask(isWx, orderInfo, OrderDetailActivity.this, i, "一建退单", true).execute();
            } else if ( isWx.equals("3")) {
                Log.w("UnionCancelManger", fanJieSuanList.get(i).Memo3 + "  test");
                new UnionCancelManger( OrderDetailActivity.this,"一建退单", fanJieSuanList.get(i).Memo3, orderInfo).init();
            } else {
                Tools.savePreferences("pellatra", "tuisuccess", true);
                // When a local row is the last one, the order is finished here, and after success
                // UpClassTask is also started.
                if (i == (fanJieSuanList.size() - 1)) {
                    boolean flag = OrderRound.instance().fanJieSuanRetail(OrderDetailActivity.this, orderInfo, "一建退单");
                    if (flag) {
                        Tools.savePreferences("pellatra", IS_SUCCESS, true);
                        Tools.ShowToast(OrderDetailActivity.this,"退单成功",false);
                        new UpClassTask(OrderDetailActivity.this).execute();
                    }
                    overEvent();
                }
            }
        }
    }

    /**
     * Runs tuiDan only on confirm; cancel does nothing beyond the base callback.
     */
    private void addTuiDanDialog () {
        Tools.ShowAlertWithYesNo(OrderDetailActivity.this, "提示", "是", "否", "是否一键退单？", new Tools.AlertCallback(OrderDetailActivity.this) {
            public void doConfirm() {
                super.doConfirm();
                tuiDan();
            }
            public  void doCancel(){
                super.doCancel();
        }
        });
    }

    /**
     * Shows the dish rows straight from the JSONArray and reuses row views through ViewHolder
     * tags.
     */
    private class OrderDishAdapter extends BaseAdapter {
        private Context context;
        public JSONArray orderDishItems;
        public CallBack callback;

        protected LayoutInflater mLayoutInflater;

        public OrderDishAdapter(Context _context, JSONArray _orderDishItems, CallBack _callback) {
            context = _context;
            orderDishItems = _orderDishItems;
            callback = _callback;
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return orderDishItems.length();
        }

        @Override
        public Object getItem(int position) {
            try {
                // Returns null when the element at position is not a JSON object.
                return orderDishItems.getJSONObject(position);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView;
            ViewHolder holder;
            //缓存机制
            if (convertView == null) {
                // The row is inflated without a parent, so its root layout params are dropped and
                // are set explicitly below.
                rowView = LayoutInflater.from(context).inflate(R.layout.row_dish_detail, null);
                holder = new ViewHolder();
                holder.txtDetailDishName = (TextView) rowView.findViewById(R.id.txtDetailDishName);
                holder.txtDetailDishNum = (TextView) rowView.findViewById(R.id.txtDetailDishNum);
                holder.txtDetailDishMoney = (TextView) rowView.findViewById(R.id.txtDetailDishMoney);
                rowView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                rowView.setTag(holder);
            } else {
                rowView = convertView;
                holder = (ViewHolder) rowView.getTag();
            }
            JSONObject orderDishItem = (JSONObject) getItem(position);
            try {
                // An empty ZuoFaNames is shown as nothing; a value such as "X" is appended as
                // "(X)".
                String zuoFaNames = orderDishItem.getString("ZuoFaNames");
                zuoFaNames = zuoFaNames.isEmpty() ? zuoFaNames : "(" + zuoFaNames + ")";
                // markText gets the trimmed dish name length, so only the name part, not the
                // appended brackets, is marked.
                holder.txtDetailDishName.setText(Common.markText(orderDishItem.getString("DishName").trim() + zuoFaNames, orderDishItem.getString("DishName").trim().length()));
                holder.txtDetailDishNum.setText(Tools.formatNumsString(orderDishItem.getDouble("DishNum")) + orderDishItem.getString("UnitName").trim());
                holder.txtDetailDishMoney.setText(Tools.formatMoneyString(orderDishItem.getDouble("DishPaidMoney")));
            } catch (JSONException e) {
                // A missing field is logged and the row keeps whatever text its holder already
                // had.
                ErrorLog.writeLog("OrderAdapter getView()", e);
            }
            return rowView;
        }

        class ViewHolder {
            public TextView txtDetailDishName;
            public TextView txtDetailDishNum;
            public TextView txtDetailDishMoney;

        }
    }

    /**
     * 退款
     */
    class TRefundTask extends AsyncTask<Void, Void, String> {
        /**
         * One task per payment row: OutTradeNo is the row's Memo3 and last is the row's index,
         * used to tell whether this task finishes the order.
         */
        private String OutTradeNo;
        private String PayType;
        private int last;
        private String strReason;
        private boolean isTuiDan = false;

        public TRefundTask(String _PayType, String _OutTradeNo, int _last, String _strReason, boolean _isTuiDan) {
            PayType = _PayType;
            OutTradeNo = _OutTradeNo;
            last = _last;
            strReason = _strReason;
            isTuiDan = _isTuiDan;
        }

        @Override
        protected void onPreExecute() {
            // The loading dialog is shown before the request and dismissed first in onPostExecute.
            ShowLoadingDialog();
        }

        @Override
        protected String doInBackground(Void... unused) {
            String result = null;
            try {
                Log.w("lxl", "反结算退款了？" + Common.payUrl + "/AjaxHandler.ashx?methodName=TRefund&storeID=" + Common.getStoreID() + "&PayType=" + PayType + "&OutTradeNo=" + OutTradeNo);
                // Any failure in the request is logged and leaves result null.
                String url = Common.payUrl + "/AjaxHandler.ashx?methodName=TRefund&storeID=" + Common.getStoreID() + "&PayType=" + PayType + "&OutTradeNo=" + OutTradeNo;
                result = WebManager.ExceuteWeb(url);
            } catch (Exception e) {
                ErrorLog.writeLog("LoginTask doInBackground()", e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            DismissLoadingDialog();
            try {
                // An empty reply is treated as a failed refund: IS_SUCCESS goes false and nothing
                // is finished.
                if (result.isEmpty()) {
                    Tools.savePreferences("pellatra", IS_SUCCESS, false);
                    Tools.ShowToast(OrderDetailActivity.this, "申请退款失败", false, Gravity.CENTER);
                    return;
                }
                // A reply wrapped in parentheses is unwrapped first: "({...})" becomes "{...}".
                if (result.startsWith("(")) {
                    result = result.substring(1,result.length()-1);
                }
                Log.w("lxl", "待转格式"+ result);
                JSONObject jsonObject = new JSONObject(result);
                boolean outResult = jsonObject.optBoolean("Result");
                int sta = jsonObject.optInt("Status");
                // Success requires both Result true and Status 6; otherwise the server Message is
                // shown and this row stops, while tasks started for other rows carry on
                // independently.
                if (!outResult || sta != 6) {
                    Tools.savePreferences("pellatra", IS_SUCCESS, false);
                    Tools.ShowToast(OrderDetailActivity.this, jsonObject.getString("Message"), false, Gravity.CENTER);
                    return;
                }
                Tools.savePreferences("pellatra", IS_SUCCESS, true);
                Tools.savePreferences("pellatra", "tuisuccess", true);
                // Completion is tied to the row index, not to which reply arrives last; isTuiDan
                // selects fanJieSuanRetail or fanJieSuan before overEvent.
                if (last == (fanJieSuanList.size() - 1)) {
                    if (isTuiDan){
                        boolean flag = OrderRound.instance().fanJieSuanRetail(OrderDetailActivity.this, orderInfo, strReason.toString());
                        if (flag) {
                            Tools.ShowToast(OrderDetailActivity.this,"退单成功",false);
                        }
                    } else {
                        boolean flag = OrderRound.instance().fanJieSuan(OrderDetailActivity.this, orderInfo, strReason.toString());
                        if (flag) {
                            Tools.ShowToast(OrderDetailActivity.this, "反结算成功", false);
                        }
                    }
                    overEvent();
                }
            } catch (Exception e) {
                ErrorLog.writeLog("LoginTask onPostExecute()", e);
            }
        }
    }

    /**
     * Card refund for one payment row; it keeps its own copy of the order reference and reports
     * the outcome through the same preference flags as TRefundTask.
     */
    class MemberRefundTask extends AsyncTask<Void, Void, String> {
        private OrderInfo orderInfo;
        private Context context;
        private String PayType;
        private String strReason;
        private int last;
        private boolean isTuiDan = false;

        public MemberRefundTask(String _orderCode, OrderInfo _orderInfo, Context _Context, int _last , String _strReason, boolean _isTuiDan) {
            // PayType receives the route code passed as _orderCode, "2" in both callers.
            PayType = _orderCode;
            orderInfo = _orderInfo;
            context = _Context;
            strReason = _strReason;
            isTuiDan = _isTuiDan;
            last = _last;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... unused) {
            String result = null;
            try {
                final String methodName = "CardReturnMoney";
                MemberRefund refund = new MemberRefund();
                // The refund targets the order's MemberID with an empty AvoideRepeatNum and the
                // activity's orderID.
                refund.setCardNo(orderInfo.MemberID);
                refund.setAvoideRepeatNum("");
                refund.setOrderId(orderID);
                // only what the card paid goes back to it: other payments are refunded their own way
                refund.setPayMoney(Tools.formatMoney(fanJieSuanList.get(last).ShiShouMoney));
                Gson pgson = new Gson();
                String josnstr1 = pgson.toJson(refund);
                // The request is serialized with Gson, encrypted with RSAEncrypt.encryptString2
                // and sent as the params value.
                String RefundOrder = RSAEncrypt.encryptString2(josnstr1);
                String url =  Common.memberUrl + "/AjaxHandler.ashx?methodName=" + methodName + "&params=" + RefundOrder;
                result = WebManager.ExceuteWeb(url, true);
            } catch (Exception e) {
                ErrorLog.writeLog("LoginTask doInBackground()", e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null or empty reply is treated as a failed card refund and asks the user to retry.
            if (result == null || result.isEmpty()) {
                Tools.savePreferences("pellatra", IS_SUCCESS, false);
                Tools.ShowToast(context, "申请退款失败请重试", false, Gravity.CENTER);
                return;
            }
            if (result.startsWith("(")) {
                result = result.substring(1,result.length()-1);
            }
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                int resultCode = jsonObject.getInt("ResultCode");
                //会员卡接口抛出的异常
                if (resultCode == 1) {
                    Tools.savePreferences("pellatra", IS_SUCCESS, false);
                    Tools.ShowToast(OrderDetailActivity.this, jsonObject.getString("Message"), false, Gravity.CENTER);
                    return;
                }
                Gson gson = new Gson();
                MemberRefundResp memberRefundResp = gson.fromJson(result, MemberRefundResp.class);
                // Any other non-zero code returns silently, leaving both flags and the order
                // untouched.
                if (memberRefundResp == null || memberRefundResp.getResultCode() != 0) {
                     return;
                }
                Tools.savePreferences("pellatra", "tuisuccess", true);
                Tools.savePreferences("pellatra", IS_SUCCESS, true);
                // As in TRefundTask, only the task for the last row finishes the order.
                if (last == (fanJieSuanList.size() - 1)) {
                    if (isTuiDan) {
                        boolean flag = OrderRound.instance().fanJieSuanRetail(OrderDetailActivity.this, orderInfo, strReason.toString());
                        if (flag) {
                            Tools.ShowToast(OrderDetailActivity.this, "退单成功", false);
                        }
                    } else {
                        boolean flag = OrderRound.instance().fanJieSuan(OrderDetailActivity.this, orderInfo, strReason.toString());
                        if (flag) {
                            Tools.ShowToast(OrderDetailActivity.this, "反结算成功", false);
                        }
                    }
                        overEvent();
                }
                // A refund slip is printed after every successful card refund, not only for the
                // last row; its errors are logged separately, so a print failure never undoes the
                // finished refund.
                try {
                    PrintMethod pm = new PrintMethod();
                    JSONObject  obj = new JSONObject(new Gson().toJson(memberRefundResp.getData()));
                    pm.generateMemberRefundDanJu(obj, OrderRound.instance().getCurrentOrder().OrderCode);
                    pm.printIt();
                } catch (Exception e) {
                    ErrorLog.writeLog("MemberCardDialog btnConfirm_OnClick()", e);
                }
            } catch (Exception e) {
                // A reply that cannot be parsed is only logged, with no toast and no flag change.
                Log.d("error_tuikuan", e.toString());

            }
        }
    }
}
