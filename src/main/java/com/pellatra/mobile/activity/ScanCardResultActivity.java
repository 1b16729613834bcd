/*
 * Scans a member card's barcode or QR code as soon as the screen opens, looks the code up with
 * GetCardInfoTask and, for a found card, attaches the card to the current order in OrderRound
 * before opening MemberCardDialog. When the card names a discount template that exists and is
 * enabled in the local BaseZheKouTemplate table, the user is first asked whether to apply it to
 * the order. Back presses and BackEvent broadcasts close the screen. Closing posts a FinishEvent
 * so other EventBus subscribers learn the screen is gone.
 */
package com.pellatra.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.R;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.dialog.MemberCardDialog;
import com.pellatra.mobile.entities.BaseZheKouTemplate;
import com.pellatra.mobile.event.BackEvent;
import com.pellatra.mobile.event.FinishEvent;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.task.GetCardInfoTask;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanCardResultActivity  extends AppCompatActivity {

    String payManner;

    double remainPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanresult);
        // Registration must come before any BackEvent so the back key handler below can close this
        // activity; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        IntentIntegrator intentIntegrator=new IntentIntegrator(ScanCardResultActivity.this);
        intentIntegrator.setCaptureActivity(ScanActivity.class);
        intentIntegrator.setPrompt("请扫描条形码/二维码"); //底部的提示文字
        intentIntegrator.setCameraId(0); //前置或者后置摄像头
        intentIntegrator.setBeepEnabled(false); //扫描成功的「哔哔」声
        intentIntegrator.setBarcodeImageEnabled(true); //扫描成功后是否需要保存图片
        // The scan starts at once, so this activity's layout is only a backdrop while the
        // ScanActivity capture screen is on top; its result returns through onActivityResult.
        intentIntegrator.initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that are not from the scanner, and those
        // are passed on to the superclass.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        // 将扫描出的信息显示出来
        if (result != null) {
            // Null contents means the user left the scanner without a code; only a toast is shown
            // and the activity stays open.
            if (result.getContents() == null) {
                Toast.makeText(this, "扫码取消！", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "扫描成功，条码值: " + result.getContents(), Toast.LENGTH_LONG).show();
                Log.w("lxl",result.getContents());
                loadCardInfo(result.getContents());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Runs the lookup asynchronously. The callback receives either an empty string, which marks
     * failure, or a JSONArray of matching cards, of which only the first is used.
     */
    void loadCardInfo(String cardno)
    {
        new GetCardInfoTask(this, new CallBack() {
            @Override
            public void invoke(Object result) {
                if("".equals(result)) {
                    Tools.ShowAlertInfo(ScanCardResultActivity.this, "提示", "未能读取会员卡信息", new Tools.AlertCallback() {
                        @Override
                        public void doConfirm() {
                                ScanCardResultActivity.this.finish();
                        }
                    });

                } else
                {
                    JSONArray arrMemberCard = (JSONArray)result;
                    if( arrMemberCard.length() > 0) {
                        try {
                            final JSONObject card = arrMemberCard.getJSONObject(0);
                            //会员卡信息存入
                            OrderRound.instance().setOrderReltedMember(card);
                            // A template id of "-1" after trimming means the card has no discount,
                            // so the dialog opens directly. A missing "mcardzhekoutemid" key
                            // throws JSONException, which is logged, and no dialog opens.
                            if(! card.getString("mcardzhekoutemid").trim().equals("-1"))
                            {
                                // Single quotes in the id are doubled to keep it a valid SQL
                                // string literal, so an id of a'b becomes 'a''b'; only enabled
                                // templates match.
                                List zhekoutemp = Tools.toObjectList(DataManager.executeQuery("SELECT * FROM BaseZheKouTemplate WHERE ISEnable = 1 And UID = '"+ card.getString("mcardzhekoutemid").trim().replace("'", "''") + "'",null), BaseZheKouTemplate.class);
                                if( zhekoutemp.size() > 0 )
                                {

                                    Tools.ShowAlertWithYseNo(ScanCardResultActivity.this, "提示", "是否关联折扣【" + ((BaseZheKouTemplate)zhekoutemp.get(0)).TempName + "】?", new Tools.AlertCallback() {
                                        @Override
                                        public void doConfirm() {
                                            try {
                                                OrderRound.instance().setOrderZheKou( card.getString("mcardzhekoutemid").trim() );
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            new MemberCardDialog(ScanCardResultActivity.this, card).show();
                                        }

                                        @Override
                                        public void doCancel() {
                                            new MemberCardDialog(ScanCardResultActivity.this, card).show();
                                        }
                                    });
                                }else {
                                    new MemberCardDialog(ScanCardResultActivity.this, card).show();
                                }
                            }else {
                                new MemberCardDialog(ScanCardResultActivity.this, card).show();
                            }
                        } catch (JSONException e) {
                            ErrorLog.writeLog("SearchCardDialog handleCard()", e);
                        }
                    }
                    else {
                        Tools.ShowAlertInfo(ScanCardResultActivity.this, "提示", "未能读取会员卡信息",new Tools.AlertCallback() {
                            @Override
                            public void doConfirm() {
                                ScanCardResultActivity.this.finish();
                            }
                        });
                    }
                }
            }
        }, cardno).execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted before unregistering. This activity subscribes only to BackEvent, so the
        // FinishEvent is meant for other subscribers.
        EventBus.getDefault().post(new FinishEvent(""));
        EventBus.getDefault().unregister(this);

    }

    @Subscribe
    public void onEventMainThread(BackEvent event) {
        Log.d("lxl", "onEventMainThread收到了消息：" + event.getMsg());
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The BackEvent also reaches this activity's own subscriber, which finishes it, and the
        // superclass then handles the key as usual.
        if (keyCode  == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键   onKeyDown()");
            EventBus.getDefault().post(new BackEvent(""));

        }
        return super.onKeyDown(keyCode, event);
    }

}
