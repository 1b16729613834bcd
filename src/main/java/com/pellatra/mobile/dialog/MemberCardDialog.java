/*
 * Shows a member card's holder, number, type, balance, points and store, and pays the current
 * order's outstanding amount from that card. Either constructor runs init(), which builds, shows
 * and wires the dialog at once. Confirm calls OrderRound.saveInit with a 会员卡 settlement way and
 * stops if existSameCardJieSuan reports the card; otherwise it runs CardPayTask. When that
 * callback's addJieSuanForMember returns true, a card-pay slip is printed and CompleteOrderTask
 * runs; its callback refreshes the host fragment or finishes the activity. Result_HuiYuan_Msg
 * carries the outcome to the dismiss listener, which acts only after a successful settlement.
 */
package com.pellatra.mobile.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.BindYingYeFragment;
import com.pellatra.mobile.activity.DianCaiFragment;
import com.pellatra.mobile.activity.MyFragment;
import com.pellatra.mobile.activity.ZhongCanDianCaiFragment;
import com.pellatra.mobile.event.BackEvent;
import com.pellatra.mobile.event.CommentEvent;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.model.SettlementWay;
import com.pellatra.mobile.print.PrintMethod;
import com.pellatra.mobile.task.CardPayTask;
import com.pellatra.mobile.task.CompleteOrderTask;
import com.pellatra.mobile.tool.BitmapCache;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;
import com.orhanobut.logger.Logger;

