/*
 * Writes a member card: group ID, store ID and the number from the cardNum extra go into blocks 12
 * to 14 of a MIFARE Classic tag, the blocks NfcresultDialogForNewViewActivity reads. On ordinary
 * devices the tag arrives through foreground dispatch, which onStart sets up and onResume and
 * onPause toggle, and onNewIntent hands it to writeTag. On SunMi P devices CheckP2Card is given
 * the same values and the CheckCardEvent handler finishes with its outcome. Both paths set result
 * 1 for success or 2 for failure and then finish, so the caller reads the outcome from the result
 * code.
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
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.R;
import com.pellatra.mobile.Utils.CmmTool;
import com.pellatra.mobile.event.CheckCardEvent;
import com.pellatra.mobile.task.CheckP2Card;
import com.pellatra.mobile.tool.Tools;
import com.orhanobut.logger.Logger;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NfcresultWriteCardActivity extends AppCompatActivity {
    private EditText tvCardNo;
    private Button btnCommit;
    private LinearLayout llnfc, lledit;
    private ImageView ivScan;
    /**
     * Taken from the starting intent's cardNum extra. It must be present, because writeTag passes
     * it to str2HexStr, which calls getBytes on it.
     */
    String cardNum;
    private CheckP2Card checkP2Card;

    private NfcAdapter mNfcAdapter;
    private PendingIntent mPendingIntent;
    /**
     * Fixed at 1, so this screen always hides manual entry and, on devices other than SunMi P,
     * always uses NFC.
     */
    private int cardset = 1;// 读卡设置 0输入，1读NFC

    @Override
    protected void onStart() {
        super.onStart();
        if (cardset == 1) {
            if (!MyApplication.isSunMiP()) {
                mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
                // 设备不支持NFC
                if (mNfcAdapter == null) {
                    Toast.makeText(this, "设备不支持NFC功能!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 需要打开NFC功能
                if (!mNfcAdapter.isEnabled()) {
                    startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
                    return;
                }

                // A mutable pending intent back to this activity, so a tapped tag reaches
                // onNewIntent with its extras; Android 12 (S) and later require the flag.
                mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()), Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wait_card);
        EventBus.getDefault().register(this);
        cardNum = getIntent().getStringExtra("cardNum");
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
        // Outside portrait the entry area gets a fixed 400dp height, though lledit is hidden
        // anyway because cardset is 1.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) lledit.getLayoutParams(); // 取lledit当前的布局参数
            linearParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400, getResources().getDisplayMetrics());// 高度设为400dp

            linearParams.weight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 600, getResources().getDisplayMetrics());

            lledit.setLayoutParams(linearParams); // 应用设置好的布局参数
        }
        if (!Tools.getPreferencesValue("pellatra", "opennewview", false)) {
            ivScan.setVisibility(View.VISIBLE);
        } else {
            ivScan.setVisibility(View.GONE);
        }
        if (cardset == 1) {
            lledit.setVisibility(View.GONE);
        }
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // On SunMi P devices the write goes through CheckP2Card with argument 1, plus group ID,
        // store ID and card number as strings, instead of NFC dispatch.
        if (MyApplication.isSunMiP()) {
            Logger.w("groupid :" + Common.getGroupID() + ",storeid :" + Common.getStoreID() + ",cardNum :" + cardNum);
            checkP2Card = new CheckP2Card(this, 1, Common.getGroupID() + "", Common.getStoreID() + "", cardNum);
            checkP2Card.checkCard();
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CheckCardEvent msgEvent) {
        // 300是成功 301失败
        String msg = msgEvent.getMsg();
        int status = msgEvent.getStatus();
        // Uses the same result codes as writeTag: 300 sets result 1 and 301 sets 2, and both show
        // the message and close the screen.
        switch (status) {
            case 300:
                CmmTool.ShowToast(this, msg);
                setResult(1);
                finish();
                break;
            case 301:
                CmmTool.ShowToast(this, msg);
                setResult(2);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cardset == 1) {
            if (!MyApplication.isSunMiP()) {
                if (mNfcAdapter != null)
                    mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cardset == 1) {
            if (!MyApplication.isSunMiP()) {
                if (mNfcAdapter != null)
                    mNfcAdapter.disableForegroundDispatch(this);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike the reader screen, every delivered intent goes to writeTag without checking
        // cardset or the device type.
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        writeTag(tag);
    }

    public void writeTag(Tag tag) {
        MifareClassic msc = MifareClassic.get(tag);
        // A tag that does not support MifareClassic gives null here, and the write ends as a
        // failure with result 2.
        if (msc == null) {
            Toast.makeText(this, "写卡失败", Toast.LENGTH_SHORT).show();
            setResult(2);
            finish();
            return;
        }
        Boolean isWriteOK = false;
        try {

            msc.connect();
            boolean auth = false;
            auth = msc.authenticateSectorWithKeyA(3,
                    hexStr2ByteArray("ffffffffffffffff"));
            if (auth) {
                // Each value goes through str2HexStr and then hexStringToByte, giving exactly one
                // 16-byte block padded with zeros on the right. For example, group ID 12 becomes
                // "3132" and then {0x31, 0x32, 0, …, 0}.
                msc.writeBlock(12, hexStringToByte(str2HexStr(Common.getGroupID() + "")));
                msc.writeBlock(13, hexStringToByte(str2HexStr(Common.getStoreID() + "")));
                msc.writeBlock(14, hexStringToByte(str2HexStr(cardNum)));// 卡号

                msc.close();
                // Set only after all three writes succeed. An IOException on a later write leaves
                // earlier blocks already rewritten while the result is still failure.
                isWriteOK = true;
            }

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            // The finally block always reports: a toast and result 1 when isWriteOK is set,
            // otherwise result 2, then it closes the tag and finishes.
            try {
                if (isWriteOK) {
                    Toast.makeText(this, "写卡成功", Toast.LENGTH_SHORT).show();
                    setResult(1);
                } else {
                    Toast.makeText(this, "写卡失败", Toast.LENGTH_SHORT).show();
                    setResult(2);
                }
                msc.close();
                finish();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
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
            //因为是16进制，最多只会占用4位，转换成字节需要两个16进制的字符，高位在先
            byte high = (byte) (Character.digit(str.charAt(k), 16) & 0xff);
            byte low = (byte) (Character.digit(str.charAt(k + 1), 16) & 0xff);
            byteArray[i] = (byte) (high << 4 | low);
            k += 2;
        }
        return byteArray;
    }

    /**
     * 字符串转换成十六进制字符串
     *
     * @param str eg:88888888=>3838383838383838
     * @return
     */
    public static String str2HexStr(String str) {
        // Each byte of the string, in the platform default charset, becomes two uppercase hex
        // digits, high nibble first. The javadoc example follows because '8' is byte 0x38.
        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        byte[] bs = str.getBytes();
        int bit;
        for (int i = 0; i < bs.length; i++) {
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
        }
        return sb.toString();
    }

    public static byte[] hexStringToByte(String hex) {
        // The output is always 16 bytes: the first hex.length()/2 bytes come from the hex pairs
        // and the rest are zero. Input over 32 characters is cut to its first 16 bytes.
        int len = (hex.length() / 2);
        byte[] result = new byte[16];// 一个块16字节
        char[] achar = hex.toCharArray();
        for (int i = 0; i < result.length; i++) {
            if (i >= len) {//长度超过了留0
                result[i] = 0;
            } else {
                int pos = i * 2;
                result[i] = (byte) (toByte(achar[pos]) << 4 | toByte(achar[pos + 1]));
            }
        }
        return result;
    }

    /**
     * Accepts only uppercase hex digits, which matches what str2HexStr produces; any other
     * character gives -1.
     */
    private static int toByte(char c) {
        byte b = (byte) "0123456789ABCDEF".indexOf(c);
        return b;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs the registration in onCreate, and on SunMi P devices stops the CheckP2Card check
        // when the screen goes away.
        EventBus.getDefault().unregister(this);
        if (MyApplication.isSunMiP()) {
            if (checkP2Card != null) {
                checkP2Card.cancelCheckCard();
            }
        }
    }
}
