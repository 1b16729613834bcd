/*
 * Lists the store's settlement ways as a two-column grid in a dialog and, when one is tapped,
 * starts the matching payment flow and closes itself. The constructor inflates and binds the
 * layout, builds the list from QianTai's settlement subjects, reads the order's remaining amount
 * from OrderRound and wires the grid's item clicks. A click goes to addPay, which may stop at the
 * shift check and otherwise maps the item's CWKMTypeID to a cash, bank card, phone, member card or
 * union handler. The handlers share the fields settlementWay, remainPay, myFragment and callback.
 */
package com.pellatra.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.ButterKnife;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.MyActivity;
import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.R;
import com.pellatra.mobile.Utils.ClickProxy;
import com.pellatra.mobile.Utils.CmmTool;
import com.pellatra.mobile.activity.MyFragment;
import com.pellatra.mobile.activity.NfcresultDialogActivity;
import com.pellatra.mobile.activity.ScanCardResultActivity;
import com.pellatra.mobile.activity.ScanResultActivity;
import com.pellatra.mobile.adapter.ChoosePayAdapter;
import com.pellatra.mobile.entities.OrderBanCi;
import com.pellatra.mobile.entities.OrderInfo;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.model.SettlementWay;
import com.pellatra.mobile.signalr.SignalR_Service;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.SignalRPayForSdk;
import com.pellatra.mobile.tool.Tools;
import com.pellatra.mobile.unionpay.UnionPayInterface;
import com.pellatra.mobile.unionpay.UnionPayManger;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 选择结算方式
 */
public class ChoosePayDialog extends Dialog {
    private static final String TAG = ChoosePayDialog.class.getSimpleName();
    public SureListener sureListener;
    /**
     * Assigned by ChoosePayDialog_ViewBinding from the inflated layout, so the field must stay
     * package-visible.
     */
    RecyclerView rv;
    Button btnCancelJieSuan;
    private View v;
    private MyFragment myFragment;
    private Activity mContext;
    /**
     * Rows as converted from QianTai; mList holds the same objects after icons and missing type
     * IDs are filled in, and grid positions index into mList.
     */
    private List<SettlementWay> settlementWayList;
    /**
     * Starts as an empty SettlementWay and is replaced by the tapped item before addPay runs; the
     * pay handlers read this field, not addPay's parameter.
     */
    private SettlementWay settlementWay;
    private List<SettlementWay> mList;
    private ChoosePayAdapter adapter;
    private String settlementWayUID="";
    /**
     * Read once in initData, so a dialog kept open does not see later changes to the order's
     * remaining amount.
     */
    private double remainPay = 0;
    private CallBack callback;
    /**
     * Kept as a field because the UnionPayInterface callback calls jiesuan on this same manager.
     */
    private UnionPayManger unionPayManger;
    /**
     * Kept so that a second phone payment from the same dialog stops the previous connection
     * before creating a new one.
     */
    private SignalR_Service signalR_service;

    public ChoosePayDialog(Activity mContext,MyFragment myFragment, CallBack callback) {
        super(mContext, R.style.DialogStyle);
        this.mContext = mContext;
        this.myFragment = myFragment;
        this.callback = callback;
        // Inflated without a parent; it becomes the window content only in showDialog.
        v = LayoutInflater.from(mContext).inflate(R.layout.dialog_jiesuan_options, null);
        ButterKnife.bind(this, v);

        // initData must run first, because it creates mList, which initAdapter hands to the
        // adapter.
        initData();
        initAdapter();
    }