import java.text.NumberFormat;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberCardDialog {

    /**
     * Null when built from an Activity; every later branch reads null as finish the activity and
     * post EventBus events instead of refreshing a fragment.
     */
    private MyFragment curFragment = null; 
    public Activity context;
    private AlertDialog alertDlg;
    private JSONObject cardInfo;
    /**
     * Set to 1 only inside the CardPayTask callback, after addJieSuanForMember has returned true;
     * the dismiss listener reads it to decide whether to act.
     */
    private int Result_HuiYuan_Msg = 0;  //0 异常1 付款成功
    /**
     * Shared by all instances: each init() replaces it with a fresh random UUID, so it holds the
     * code of the most recently created dialog.
     */
    public static String UNIQUE_CODE ="";

    /**
     * Activity-only entry point: curFragment stays null, so a successful payment finishes this
     * activity.
     */
    public MemberCardDialog(Activity context, JSONObject cardInfo) {
        this.context = context;
        this.cardInfo = cardInfo;
        Logger.w("MemberCardDialog_cardinfo:"+cardInfo.toString());
        init();
    }

    public MemberCardDialog(MyFragment frag, JSONObject cardInfo) {
        this.curFragment = frag;
        this.context = frag.getActivity();
        this.cardInfo = cardInfo;
        init();
    }

    private Button btnConfirm;
    private EditText tvPassword;

    /**
     * Shows the dialog itself, so callers don't need show() for the first display.
     */
    void init() {
        UNIQUE_CODE = UUID.randomUUID().toString();
        Logger.w("MemberCardDialog_UNIQUE_CODE:"+UNIQUE_CODE);
        alertDlg = new AlertDialog.Builder(context).create(); //先得到构造器
        LayoutInflater inflater = context.getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_member_card, null);
        alertDlg.setView(layout);
        alertDlg.setCanceledOnTouchOutside(false);
        // Shown before sizing so the window exists; every view below is looked up on the layout
        // that is set as the window's content.
        alertDlg.show();
        WindowManager.LayoutParams lp = alertDlg.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.6f;
        Window window = alertDlg.getWindow();
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_member_card);
        window.setGravity(Gravity.CENTER);
        alertDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (Result_HuiYuan_Msg == 0) { //无操作 可以重新点击付款的...
                    return;
                }
                // After a successful payment with no fragment, the activity is finished and a
                // CommentEvent with code 4 is posted unless the "opennewview" preference is true.
                // A DianCaiFragment host is refreshed under the same check; other fragment types
                // get nothing here.
                if (null == curFragment) {
                    context.finish();
                    if(!Tools.getPreferencesValue("pellatra","opennewview",false)){
                        EventBus.getDefault().post(new CommentEvent("cardpay success", 4));
                    }
                }else if (curFragment instanceof DianCaiFragment) {
                    if(!Tools.getPreferencesValue("pellatra","opennewview",false)) {
                        ((DianCaiFragment) curFragment).flushInterface();
                    }
                }
            }
        });

        ImageView imgCancel = (ImageView) window.findViewById(R.id.imgCancel);
        imgCancel.setImageBitmap(BitmapCache.getInstance().getRawBitmap(R.drawable.close));
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDlg.dismiss();
            }
        });

        // Stays "0" if a lookup or parse below throws before the assignment, so the balance check
        // further down then treats the balance as zero.
        String cardMoney = "0";
        try {
            ((TextView) window.findViewById(R.id.txtMemberName)).setText(cardInfo.getString("mcardmemtruename"));
            ((TextView) window.findViewById(R.id.txtMemberCard)).setText(cardInfo.getString("mcardno"));
            ((TextView) window.findViewById(R.id.txtCardType)).setText(cardInfo.getString("cardShowName"));
            tvPassword = (EditText) window.findViewById(R.id.tvPassword);

            TextView txtCardMoney = ((TextView) window.findViewById(R.id.txtCardMoney));
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMinimumFractionDigits(2);
            String rawMoney = cardInfo.getString("mcardmoney");
            // Parsed before cardMoney is assigned, so an unparseable balance leaves cardMoney at
            // "0"; the label forces at least two decimals, e.g. "50" shows as 50.00 in a locale
            // using a dot.
            txtCardMoney.setText(numberFormat.format(Double.parseDouble(rawMoney)));
            cardMoney = rawMoney;

            TextView txtCardJiFen = ((TextView) window.findViewById(R.id.txtCardJiFen));
            // The mcardjifen points are shown only when mcardifjifen is true; optBoolean and
            // optString don't throw on missing keys, so a card without these fields doesn't end up
            // in the catch.
            if (cardInfo.optBoolean("mcardifjifen")) {
                txtCardJiFen.setText(cardInfo.optString("mcardjifen"));
            } else {
                txtCardJiFen.setText(cardInfo.optString("不支持积分"));
            }
            ((TextView) window.findViewById(R.id.txtStoreName)).setText(cardInfo.getString("mcardstorename"));
        } catch (Exception e) {
            com.pellatra.mobile.tool.ErrorLog.writeLog("MemberCardDialog init()", e);
        }

        //会员卡支付按钮
        btnConfirm = (Button) window.findViewById(R.id.btnConfirm);
        // The label shows the order's outstanding amount, the same value CardPayTask later
        // charges.
        btnConfirm.setText("确定消费"+Tools.formatMoneyString(OrderRound.instance().getOrderNeedPayMoney())+"元");

        //会员卡余额与需付金额差额
        double cardMoneyNum = Double.parseDouble(cardMoney);
        double needMoneyNum = OrderRound.instance().getOrderNeedPayMoney();
        // Worked case: balance 50 and outstanding 68.5 gives 68.5 > 50, so the label becomes the
        // shortfall text and the button is disabled and greyed; equal amounts still allow payment.
        if(needMoneyNum > cardMoneyNum ){
            btnConfirm.setText("需付"+Tools.formatMoneyString(OrderRound.instance().getOrderNeedPayMoney())
                    +",余额不足");
            btnConfirm.setEnabled(false);
            btnConfirm.setBackgroundColor(context.getResources().getColor(R.color.divider_color));
        }

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("确定","1111");
                //按钮变灰防重1
                btnConfirm.setEnabled(false);
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                SettlementWay ms = new SettlementWay();
                ms.setCWKMName("会员卡");
                ms.setCWKMTypeID("1009");
                // Registers the card settlement for the full outstanding amount under the card
                // number before the duplicate check runs.
                OrderRound.instance().saveInit(ms, OrderRound.instance().getOrderNeedPayMoney(),cardInfo.optString("mcardno"));
                //防止重复结算

                try {
                    // When this card already has a settlement on the order, only an alert appears.
                    // Confirming it refreshes a DianCai or BindYingYe host, or posts a BackEvent
                    // when there is no fragment, then dismisses; Result_HuiYuan_Msg stays 0, so
                    // the dismiss listener does nothing.
                    if(OrderRound.instance().existSameCardJieSuan(cardInfo.getString("mcardno"))) {
                        Tools.ShowAlertInfo(context, "提示", "该会员卡已消费", new Tools.AlertCallback() {
                            @Override
                            public void doConfirm() {
                                if (null == curFragment) {
                                    EventBus.getDefault().post(new BackEvent("会员消费成功"));
                                } else if(curFragment instanceof DianCaiFragment) {
                                    ((DianCaiFragment) curFragment).flushInterface();
                                }else if(curFragment instanceof BindYingYeFragment) {
                                    ((BindYingYeFragment) curFragment).flushInterface();
                                }
                                alertDlg.dismiss();
                            }
                        });
                        return;
                    }
                } catch (JSONException e) {
                    Log.w("lxl", e.toString());
                    e.printStackTrace();
                }

                try {
                    // Orders that must reach the front-desk client need its address in local
                    // settings; when it is blank, an alert is shown and no charge is attempted.
                    if (Common.needSendToQianTai() && Common.getLocalSettings("qiantai.address","").trim().isEmpty()) {
                        Tools.ShowAlertWithRetry(context, "取消", "提示", "结算不成功,原因：请先设置前台客户端所在机器IP地址", new Tools.AlertCallback() {
                            @Override
                            public void showAlert() {
                            }
                        });
                        return;
                    }

                    // Charges the card for the outstanding amount with the typed password. The
                    // callback gets data[0] as a JSON object, data[1] as a Double amount and
                    // data[2] as a string, and passes all three to addJieSuanForMember.
                    CardPayTask cardTask = new CardPayTask(null == curFragment ? context : curFragment.getActivity(), new CallBack() {
                        @Override
                        public void invoke(Object... data) {

                            //按钮变灰防重2
                            btnConfirm.setEnabled(true);

                            // Success is marked and the slip printed only when the member
                            // settlement is added; a false result leaves the dialog open with the
                            // button enabled.
                            if (OrderRound.instance().
                                    addJieSuanForMember(null == curFragment ? context : curFragment.getActivity()
                                            , Tools.formatMoney((Double) data[1]), (JSONObject) data[0],(String)data[2])) {

                                try {
                                    Result_HuiYuan_Msg = 1;
                                    // Slip printing is wrapped so that a print failure is only
                                    // logged and the order is still completed.
                                    PrintMethod printMethod = new PrintMethod();
                                    printMethod.generateCardPayDanJu((JSONObject) data[0], OrderRound.instance().getCurrentOrder().OrderCode);
                                    printMethod.printIt();
                                } catch (Exception e) {
                                    com.pellatra.mobile.tool.ErrorLog.writeLog("MemberCardDialog btnConfirm_OnClick()", e);
                                }

                                CompleteOrderTask ts = new CompleteOrderTask(null == curFragment ? context : curFragment.getActivity(), new CallBack() {
                                    @Override
                                    public void invoke() {
                                        Tools.ShowToast(context, "结算成功",false);
                                        Logger.w("CompleteOrderTask:积分处理");
                                        // Points are sent to the front desk for OrderRound's
                                        // member_order_uid once the order is complete.
                                        QianTai.sendJiFen(context,OrderRound.instance().member_order_uid);
                                        MyApplication.playSound(1);                                        //重置下防误操作参数
                                        Tools.savePreferences("pellatra","fanjiesuan", false);
                                        if (null == curFragment) {
                                            context.finish();
                                            EventBus.getDefault().post(new CommentEvent("cardpay success", 4));
                                            EventBus.getDefault().post(new BackEvent("会员消费成功"));
                                        } else if(curFragment instanceof DianCaiFragment) {
                                            ((DianCaiFragment) curFragment).flushInterface();
                                        }else if(curFragment instanceof BindYingYeFragment) {
                                            ((BindYingYeFragment) curFragment).flushInterface();
                                        }else if(curFragment instanceof ZhongCanDianCaiFragment) {
                                            ((ZhongCanDianCaiFragment) curFragment).flushInterface();
                                        }
                                        // Result_HuiYuan_Msg is 1 here, so this dismiss also runs
                                        // the success branch of the dismiss listener.
                                        alertDlg.dismiss();
                                    }

                                    @Override
                                    public void cancel() {
                                        // A cancelled completion enables the button again so the
                                        // user can retry.
                                        btnConfirm.setEnabled(true);
                                    }

                                });
                                ts.execute();
                            }
                        }

                        @Override
                        public void cancel(String data) {
                            super.cancel();
                            // A failed charge shows the task's message plus a retry question; the
                            // cancel choice dismisses the dialog, and while Result_HuiYuan_Msg is
                            // 0 the dismiss listener does nothing.
                            btnConfirm.setEnabled(true);
                            Tools.ShowAlertWithYseNo(context, "提示", data+"是否重试？", new Tools.AlertCallback(){
                                @Override
                                public void doCancel() {
                                    super.doCancel();
                                    alertDlg.dismiss();
                                }
                            });
                        }
                    }, cardInfo.getString("mcardno"), OrderRound.instance().getOrderNeedPayMoney(),tvPassword.getText().toString());

                    cardTask.execute();

                } catch (Exception e) {
                    com.pellatra.mobile.tool.ErrorLog.writeLog("MemberCardDialog btnConfirm_onClick()", e);
                    Log.w("lxl", e.toString());
                }

            }
        });
    }

    /**
     * Shows the same dialog again; init() has already shown it once.
     */
    public void show() {
        alertDlg.show();
    }
}
