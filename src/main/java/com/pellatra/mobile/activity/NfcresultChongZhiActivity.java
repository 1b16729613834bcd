/*
 * Looks up a member card for a top-up screen, hands the result to other screens over EventBus,
 * then closes. The card number comes from one of three places: text typed into the edit box, a tag
 * tapped on the NFC reader when the stored cardset preference is 1, or a CheckCardEvent posted by
 * CheckP2Card when MyApplication.isSunMiP() is true. Each of these paths ends in loadCardInfo,
 * which runs GetCardInfoTask and, on a non-empty answer, posts a MemberCArInfoEvent. onCreate
 * loads cardset before onStart, onResume and onNewIntent read it, and the EventBus registration
 * made in onCreate is released in onDestroy.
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
import com.pellatra.mobile.event.CheckCardEvent;
import com.pellatra.mobile.event.FinishEvent;
import com.pellatra.mobile.event.MemberCArInfoEvent;
import com.pellatra.mobile.task.CheckP2Card;
import com.pellatra.mobile.task.GetCardInfoTask;
import com.pellatra.mobile.tool.ToastUtil;
import com.pellatra.mobile.tool.Tools;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

public class NfcresultChongZhiActivity extends AppCompatActivity {
    /**
     * Key passed as the first argument of the MemberCArInfoEvent that loadCardInfo posts.
     */
    public static final String CAR_INFO = "carInfo";

    private EditText tvCardNo;
    private ImageView ivScan;
    private Button btnCommit;

    private LinearLayout llnfc;
    private LinearLayout lledit;



    // NFC相关类
    private NfcAdapter mNfcAdapter;
    /**
     * Built in onStart only when an adapter exists and NFC is switched on; onResume hands it to
     * foreground dispatch.
     */
    private PendingIntent mPendingIntent;
    private Tag mTag;
    /**
     * Reset for each tag in onNewIntent, then set if any technology name of that tag contains
     * MifareClassic.
     */
    private boolean haveMifareClissic = false;
    /**
     * Read from the pellatra preferences in onCreate, with 0 as the default. The value 1 turns on
     * the NFC reader and hides manual entry. The NFC lifecycle methods return early for any other
     * value.
     */
    private int cardset = 0;

    private int PAYRESULT=10000;
    /**
     * Created and started in onCreate only when isSunMiP() is true, and cancelled in onDestroy.
     */
    private CheckP2Card checkP2Card;

    @Override
    protected void onStart() {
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
        // cardset has to be set here, because onStart and onResume consult it.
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
        // In any orientation other than portrait, the edit area gets a height of 400dp in pixels
        // and a weight equal to the pixel count of 600dp. At density 2.0 that is 800 px high with
        // weight 1200.
        if(ori != Configuration.ORIENTATION_PORTRAIT) {
            LinearLayout.LayoutParams p=(LinearLayout.LayoutParams) lledit.getLayoutParams();
            p.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,400,getResources().getDisplayMetrics());
            p.weight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,600,getResources().getDisplayMetrics());
            lledit.setLayoutParams(p);
        }

        // Registered before the hardware reader is started below, so a CheckCardEvent from
        // CheckP2Card can reach this instance.
        EventBus.getDefault().register(this);

        // The scan icon shows unless the opennewview preference is true; the preference defaults
        // to false.
        if(!Tools.getPreferencesValue("pellatra","opennewview",false) ){
            ivScan.setVisibility(View.VISIBLE);
        }else{
            ivScan.setVisibility(View.GONE);
        }
        // While the NFC reader is in use, manual entry is hidden.
        if(cardset==1){
            lledit.setVisibility(View.GONE);
        }


        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input only shows a prompt. Any non-empty text, untrimmed, goes to
                // loadCardInfo.
                if (TextUtils.isEmpty(tvCardNo.getText().toString())){
                    ToastUtil.showShort(NfcresultChongZhiActivity.this,"请输入卡号");
                }else {
                    loadCardInfo(tvCardNo.getText().toString());
                }
            }
        });

        ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(NfcresultChongZhiActivity.this, ScanCardResultActivity.class);
                startActivityForResult(intent, PAYRESULT);
            }
        });

        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // On this hardware the card is read through CheckP2Card, and the result arrives as a
        // CheckCardEvent. Every NFC lifecycle method returns early for this case.
        if (MyApplication.isSunMiP()) {
            //商米P2，调用硬件读卡
            checkP2Card = new CheckP2Card(this, 0);
            checkP2Card.checkCard();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEventMainThread(CheckCardEvent event) {
        String msg = "onEventMainThread：" + event.getMsg();
        int status = event.getStatus();
        switch (status) {
            case 300:
                loadCardInfo(event.getMsg());
                break;
            case 301:
                CmmTool.ShowToast(NfcresultChongZhiActivity.this, event.getMsg());
                finish();
                break;
        }
    }
    @Subscribe
    public void onEventMainThread(FinishEvent event) {
        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        finish();//关闭dialog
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
            // Technology names are fully qualified, so android.nfc.tech.MifareClassic gives index
            // 17, which passes the greater-than-zero test.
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
                     // The 16-character string converts to 8 bytes of 0xFF. If authentication
                     // fails, nothing further happens and the screen stays open.
                     boolean isOpen = mfc.authenticateSectorWithKeyA(3, hexStr2ByteArray("ffffffffffffffff"));
                     if(isOpen){
                        // On a 1K card, sector 3 spans blocks 12 to 15, so these three reads stay
                        // inside the sector just authenticated. Each block is 16 bytes, decoded as
                        // GBK text.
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
                    // Any IOException from connect, authenticate or read shows a failure toast and
                    // closes the screen.
                    Toast.makeText(this,"读卡失败",Toast.LENGTH_SHORT).show();
                    finish();
                    e.printStackTrace();
                }

        }
    }

    /**
     * Runs GetCardInfoTask for the given number and acts in its callback. An empty-string result
     * shows an alert, and confirming it closes the screen. Any other result is cast to JSONArray
     * and posted in string form inside a MemberCArInfoEvent, and then the screen closes.
     */
    void loadCardInfo(String cardno){

        new GetCardInfoTask(this, new CallBack() {
            @Override
            public void invoke(Object param) {
                if ("".equals(param)) {
                    Tools.ShowAlertInfo(NfcresultChongZhiActivity.this, "提示", "未能读取会员卡信息", new Tools.AlertCallback() {
                        @Override
                        public void doConfirm() {
                            finish();
                        }
                    });
                } else {
                    JSONArray responseArray = (JSONArray) param;
                    EventBus.getDefault().post(new MemberCArInfoEvent(CAR_INFO,String.valueOf(responseArray)));
                    finish();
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
        // Null or empty input is rejected with IllegalArgumentException.
        if (TextUtils.isEmpty(hexString)) {
            throw new IllegalArgumentException("this hexString must not be empty");
        }
        hexString = hexString.toLowerCase();
        // The output length is half the input length, rounded down. With an odd length the last
        // character is never read, so "abc" yields the single byte 0xAB.
        final byte[] bytes = new byte[hexString.length() / 2];

        int j = 0;
        for (int i = 0; i < bytes.length; i++) {
            // Each pair is the high nibble shifted left by 4, OR'ed with the low nibble. For "ff"
            // that is 15 << 4 = 240, and 240 | 15 = 255, stored as byte -1 (0xFF).
            bytes[i] = (byte) ((byte) 0xff & ((byte) 0xff & (byte) Character.digit(hexString.charAt(j++), 16) << 4 | (byte) 0xff
                    & (byte) Character.digit(hexString.charAt(j++), 16)));
        }

        return bytes;
    }


    @Override
    protected void onDestroy() {
        // Releases the EventBus registration from onCreate, and cancels the hardware card check
        // started there when isSunMiP() is true.
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解除订阅

        if (MyApplication.isSunMiP()) {
            if (checkP2Card != null) {
                checkP2Card.cancelCheckCard();
            }
        }
    }




}