    /**
     * Content and size are set after show(); width and height are 80% and 70% of the display, for
     * example 864 by 1344 on a 1080 by 1920 screen. Returns this for chaining.
     */
    public ChoosePayDialog showDialog() {
        show();
        Window window = getWindow();
        window.setContentView(v);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.dimAmount = 0.6f;
        wl.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8); //设置宽度
        wl.height = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.7); //设置高度
        window.setAttributes(wl);
        return this;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        setSettlementWay();//结算方式
        remainPay = OrderRound.instance().getRemainPayMoney();
        settlementWay = new SettlementWay();
    }
    private void initAdapter() {
        // Two columns, filled row by row in mList order.
        rv.setLayoutManager(new GridLayoutManager(mContext, 2));//第二个参数表示布局列数
        adapter = new ChoosePayAdapter(mList);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new ClickProxy(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mList, the same list the adapter was built from.
                settlementWay = mList.get(position);
                try {
                    addPay(settlementWay);
                } catch (Exception e) {
                    // Any exception from addPay, including JSONException, is logged here, and the
                    // dialog stays open because the handlers' dismiss is not reached.
                    ErrorLog.writeLog("JieSuanOptionDlgForCmm init()", e);
                }
            }
        }));
    }


    public void setSureListener(SureListener al) {
        sureListener = al;
    }

    /**
     * Wired to the cancel button by ChoosePayDialog_ViewBinding.
     */
    public void onViewClicked() {
        dismiss();
    }
    /**
     * When Common.needSendToQianTai() is false, the current shift must pass QianTai.checkBanCi;
     * otherwise the method returns and the dialog stays open. The type code is then mapped in two
     * steps: code to number, then number to handler.
     */
    private void addPay(final SettlementWay settlementWay) throws JSONException {
        if (!Common.needSendToQianTai()) {
            OrderBanCi orderBanCi = QianTai.getCurrentBanCi();
            if (!QianTai.checkBanCi(mContext, orderBanCi)) {
                return;
            }
        }
        settlementWayUID = settlementWay.getUID();
        String CWKMTypeID = settlementWay.getCWKMTypeID();
        // Codes outside the switch leave type at -1, which falls to the default branch and is
        // handled as cash. For example "1007" gives 1 and "1006" gives 2, and both reach payPhone.
        int type = -1;
        switch (CWKMTypeID) {
            case "1001":
                type = 0;
                break;
            case "1006":
                type = 2;
                break;
            case "1007":
                type = 1;
                break;
            case "1009":
                type = 3;
                break;
            case "1018":
                type = 4;
                break;
            case "1002":
                type = 5;
                break;
            default:
                break;
        }
        switch (type) {
            case 0:
                payCash();
                break;
            case 5:
                payBankCard();
                break;
            case 2:
            case 1:
                payPhone();
                break;
            case 3:
                payMemberCard();
                break;
            case 4:
                payUnion();
                break;
            default:
                payCash();
                break;
        }
    }
    /**
     * 现金收银
     */
    private  void payCash(){
        // Cash is refused if either setting is "0"; both default to "1", so a missing setting
        // allows cash.
        if ("0".equals(QianTai.getSystemConfig("IsAllowCash", "1")) == true || "0".equals(QianTai.getSystemConfig("IsCashSettlementForMMYD", "1")) == true) {
            Tools.ShowToast(mContext, "不支持现金支付", false);
        } else {
            // On this device type the label and the order's need-pay amount, not remainPay, go
            // through MyActivity.sendText, so mContext must be a MyActivity here.
            if (MyApplication.isSunMi()){
                ((MyActivity)mContext).sendText("现金支付","￥ "+ Tools.formatMoneyString(OrderRound.instance().getOrderNeedPayMoney()));
            }
            // CashDlg takes over with the shared callback and the chosen way, and this dialog is
            // then closed.
            CashDlg cdUi = new CashDlg(mContext, callback, settlementWay);
            cdUi.show();
            dismiss();
        }
    }
    /**
     * 支付 会员卡
     */
    private void payMemberCard(){
        //按设备型号和刷卡设置选择读卡方式
        if ("alps".equals(MyApplication.getPhoneBrand()) || "mt6582".equals(MyApplication.getPhoneBrand())
                || "pangu".equals(MyApplication.getPhoneModel()) || "PAR6".equals(MyApplication.getPhoneModel())) {
            // Member card reading has three routes: the listed brands and models use
            // SearchCardDialog, the preference cardset equal to 2 opens the scan screen, and
            // anything else opens the NFC screen.
            Log.w("lxl", "汐鼎");
            new SearchCardDialog(myFragment, callback).show();
        } else if (Tools.getPreferencesValue("pellatra", "cardset", 0) == 2) {
            //扫码
            Log.w("lxl", "scan");
            Intent openCameraIntent = new Intent();
            openCameraIntent.setClass((MyActivity) mContext, ScanCardResultActivity.class);
            // The result goes to the host activity's onActivityResult under request code
            // PAYRESULT, not to this dialog.
            mContext.startActivityForResult(openCameraIntent, PAYRESULT);
        } else {
            Log.w("lxl", "nfc");
            // Started without a request code, so no result returns to the activity from this
            // route.
            mContext.startActivity(new Intent(mContext, NfcresultDialogActivity.class));
        }
        // Closed on all three routes right after the reader is started.
        dismiss();
    }
    /**
     * 支付 银联支付
     */
    private void payUnion(){
        // The callback reads the field, which is assigned before init() runs, so jiesuan acts on
        // this same manager.
        unionPayManger = new UnionPayManger(myFragment, settlementWay.getCWKMName(),
                remainPay, new UnionPayInterface() {
            @Override
            public void result() {
                unionPayManger.jiesuan();
            }
        });
        unionPayManger.init();
        dismiss();
    }

    /**
     * Request code for the scan activities, shared by the member card and phone routes.
     */
    private int PAYRESULT = 10000;

    /**
     * Records the way and remainPay in OrderRound, then takes one of three routes: the scan screen
     * when the openzfb preference is on, otherwise SignalR_Service when Common.SIGNALA_SIGNALR is
     * 1, otherwise SignalRPayForSdk.
     */
    private void payPhone(){
        LoadView.show(mContext, "");
        OrderRound.instance().saveInit(settlementWay, remainPay, "");
        String kouBeiSendDish = Common.getKouBeiSendDish(mContext, settlementWay.getCWKMName());

        //是否启用扫码支付
        boolean openzfb = Tools.getPreferencesValue("pellatra", "openzfb", false);
        if (openzfb) {
            //使用扫码界面
            Intent openCameraIntent = new Intent();
            openCameraIntent.setClass((MyActivity) mContext, ScanResultActivity.class);
            // The amount is sent as an extra and the way's name and type ID in a Bundle, under the
            // keys payManner and payType.
            openCameraIntent.putExtra("remainPay",remainPay);
            Bundle mBundle = new Bundle();
            mBundle.putString("payManner", settlementWay.getCWKMName());
            mBundle.putString("payType", settlementWay.getCWKMTypeID());
            openCameraIntent.putExtras(mBundle);
            mContext.startActivityForResult(openCameraIntent, PAYRESULT);
            // Only the scan branch hides the loading view here.
            LoadView.hide();
        } else {
            OrderInfo orderInfo = OrderRound.instance().getCurrentOrder();
            if (Common.SIGNALA_SIGNALR == 1) {
                LoadView.show(mContext, "");
                if (signalR_service != null) {
                    signalR_service.stop();
                }
                signalR_service = new SignalR_Service();
                signalR_service.reconnect();
                // The order code is passed twice, once as order code and again in the following
                // parameter.
                signalR_service.initParam(myFragment,settlementWay.getCWKMName(),
                        orderInfo.UID, orderInfo.OrderCode, remainPay, orderInfo.OrderCode,
                        kouBeiSendDish, settlementWay.getCWKMTypeID());
            } else {
                // This route passes this fixed string where the SignalR route passes
                // kouBeiSendDish.
                String kouBeiCode = "V101177C52700";
                SignalRPayForSdk.getInstance().setFragment(myFragment);
                SignalRPayForSdk.getInstance().initParam(settlementWay.getCWKMName(),
                        orderInfo.UID, orderInfo.OrderCode, remainPay, orderInfo.OrderCode,
                        kouBeiCode);
                SignalRPayForSdk.getInstance().pay();
            }
        }
        dismiss();
    }
    /**
     * 银行卡支付
     */
    private void payBankCard(){
        // BankCardDialog gets the same callback and chosen way, and this dialog closes.
        new BankCardDialog(mContext, callback, settlementWay).showDialog();
        dismiss();
    }
    /**
     * 结算界面里显示的结算方式
     */
    private void setSettlementWay() {
        // Every row is kept. A row without a type ID gets its icon and code from its name, with
        // unknown names treated as "1001" and the cash icon. A row with a code gets only an icon,
        // and unknown codes get the cash icon. For example, a nameless code row "支付宝" becomes
        // icon_zfb with "1006", and addPay then sends it to payPhone.
        settlementWayList = CmmTool.ConverList(QianTai.getCaiWuKeMuName(Common.getStoreID()), SettlementWay.class);
        mList = new ArrayList<>();
        for (SettlementWay w : settlementWayList) {
            String name = w.getCWKMName();
            String caiWuKeMuCode = w.getCWKMTypeID();

            if (Common.isNull(caiWuKeMuCode)) {
                if ("现金".equals(name)) {
                    w.setImgIcon(R.mipmap.icon_cash);
                    w.setCWKMTypeID("1001");
                } else if ("微支付".equals(name)) {
                    w.setImgIcon(R.mipmap.icon_wx);
                    w.setCWKMTypeID("1007");
                } else if ("支付宝".equals(name)) {
                    w.setImgIcon(R.mipmap.icon_zfb);
                    w.setCWKMTypeID("1006");
                } else if ("会员卡".equals(name)) {
                    w.setImgIcon(R.mipmap.icon_member_card);
                    w.setCWKMTypeID("1009");
                } else if ("银联商务".equals(name)) {
                    w.setImgIcon(R.mipmap.icon_union);
                    w.setCWKMTypeID("1018");
                } else if ("银行卡".equals(name)) {
                    w.setImgIcon(R.mipmap.icon_bank_card);
                    w.setCWKMTypeID("1002");
                } else {
                    w.setImgIcon(R.mipmap.icon_cash);
                    w.setCWKMTypeID("1001");
                }
            } else {
                if ("1001".equals(caiWuKeMuCode)) {
                    w.setImgIcon(R.mipmap.icon_cash);
                } else if ("1007".equals(caiWuKeMuCode)) {
                    w.setImgIcon(R.mipmap.icon_wx);
                } else if ("1006".equals(caiWuKeMuCode)) {
                    w.setImgIcon(R.mipmap.icon_zfb);
                } else if ("1009".equals(caiWuKeMuCode)) {
                    w.setImgIcon(R.mipmap.icon_member_card);
                } else if ("1018".equals(caiWuKeMuCode)) {
                    w.setImgIcon(R.mipmap.icon_union);
                } else if ("1002".equals(caiWuKeMuCode)) {
                    w.setImgIcon(R.mipmap.icon_bank_card);
                } else {
                    w.setImgIcon(R.mipmap.icon_cash);
                }
            }
            mList.add(w);
        }
    }
    /**
     * Callback type for setSureListener.
     */
    public interface SureListener {
        void onsure();
    }
}
