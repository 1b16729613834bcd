/*
 * Collects a member card number in one of three ways: typed into a field, read from a MIFARE
 * Classic tag through Android foreground dispatch, or through CheckP2Card on devices where
 * MyApplication.isSunMiP() is true. Every path ends in loadCardInfo, which runs GetCardInfoTask,
 * attaches the first returned card to OrderRound, may offer the card's discount template, and then
 * shows MemberCardDialog. The saved cardset preference is read in onCreate and decides which input
 * area is shown and whether the NFC lifecycle methods do anything. onStart prepares the adapter
 * and pending intent, and onResume and onPause enable and disable dispatch. EventBus registration
 * lasts from onCreate to onDestroy, so CheckCardEvent and FinishEvent can reach the screen.
 */
package com.pellatra.mobile.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Configuration;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.R;
import com.pellatra.mobile.Utils.CmmTool;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.dialog.MemberCardDialog;
import com.pellatra.mobile.entities.BaseZheKouTemplate;
import com.pellatra.mobile.event.CheckCardEvent;
import com.pellatra.mobile.event.FinishEvent;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.task.CheckP2Card;
import com.pellatra.mobile.task.GetCardInfoTask;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.ToastUtil;
import com.pellatra.mobile.tool.Tools;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NfcresultDialogForNewViewActivity extends AppCompatActivity {
    private EditText tvCardNo;
    private Button btnCommit;
    private LinearLayout llnfc, lledit;
    private ImageView ivScan;
    private CheckP2Card checkP2Card;

    // 检测到MifareClassic
    private boolean haveMifareClissic = false;
    /**
     * Stays null when cardset is not 1, on SunMi P devices, or when the device has no NFC; the
     * dispatch calls in onResume and onPause check for that.
     */
    private NfcAdapter mNfcAdapter;
    private PendingIntent mPendingIntent;
    private Tag mTag;
    /**
     * Loaded from preferences in onCreate, which runs before onStart reads it. Values other than 0
     * and 1 hide neither input area and leave NFC off.
     */
    private int cardset = 0;// 读卡设置 0输入，1读NFC
    /**
     * Request code passed to startActivityForResult when ivScan opens ScanCardResultActivity.
     */
    private int PAYRESULT = 10000;

    @Override
    protected void onStart() {
        super.onStart();
        // Only the NFC read mode sets up the adapter; SunMi P devices use CheckP2Card, which is
        // started in onCreate instead.
        if (cardset == 1) {
            if (!MyApplication.isSunMiP()) {
                mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
                // 设备不支持NFC
                if (mNfcAdapter == null) {
                    Toast.makeText(this, "设备不支持NFC功能!", Toast.LENGTH_SHORT).show();
                    // Returning here leaves mNfcAdapter null, so onResume and onPause skip
                    // foreground dispatch.
                    return;
                }
                // 需要打开NFC功能
                if (!mNfcAdapter.isEnabled()) {
                    // Sends the user to the system NFC settings; onStart runs again when they come
                    // back, so the adapter is checked again.
                    startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
                    return;
                }

                // The pending intent targets this same activity, so a tag tapped while it is in
                // front comes back through onNewIntent. From Android 12 (S) a mutability flag is
                // required, and it must be mutable so the system can add the tag extras.
                mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()), Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wait_card_newview);
        // Must run before onStart, which uses cardset to decide on NFC setup.
        cardset = Tools.getPreferencesValue("pellatra", "cardset", 0);
        tvCardNo = (EditText) findViewById(R.id.tvCardNo);
        btnCommit = (Button) findViewById(R.id.btnCommit);
        ivScan = (ImageView) findViewById(R.id.ivScan);
        llnfc = (LinearLayout) findViewById(R.id.llnfc);
        lledit = (LinearLayout) findViewById(R.id.lledit);
        findViewById(R.id.ivcolse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Outside portrait the manual-entry area gets a fixed 100dp height, converted to pixels
        // with the current display density; at density 2.0, for example, that is 200 px.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) lledit.getLayoutParams(); // 取lledit当前的布局参数
            linearParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());// 高度设为100dp

            linearParams.weight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400, getResources().getDisplayMetrics());

            lledit.setLayoutParams(linearParams); // 应用设置好的布局参数
        }
        // Registered before CheckP2Card.checkCard is started below, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // The scan button is offered only when the opennewview preference is false, which is the
        // old view per the comment in loadCardInfo.
        if (!Tools.getPreferencesValue("pellatra", "opennewview", false)) {
            ivScan.setVisibility(View.VISIBLE);
        } else {
            ivScan.setVisibility(View.GONE);
        }

        // cardset 0 hides the NFC prompt and cardset 1 hides manual entry, so only the chosen
        // input is visible.
        if (cardset == 0) {
            llnfc.setVisibility(View.GONE);
        }
        if (cardset == 1) {
            lledit.setVisibility(View.GONE);
        }
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows a prompt and does no lookup. Any non-empty text, even
                // spaces only, goes to loadCardInfo unchanged.
                if (TextUtils.isEmpty(tvCardNo.getText().toString())) {
                    ToastUtil.showShort(NfcresultDialogForNewViewActivity.this, "请输入卡号");
                } else {
                    loadCardInfo(tvCardNo.getText().toString());
                }
            }
        });
        ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(NfcresultDialogForNewViewActivity.this, ScanCardResultActivity.class);
                startActivityForResult(intent, PAYRESULT);
            }
        });
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // On SunMi P devices the card check starts at once with argument 0, whatever cardset is;
        // the CheckCardEvent handler below acts on the outcome.
        if (MyApplication.isSunMiP()) {
            checkP2Card = new CheckP2Card(this, 0);
            checkP2Card.checkCard();
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEventMainThread(FinishEvent msgEvent) {
        String log = "onEventMainThread收到了消息：" + msgEvent.getMsg();
        finish();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CheckCardEvent msgEvent) {
        String log = "onEventMainThread：" + msgEvent.getMsg();
        // 300是成功 301失败
        int status = msgEvent.getStatus();
        switch (status) {
            case 300:
                loadCardInfo(msgEvent.getMsg());
                break;
            case 301:
                CmmTool.ShowToast(this, msgEvent.getMsg());
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        // Foreground dispatch with null filters and tech lists sends every tag to this activity
        // while it is resumed. Android requires enabling it in onResume and disabling it in
        // onPause.
        super.onResume();
        if (cardset == 1) {
            if (!MyApplication.isSunMiP()) {
                if (mNfcAdapter != null) {
                    mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cardset == 1) {
            if (!MyApplication.isSunMiP()) {
                if (mNfcAdapter != null) {
                    mNfcAdapter.disableForegroundDispatch(this);
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (cardset == 1) {
            if (!MyApplication.isSunMiP()) {
                // An intent without EXTRA_TAG is logged and ignored.
                mTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
                if (mTag == null) {
                    Log.i("nfcdebug", "tag为空");
                    return;
                }
                String[] techList = mTag.getTechList();
                haveMifareClissic = false;
                Log.i("nfcdebug", "获取标签成功");
                for (String tech : techList) {
                    Log.i("nfcdebug", tech);
                    // Tech entries are fully qualified class names such as
                    // android.nfc.tech.MifareClassic, so the match sits after the package prefix,
                    // at an index above 0.
                    if (tech.indexOf("MifareClassic") > 0) {
                        haveMifareClissic = true;
                    }
                }
                if (haveMifareClissic) {
                    MifareClassic msc = MifareClassic.get(mTag);
                    try {

                        msc.connect();
                        boolean auth = false;
                        // Sector 3 is authenticated with key A, built from the hex literal by
                        // hexStr2ByteArray. If authentication fails, nothing is read and no lookup
                        // happens.
                        auth = msc.authenticateSectorWithKeyA(3,
                                hexStr2ByteArray("ffffffffffffffff"));
                        if (auth) {
                            // Blocks 12 to 14 lie in sector 3 and hold what
                            // NfcresultWriteCardActivity writes there: group ID, store ID and card
                            // number, 16 bytes each, decoded here as GBK.
                            byte[] data12 = msc.readBlock(12);
                            String block12 = new String(data12, "gbk");
                            byte[] data13 = msc.readBlock(13);
                            String block13 = new String(data13, "gbk");
                            byte[] data14 = msc.readBlock(14);
                            String cardNo = new String(data14, "gbk");// 卡号

                            Log.w("nfcdebug", block12 + "," + block13 + "," + cardNo);
                            // Only block 14 is used for the lookup; blocks 12 and 13 are just
                            // logged.
                            loadCardInfo(cardNo);
                        }

                    } catch (IOException e) {
                        // An IO failure only prints the stack trace, and the screen stays open for
                        // another tap.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 加载会员卡信息
     *
     * @param no 卡号
     */
    @SuppressWarnings("ConstantConditions")
    void loadCardInfo(String no) {
        // GetCardInfoTask calls back with an empty string on failure or with a JSONArray of cards.
        // Only the first card is used.
        new GetCardInfoTask(this, new CallBack() {
            @Override
            public void invoke(Object result) {
                // On failure an alert is shown, and confirming it closes the screen.
                if ("".equals(result)) {
                    Tools.ShowAlertInfo(NfcresultDialogForNewViewActivity.this, "提示", "未能读取会员卡信息",
                            new Tools.AlertCallback() {
                                @Override
                                public void doConfirm() {
                                    finish();
                                }
                            });
                } else {
                    JSONArray array = (JSONArray) result;
                    if (array.length() > 0) {
                        try {
                            final JSONObject card = array.getJSONObject(0);
                            // The card is attached to the current order before any discount
                            // choice, so it stays linked even if the user declines the template.
                            OrderRound.instance().setOrderReltedMember(card);
                            // 1、会员卡未关联会员折扣模板不提示
                            if (!card.getString("mcardzhekoutemid").trim().equals("-1")) {
                                // Looks up the enabled local template whose UID equals the card's
                                // template id. A disabled or unknown template skips the prompt.
                                List<BaseZheKouTemplate> templates = Tools.toObjectList(DataManager
                                        .executeQuery(
                                                "SELECT * FROM BaseZheKouTemplate WHERE ISEnable = 1 AND UID = ?",
                                                new String[]{card.getString("mcardzhekoutemid").trim()}),
                                        BaseZheKouTemplate.class);
                                // 2、会员卡关联的会员折扣模板存在就提示 将会员折扣加入到订单
                                if (templates.size() > 0) {
                                    Tools.ShowAlertWithYseNo(NfcresultDialogForNewViewActivity.this, "提示",
                                            "是否关联折扣【" + templates.get(0).TempName + "】?",
                                            new Tools.AlertCallback() {
                                                @Override
                                                public void doConfirm() {
                                                    try {
                                                        // Picks the old-view or new-view discount call from
                                                        // the same opennewview preference that controls the
                                                        // scan button.
                                                        if (!Tools.getPreferencesValue("pellatra", "opennewview", false))// 老界面
                                                        {
                                                            OrderRound.instance().setOrderZheKou(card.getString("mcardzhekoutemid").trim());
                                                        } else {
                                                            OrderRound.instance().setOrderZheKouForNewView(card.getString("mcardzhekoutemid").trim());
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    // MemberCardDialog opens whether or not the discount
                                                    // was applied, including after a JSONException.
                                                    new MemberCardDialog(NfcresultDialogForNewViewActivity.this, card).show();
                                                }

                                                @Override
                                                public void doCancel() {
                                                    new MemberCardDialog(NfcresultDialogForNewViewActivity.this, card).show();
                                                }
                                            });
                                } else {
                                    new MemberCardDialog(NfcresultDialogForNewViewActivity.this, card).show();
                                }
                            } else {
                                new MemberCardDialog(NfcresultDialogForNewViewActivity.this, card).show();
                            }
                        } catch (JSONException e) {
                            // A malformed card object is only logged: no dialog appears and the
                            // screen stays open.
                            ErrorLog.writeLog("SearchCardDialog handleCard()", e);
                        }
                    } else {
                        // An empty array is treated like a failed read, so confirming closes the
                        // screen.
                        Tools.ShowAlertInfo(NfcresultDialogForNewViewActivity.this, "提示", "未能读取会员卡信息",
                                new Tools.AlertCallback() {
                                    @Override
                                    public void doConfirm() {
                                        finish();
                                    }
                                });
                    }
                }
            }
        }, no).execute();
    }

    /**
     * 把十六进制字符串转为byte数组
     */
    public static byte[] hexStr2ByteArray(String str) {
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException("this hexString must not be empty");
        }
        byte[] byteArray;
        str = str.toLowerCase();
        byteArray = new byte[str.length() / 2];
        int k = 0;
        for (int i = 0; i < byteArray.length; i++) {
            byte high = (byte) (Character.digit(str.charAt(k), 16) & 0xff);
            byte low = (byte) (Character.digit(str.charAt(k + 1), 16) & 0xff);
            byteArray[i] = (byte) (high << 4 | low);
            k += 2;
        }
        return byteArray;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs the registration in onCreate, and on SunMi P devices stops the CheckP2Card check
        // so it does not run past this screen.
        EventBus.getDefault().unregister(this);
        if (MyApplication.isSunMiP()) {
            if (checkP2Card != null) {
                checkP2Card.cancelCheckCard();
            }
        }
    }
}
