/*
 * Looks up a member card while an order is being handled and shows the member in a
 * MemberCardDialog. The card number comes from manual entry, from an NFC tag when the cardset
 * preference is 1, or from a CheckCardEvent sent by CheckP2Card when MyApplication.isSunMiP() is
 * true; each of these feeds loadCardInfo. loadCardInfo stores the first returned member on
 * OrderRound. If that member names an enabled template in the local BaseZheKouTemplate table, the
 * user is asked whether to link that discount before the dialog opens. cardset is loaded in
 * onCreate before the lifecycle methods read it, and the EventBus registration made there is
 * released in onDestroy.
 */
package com.pellatra.mobile.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.DatabaseUtils;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.pellatra.mobile.event.BackEvent;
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

public class NfcresultDialogActivity extends AppCompatActivity {
    private EditText tvCardNo;
    private ImageView ivScan;
    private Button btnCommit;

    private LinearLayout llnfc;
    private LinearLayout lledit;



    // NFC相关类
    private NfcAdapter mNfcAdapter;
    /**
     * Exists only after onStart has found an adapter with NFC switched on; it is used for dispatch
     * in onResume.
     */
    private PendingIntent mPendingIntent;
    private Tag mTag;
    /**
     * Cleared for each new tag, then set if any of its technology names contains MifareClassic.
     */
    private boolean haveMifareClissic = false;
    /**
     * Preference value with default 0: 1 means the NFC reader is used, and 0 hides the NFC prompt.
     * Lifecycle NFC work runs only for 1.
     */
    private int cardset = 0;

    private int PAYRESULT=10000;
    /**
     * Only created when isSunMiP() is true; cancelled in onDestroy.
     */
    private CheckP2Card checkP2Card;


    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread.
     */
    protected Handler syncHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    /**
     * Wraps what and obj in a new Message and queues it on syncHandler, so it is handled on the
     * main looper whichever thread calls this.
     */
    public void sendMessage(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        syncHandler.sendMessage(msg);
    }



    @Override
    protected void onStart() {
        // Relies on onCreate having already loaded cardset. With cardset 1 and isSunMiP() false, a
        // missing adapter gives a toast and leaves mNfcAdapter null. A disabled adapter sends the
        // user to the NFC settings before any PendingIntent exists.
        super.onStart();
        if (cardset == 1) { // 1 RF卡

            if (!MyApplication.isSunMiP()) {
                // 获取NfcAdapter 对象
                mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
                // 如果 NfcAdapter 为null 说明设备不支持NFC功能
                if (mNfcAdapter == null) {
                    Toast.makeText(this, "设备不支持NFC功能!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 如果设备支持NFC但是未打开，打开NFC
                if (!mNfcAdapter.isEnabled()) {
                    startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
                    return;
                }
                // 设备支持并且打开NFC, 获取PendingIntent对象
                mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()), Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wait_card);
        // Must be read here, ahead of onStart, onResume and onNewIntent.
        cardset = Tools.getPreferencesValue("pellatra","cardset",0);
        tvCardNo = (EditText)findViewById(R.id.tvCardNo);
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

        // 判断屏幕的横向和竖向
        int ori = getResources().getConfiguration().orientation;//获取屏幕方向
        // Outside portrait, the edit area is 400dp high in pixels, and its weight is the pixel
        // count of 600dp. At density 1.5 that is 600 px and weight 900.
        if(ori != Configuration.ORIENTATION_PORTRAIT) {
            LinearLayout.LayoutParams p=(LinearLayout.LayoutParams) lledit.getLayoutParams();
            p.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,400,getResources().getDisplayMetrics());
            p.weight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,600,getResources().getDisplayMetrics());
            lledit.setLayoutParams(p);
        }

        // Subscribes before the hardware check starts at the end of onCreate, so its
        // CheckCardEvent can be received.
        EventBus.getDefault().register(this);

        if(!Tools.getPreferencesValue("pellatra","opennewview",false) ){
            ivScan.setVisibility(View.VISIBLE);
        }else{
            ivScan.setVisibility(View.GONE);
        }
        // cardset 0 hides the NFC prompt and cardset 1 hides manual entry; any other value leaves
        // both visible.
        if(cardset==0){
            llnfc.setVisibility(View.GONE);
        }
        if(cardset==1){
            lledit.setVisibility(View.GONE);
        }


        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text only shows a prompt; otherwise the raw text is looked up.
                if (TextUtils.isEmpty(tvCardNo.getText().toString())){
                    ToastUtil.showShort(NfcresultDialogActivity.this,"请输入卡号");
                }else {
                    loadCardInfo(tvCardNo.getText().toString());
                }
            }
        });

        ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(NfcresultDialogActivity.this, ScanCardResultActivity.class);
                startActivityForResult(intent, PAYRESULT);
            }
        });

        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The hardware reader path: the result comes back as a CheckCardEvent, and the NfcAdapter
        // code returns early in each lifecycle method.
        if (MyApplication.isSunMiP()) {
            //商米P2，调用硬件读卡
            checkP2Card = new CheckP2Card(this, 0);
            checkP2Card.checkCard();
        }
    }

    @Subscribe
    public void onEventMainThread(FinishEvent event) {
        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        finish();//关闭dialog
    }
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEventMainThread(CheckCardEvent event) {
        String msg = event.getMsg();
        int status = event.getStatus();
        switch (status) {
            case 300:
                loadCardInfo(msg);
                break;
            case 301:
                CmmTool.ShowToast(NfcresultDialogActivity.this, msg);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (cardset != 1) {
            return;
        }

        if (MyApplication.isSunMiP()) {
            return;
        }
        if (null != mNfcAdapter) {
            // 开启前台调度系统
            mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
        }
    }

    @Override
    protected void onPause() {
        // Releases foreground dispatch under the same conditions that onResume enabled it.
        super.onPause();
        if (cardset != 1) {
            return;
        }

        if (MyApplication.isSunMiP()) {
            return;
        }
        if (null != mNfcAdapter) {
            // 关闭前台调度系统
            mNfcAdapter.disableForegroundDispatch(this);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (cardset != 1) {
            return;
        }

        if (MyApplication.isSunMiP()) {
            return;
        }

        // 获取Tag对象
        mTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

        String[] techList = mTag.getTechList();
        Log.i("lxl","获取标签成功");
        haveMifareClissic = false;
        for(String tech:techList){
            Log.i("lxl",tech);
            // Names are fully qualified, for example android.nfc.tech.MifareClassic with the match
            // at index 17, so the greater-than-zero test succeeds.
            if(tech.indexOf("MifareClassic")>0){
                haveMifareClissic = true;
            }
        }
        // 判断是否为null
        if (mTag == null) {
            Log.i("lxl","tag为空");
            return;
        }
        if (haveMifareClissic){
            MifareClassic mfc = MifareClassic.get(mTag);
                try {
                    // 读取TAG
                    mfc.connect();
                     // The 16 hex characters become 8 bytes of 0xFF. If authentication fails,
                     // nothing is read and nothing is shown.
                     boolean isOpen = mfc.authenticateSectorWithKeyA(3, hexStr2ByteArray("ffffffffffffffff"));
                     if(isOpen){
                        // Blocks 12 to 14 are the first three of sector 3's four blocks on a 1K
                        // card, each 16 bytes long.
                        byte[] blkbyte = mfc.readBlock(12); // 读取扇区中的块
                        String cardno = new String(blkbyte,"gbk");

                        byte[] blkbyte1 = mfc.readBlock(13); // 读取扇区中的块
                        String carname = new String(blkbyte1,"gbk");

                        byte[] blkbyte2 = mfc.readBlock(14); // 读取扇区中的块
                        String cardphone = new String(blkbyte2,"gbk");

                        Log.w("lxl",cardno + "," + carname + "," + cardphone);
                        loadCardInfo(cardphone);
                     }
                } catch (IOException e) {
                    e.printStackTrace();
                }

        }
    }

    /**
     * Runs GetCardInfoTask and handles its callback. An empty-string result, or an empty array,
     * shows an alert that closes the screen on confirm. Otherwise the first member is attached to
     * the order, its discount template may be offered, and a MemberCardDialog opens while the
     * activity stays open beneath it.
     */
    void loadCardInfo(String cardno){

        new GetCardInfoTask(this, new CallBack() {
            @Override
            public void invoke(Object param) {
                if ("".equals(param)) {
                    Tools.ShowAlertInfo(NfcresultDialogActivity.this, "提示", "未能读取会员卡信息", new Tools.AlertCallback() {
                        @Override
                        public void doConfirm() {
                            finish();
                        }
                    });
                } else {
                    JSONArray responseArray = (JSONArray) param;
                    // When the task returns several members, only element 0 is used.
                    if(responseArray.length() >0 ){
                        try {
                            final JSONObject member = responseArray.getJSONObject(0);
                            // The member is attached to the current order before any discount
                            // question, so declining the discount still leaves the member linked.
                            OrderRound.instance().setOrderReltedMember(member);
                            // A template id of -1, after trimming, skips the discount lookup and
                            // shows the member straight away.
                            if(!member.getString("mcardzhekoutemid").trim().equals("-1")){
                                // sqlEscapeString wraps the id in single quotes and doubles any
                                // quote inside it, so " 12 " trimmed to "12" becomes UID = '12'.
                                // Only rows with ISEnable = 1 match.
                                List<BaseZheKouTemplate> zeList = Tools.toObjectList(DataManager.executeQuery("SELECT * FROM BaseZheKouTemplate WHERE ISEnable = 1 AND UID = " + DatabaseUtils.sqlEscapeString(member.getString("mcardzhekoutemid").trim()), null), BaseZheKouTemplate.class);
                                if(zeList.size() > 0){
                                    // Shows the first matching template's TempName. Confirm sets
                                    // the order discount to the template id and then opens the
                                    // member dialog. Cancel opens the dialog without touching the
                                    // discount.
                                    Tools.ShowAlertWithYseNo(NfcresultDialogActivity.this,"提示", "是否关联折扣【" + zeList.get(0).TempName + "】?",
                                            new Tools.AlertCallback() {

                                                @Override
                                                public void doConfirm() {
                                                    try {
                                                        // If reading the id fails here, the discount stays
                                                        // unset, but the member dialog still opens below.
                                                        OrderRound.instance().setOrderZheKou(member.getString("mcardzhekoutemid").trim());
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    MemberCardDialog dlg = new MemberCardDialog(NfcresultDialogActivity.this, member);
                                                    dlg.show();
                                                }

                                                @Override
                                                public void doCancel() {
                                                    MemberCardDialog dlg = new MemberCardDialog(NfcresultDialogActivity.this, member);
                                                    dlg.show();
                                                }
                                            }
                                    );
                                }
                                else{
                                    // No enabled template has this id, so the member is shown
                                    // without asking.
                                    MemberCardDialog dlg = new MemberCardDialog(NfcresultDialogActivity.this, member);
                                    dlg.show();
                                }
                            }else{
                                MemberCardDialog dlg = new MemberCardDialog(NfcresultDialogActivity.this, member);
                                dlg.show();
                            }


                        } catch (JSONException e) {
                            // A missing field or non-object element is logged and no dialog
                            // appears; the screen stays open.
                            ErrorLog.writeLog("SearchCardDialog handleCard()", e);
                        }

                    }
                    else{
                        Tools.ShowAlertInfo(NfcresultDialogActivity.this, "提示", "未能读取会员卡信息", new Tools.AlertCallback() {
                            @Override
                            public void doConfirm() {
                                finish();
                            }
                        });
                    }
                }

            }
        }, cardno).execute();
    }

    /**
     * 将十六进制的字符串转换成字节数组
     *
     * @param hexString
     * @return byte[]
     */
    public static byte[] hexStr2ByteArray(String hexString) {
        // Null or empty input throws IllegalArgumentException.
        if (TextUtils.isEmpty(hexString)) {
            throw new IllegalArgumentException("this hexString must not be empty");
        }
        hexString = hexString.toLowerCase();
        // Half the input length, rounded down; an odd final character is ignored, so "abc" gives
        // the single byte 0xAB.
        final byte[] bytes = new byte[hexString.length() / 2];

        int j = 0;
        for (int i = 0; i < bytes.length; i++) {
            // High nibble shifted left 4, OR'ed with the low nibble. For "ff": 15 << 4 = 240, 240
            // | 15 = 255, kept as byte -1 (0xFF).
            bytes[i] = (byte) ((byte) 0xff & ((byte) 0xff & (byte) Character.digit(hexString.charAt(j++), 16) << 4 | (byte) 0xff
                    & (byte) Character.digit(hexString.charAt(j++), 16)));
        }

        return bytes;
    }


    @Override
    protected void onDestroy() {
        // Undoes the onCreate registration, and on isSunMiP() hardware stops the pending card
        // check.
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解除订阅

        if (MyApplication.isSunMiP()) {
            if (checkP2Card != null) {
                checkP2Card.cancelCheckCard();
            }
        }
    }


    @Subscribe
    public void onEventMainThread(BackEvent event) {
        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        Log.d("lxl",msg);
        finish();//关闭dialog
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
