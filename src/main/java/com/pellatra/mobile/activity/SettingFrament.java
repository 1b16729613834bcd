/*
 * Shows and edits the app's settings. onCreateView inflates the layout and binds the annotated
 * views; onActivityCreated then finds the remaining views, fills each control from stored
 * preferences or Common, and attaches listeners. User changes go through the two text watchers,
 * the radio-group listener and onClick. These save the new value and, for some rows, post an event
 * or open a dialog whose callback refreshes the row's label. A Handler loop refreshes a clock row
 * while MyApplication.IS_ENABLE_TIME is on, and onDestroyView ends that loop and releases the
 * bindings.
 */
package com.pellatra.mobile.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.JavaScriptInterop;
import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.R;
import com.pellatra.mobile.Utils.MethodUtils;
import com.pellatra.mobile.dialog.ConfirmAddressDialog;
import com.pellatra.mobile.dialog.LocalPrinterDialog;
import com.pellatra.mobile.dialog.MemberTZDDialog;
import com.pellatra.mobile.dialog.SelectConsumeItemDialog;
import com.pellatra.mobile.dialog.SelectDishTypeDialog;
import com.pellatra.mobile.dialog.SelectTaiKaDialog;
import com.pellatra.mobile.dialog.SelectUpDataTime;
import com.pellatra.mobile.event.CommentEvent;
import com.pellatra.mobile.event.OpenCanTingEvent;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.task.UpdataBaseDataTask;
import com.pellatra.mobile.task.UpdataBaseDataTask2;
import com.pellatra.mobile.tool.ToastUtil;
import com.pellatra.mobile.tool.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings screen. Most switches write one boolean under the "pellatra" preferences and read it
 * back with a default when the view is created; a few also post EventBus events.
 */
public class SettingFrament extends MyFragment implements View.OnClickListener {

    private ImageView imgOptionSetting;
    private TextView txtAddress, txtTaiKa;
    private TextView txtLocalPrinter;

    /**
     * Found by id in onActivityCreated and restored there with setChecked; onClick reads isChecked
     * on the same fields to save the new state.
     */
    private ToggleButton toggleButton;
    private ToggleButton toggleZfbButton;
    private ToggleButton toggleWxButton;
    private ToggleButton toggleScanButton;
    private ToggleButton toggleRetailButton;
    private ToggleButton toggleWxPushButton;
    private ToggleButton togglePrintButton;
    private ToggleButton togglehyButton;
    private ToggleButton toggleNewViewButton;
    private ToggleButton tb_enable_time;

    /**
     * ButterKnife injects these in onCreateView, so they are usable from onActivityCreated on;
     * they are package-private because ButterKnife cannot inject private fields.
     */
    @BindView(R.id.toggleWmPushButton)
    ToggleButton toggleWmPushButton;
    @BindView(R.id.toggleWmPrintButton)
    ToggleButton toggleWmPrintButton;
    @BindView(R.id.toggletgWmPrintButton)
    ToggleButton toggletgWmPrintButton;

    /**
     * Kept from the bind call so onDestroyView can release the bound views; it is null until
     * onCreateView has run.
     */
    Unbinder unbinder;

    private TextView tv_this_time;
    private EditText et_time_interval;
    private EditText et_order_prefix;
    private RadioGroup radiogroup;
    private RadioButton rb1, rb2, rb3;

    @BindView(R.id.lintgWaiMaiPrint)
    LinearLayout lintgWaiMaiPrint;
    @BindView(R.id.linWaiMaiPush)
    LinearLayout linWaiMaiPush;
    /**
     * Its visibility changes here only when toggleWmPushButton is clicked; onActivityCreated does
     * not set it from the stored preference.
     */
    @BindView(R.id.linWaiMaiPrint)
    LinearLayout linWaiMaiPrint;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle bundle) {
        // Binding must happen on this view before onActivityCreated, which uses the bound toggles
        // and calls getView() to reach the same view.
        View view = inflater.inflate(R.layout.fragment_setting, null);

        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Kept as fields because dialog callbacks in onClick rewrite them after the dialogs close.
     */
    private TextView txtBindingItem, txtMemberTZDNum;

    //流量监控

    private TextView tvOutPackage, tvInPackage, tvOutTx, tvInTx;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Every lookup below goes through getView(), which returns the view built in onCreateView,
        // so this method relies on that view existing.
        imgOptionSetting = (ImageView) getView().findViewById(R.id.imgOptionSetting);
        imgOptionSetting.setOnClickListener(this);

        int ori = getResources().getConfiguration()
                .orientation; // 获取屏幕方向
        // Only portrait gets the orange background on rlayout; in landscape the layout's own
        // background stays.
        if (ori == Configuration.ORIENTATION_PORTRAIT) {//竖向
            getView().findViewById(R.id.rlayout).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.orange));
        }


        TextView txtOperator = (TextView) getView().findViewById(R.id.txtOperator);
        txtOperator.setText(Common.getUserName());


        txtLocalPrinter = (TextView) getView().findViewById(R.id.txtLocalPrinter);
        String printer = Common.getLocalPrinterName();
        // An empty printer name shows the placeholder text; the printer dialog's callback in
        // onClick applies the same rule after a change.
        txtLocalPrinter.setText(printer.isEmpty() ? "尚未设置" : printer);

        txtAddress = (TextView) getView().findViewById(R.id.txtAddress);
        tvOutPackage = (TextView) getView().findViewById(R.id.tvOutPackage);
        tvInPackage = (TextView) getView().findViewById(R.id.tvInPackage);
        tvOutTx = (TextView) getView().findViewById(R.id.tvOutTx);
        tvInTx = (TextView) getView().findViewById(R.id.tvInTx);
        tv_this_time = (TextView) getView().findViewById(R.id.tv_this_time);
        toggleButton = (ToggleButton) getView().findViewById(R.id.toggleButton);
        toggleZfbButton = (ToggleButton) getView().findViewById(R.id.toggleZfbButton);
        toggleWxButton = (ToggleButton) getView().findViewById(R.id.toggleWxButton);
        toggleScanButton = (ToggleButton) getView().findViewById(R.id.toggleScanButton);
        toggleRetailButton = (ToggleButton) getView().findViewById(R.id.toggleRetailButton);
        toggleWxPushButton = (ToggleButton) getView().findViewById(R.id.toggleWxPushButton);
        togglePrintButton = (ToggleButton) getView().findViewById(R.id.togglePrintButton);
        togglehyButton = (ToggleButton) getView().findViewById(R.id.togglehyButton);
        toggleNewViewButton = (ToggleButton) getView().findViewById(R.id.toggleNewViewButton);
        tb_enable_time = (ToggleButton) getView().findViewById(R.id.tb_enable_time);
        et_time_interval = (EditText) getView().findViewById(R.id.et_time_interval);
        et_order_prefix = (EditText) getView().findViewById(R.id.et_order_prefix);
        radiogroup = (RadioGroup) getView().findViewById(R.id.radiogroup);
        // ll_time has to be assigned here because startTiming, called at the end of this method,
        // may hide it.
        ll_time = (LinearLayout) getView().findViewById(R.id.ll_time);


        rb1 = (RadioButton) getView().findViewById(R.id.rb1);
        rb2 = (RadioButton) getView().findViewById(R.id.rb2);
        rb3 = (RadioButton) getView().findViewById(R.id.rb3);

        // The interval is stored in milliseconds as text, with "1000" as the default. Integer
        // division shows whole seconds: a stored "2500" shows 2, and the default shows 1.
        int time = Integer.parseInt(Tools.getPreferencesValue("pellatra", "time_interval", "1000")) / 1000;
        // The text is set before the watcher is attached, so filling the field does not write the
        // interval back.
        et_time_interval.setText("" + time);
        et_time_interval.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field saves nothing, so the interval stored before the edit is
                // kept.
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                long time;
                try {
                    // Multiplying by 1000L makes the product a long, so large second counts do not
                    // wrap as int. Typing "5" saves "5000". Non-digit text or text beyond int
                    // range throws and is ignored, leaving the stored value unchanged.
                    time = Integer.parseInt(s.toString()) * 1000L;
                } catch (NumberFormatException e) {
                    return;
                }

                Tools.savePreferences("pellatra", "time_interval", "" + time);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Each edit is saved, including an empty prefix. Because this watcher is attached before
        // the setText call further down, restoring the stored prefix also fires it and writes the
        // same value back.
        et_order_prefix.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Tools.savePreferences("pellatra", "order_prefix", s.toString() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Stored values 0, 1 and 2 select rb1, rb2 and rb3. Any other value falls through to
        // default, which leaves no button checked.
        int cardSet = Tools.getPreferencesValue("pellatra", "cardset", 0);

        switch (cardSet) {
            case 0:
                radiogroup.check(rb1.getId());
                break;
            case 1:
                radiogroup.check(rb2.getId());
                break;
            case 2:
                radiogroup.check(rb3.getId());
                break;
            default:

                break;
        }
        // The listener is attached after the restoring check call, so restoring does not write
        // back. Each branch compares one button id, and only the checked button's index is saved.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {


                if (rb1.getId() == checkedId) {
                    Tools.savePreferences("pellatra", "cardset", 0);
                }
                if (rb2.getId() == checkedId) {
                    Tools.savePreferences("pellatra", "cardset", 1);
                }
                if (rb3.getId() == checkedId) {
                    Tools.savePreferences("pellatra", "cardset", 2);
                }


            }
        });

        radiogroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // setChecked further down does not fire click listeners, so restoring the toggles saves
        // nothing. On a tap, the ToggleButton flips its state before calling the listener, so
        // onClick reads the new state.
        toggleButton.setOnClickListener(this);
        toggleZfbButton.setOnClickListener(this);
        toggleWxButton.setOnClickListener(this);
        toggleScanButton.setOnClickListener(this);
        toggleRetailButton.setOnClickListener(this);
        toggleWxPushButton.setOnClickListener(this);
        toggleWmPushButton.setOnClickListener(this);
        togglePrintButton.setOnClickListener(this);

        toggletgWmPrintButton.setOnClickListener(this);
        toggleWmPrintButton.setOnClickListener(this);
        togglePrintButton.setOnClickListener(this);
        togglehyButton.setOnClickListener(this);
        toggleNewViewButton.setOnClickListener(this);
        tb_enable_time.setOnClickListener(this);

        tb_enable_time.setChecked(Tools.getPreferencesValue("pellatra", "enable_time", false));


        // Each toggle defaults to off when nothing is stored, except openwmprint and openprint,
        // which default to on.
        toggleButton.setChecked(Tools.getPreferencesValue("pellatra", "opencanting", false));
        toggleZfbButton.setChecked(Tools.getPreferencesValue("pellatra", "openzfb", false));
        toggleWxButton.setChecked(Tools.getPreferencesValue("pellatra", "openwx", false));
        toggleScanButton.setChecked(Tools.getPreferencesValue("pellatra", "openscan", false));
        toggleRetailButton.setChecked(Tools.getPreferencesValue("pellatra", "openretail", false));
        toggleWxPushButton.setChecked(Tools.getPreferencesValue("pellatra", "openwxpush", false));
        toggleWmPushButton.setChecked(Tools.getPreferencesValue("pellatra", "openwmpush", false));
        toggleWmPrintButton.setChecked(Tools.getPreferencesValue("pellatra", "openwmprint", true));
        toggletgWmPrintButton.setChecked(Tools.getPreferencesValue("pellatra", "opentgwmprint", false));
        togglePrintButton.setChecked(Tools.getPreferencesValue("pellatra", "openprint", true));
        togglehyButton.setChecked(Tools.getPreferencesValue("pellatra", "openhy", false));
        toggleNewViewButton.setChecked(Tools.getPreferencesValue("pellatra", "opennewview", false));

        et_order_prefix.setText(Tools.getPreferencesValue("pellatra", "order_prefix", ""));


        // setAddress writes into txtAddress, so it can only run after txtAddress is found above.
        setAddress();

        TextView txtStore = (TextView) getView().findViewById(R.id.txtStore);
        txtStore.setText(QianTai.getStoreName());

        TextView txtVersion = (TextView) getView().findViewById(R.id.txtVersion);
        txtVersion.setText("V" + Tools.getCurrentVersion());

        LinearLayout linUpdateBaseData = (LinearLayout) getView().findViewById(R.id.linUpdateBaseData);
        linUpdateBaseData.setOnClickListener(this);

        LinearLayout linLocalPrinter = (LinearLayout) getView().findViewById(R.id.linLocalPrinter);
        linLocalPrinter.setOnClickListener(this);

        LinearLayout linMemberTZD = (LinearLayout) getView().findViewById(R.id.linMemberTZD);
        linMemberTZD.setOnClickListener(this);

        LinearLayout linLogout = (LinearLayout) getView().findViewById(R.id.linLogout);
        linLogout.setOnClickListener(this);

        LinearLayout linAddress = (LinearLayout) getView().findViewById(R.id.linAddress);
        linAddress.setOnClickListener(this);

        LinearLayout linuperrordata = (LinearLayout) getView().findViewById(R.id.linuperrordata);
        linuperrordata.setOnClickListener(this);

        // The address row is hidden but keeps its click listener; it just cannot be tapped while
        // gone.
        if (!Common.needSendToQianTai()) {
            linAddress.setVisibility(View.GONE);
        }

        LinearLayout linTaiKa = (LinearLayout) getView().findViewById(R.id.linTaiKa);
        linTaiKa.setOnClickListener(this);

        int taikaMode = Common.getLocalSettingsInt("taikamode", 0);
        // 1 and 2 pick their own labels; any other stored value, including the default 0, gets the
        // third label.
        String taikaName = taikaMode == 1 ? "手动输入" : (taikaMode == 2 ? "选择桌台" : "自增长");

        txtTaiKa = (TextView) getView().findViewById(R.id.txtTaiKa);
        txtTaiKa.setText(taikaName);

        LinearLayout linDishTypes = (LinearLayout) getView().findViewById(R.id.linDishTypes);
        linDishTypes.setOnClickListener(this);

        LinearLayout linConsumeItems = (LinearLayout) getView().findViewById(R.id.linConsumeItems);
        linConsumeItems.setOnClickListener(this);

        txtBindingItem = (TextView) getView().findViewById(R.id.txtBindingItem);
        String bindingItemName = Tools.getPreferencesValue("pellatra", "bindingItemName", "");
        txtBindingItem.setText(bindingItemName.isEmpty() ? "未绑定" : bindingItemName);

        txtMemberTZDNum = (TextView) getView().findViewById(R.id.txtMemberTZDNum);
        // The count defaults to 2 when unset, and the member dialog's callback re-reads it the
        // same way.
        txtMemberTZDNum.setText(Common.getLocalSettingsInt("tzdNum", 2) + "份");//会员通知单

        // TrafficStats returns totals for the uid given by Common.getApkUid. Where the platform
        // does not support these counters, it returns TrafficStats.UNSUPPORTED (-1), which
        // getPrintSize prints as "-1B".
        tvOutPackage.setText("发送数据包" + getPrintSize(TrafficStats.getUidTxPackets(Common.getApkUid(getActivity()))));
        tvInPackage.setText("接收数据包" + getPrintSize(TrafficStats.getUidRxPackets(Common.getApkUid(getActivity()))));
        tvOutTx.setText("   网络请求" + getPrintSize(TrafficStats.getUidTxBytes(Common.getApkUid(getActivity()))));
        tvInTx.setText("   网络接收" + getPrintSize(TrafficStats.getUidRxBytes(Common.getApkUid(getActivity()))));

        // Either queues the first clock message or hides the clock row, depending on
        // MyApplication.IS_ENABLE_TIME.
        startTiming();
    }

    //界面显示隐藏回调
    @Override
    public void onHiddenChanged(boolean hidden) {
        // onHiddenChanged fires on show and hide transactions, not on the first display. This
        // branch therefore refreshes the counters each time the fragment is shown again; otherwise
        // they keep the values read at creation.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            tvOutPackage.setText("发送数据包" + getPrintSize(TrafficStats.getUidTxPackets(Common.getApkUid(getActivity()))));
            tvInPackage.setText("接收数据包" + getPrintSize(TrafficStats.getUidRxPackets(Common.getApkUid(getActivity()))));
            tvOutTx.setText("   网络请求" + getPrintSize(TrafficStats.getUidTxBytes(Common.getApkUid(getActivity()))));
            tvInTx.setText("   网络接收" + getPrintSize(TrafficStats.getUidRxBytes(Common.getApkUid(getActivity()))));
        }
    }

    //文件大小，单位转换
    public static String getPrintSize(long size) {
        //如果字节数少于1024，则直接以B为单位，否则先除于1024
        if (size < 1024) {
            // Values below 1024, including negative ones, are printed unscaled: 512 gives "512B".
            return String.valueOf(size) + "B";
        } else {
            // Integer division truncates at each step: 1536 bytes becomes 1, giving "1KB".
            size = size / 1024;
        }
        //如果原字节数除于1024之后，少于1024，则可以直接以KB作为单位
        //接下去以此类推
        if (size < 1024) {
            return String.valueOf(size) + "KB";
        } else {
            size = size / 1024;
        }
        if (size < 1024) {
            //乘以100之后分别取整数部分和余数部分
            size = size * 100;
            return String.valueOf((size / 100)) + "." + String.valueOf((size % 100))
                    + "MB";
        } else {
            //以GB为单位，先乘以100再除于1024，再作同样的处理
            size = size * 100 / 1024;
            // Scales to hundredths of a GB before splitting into whole and fractional parts: 1600
            // MB gives 160000 / 1024 = 156, printed as "1.56GB".
            return String.valueOf((size / 100)) + "."
                    + String.valueOf((size % 100)) + "GB";
        }
    }

    private void setAddress() {
        String address = Common.getLocalSettings("qiantai.address", "");
        String port = Common.getLocalSettings("qiantai.port", "");
        // Only the address is checked, and a whitespace-only address counts as unset. The port is
        // appended as stored, even when it is empty.
        if (address.trim().isEmpty()) {
            txtAddress.setText("尚未设置");
        } else {
            txtAddress.setText(address + ":" + port);
        }
    }

    /**
     * A Handler built without a Looper runs its messages on the thread that constructs the
     * fragment, so handleMessage can touch views. Each message shows MyApplication.TIME and calls
     * startTiming to queue the next one. The loop continues until the flag turns off or
     * onDestroyView clears the queue.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String str = "yyyy-MM-dd HH:mm:ss";
            // A pattern-only SimpleDateFormat uses the device's default locale and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat(str);
            String format = sdf.format(new Date(MyApplication.TIME));
            tv_this_time.setText(format);

            startTiming();
        }
    };
    private LinearLayout ll_time;

    /**
     * Each call queues one message delayed by Common.Timing milliseconds. Calling this from
     * anywhere besides onActivityCreated and the handler would start a second, parallel chain of
     * messages. When the flag is off, the row is hidden and nothing is queued, which ends the
     * loop.
     */
    public void startTiming() {
        if (MyApplication.IS_ENABLE_TIME) {
            handler.sendEmptyMessageDelayed(0, Common.Timing);
        } else {
            ll_time.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // A click reported as a fast repeat returns here, before any save, event or dialog.
        if (Tools.isFastDoubleClick()) {
            return;
        }


        switch (v.getId()) {
            case R.id.imgOptionSetting:
                ((MainActivity) getActivity()).showMenu();
                break;

            case R.id.linuperrordata:
                // 有待上传的文件时弹出选择框，否则提示

                List<String> files = MethodUtils.getFilesAllName(MethodUtils.getFilPath());

                // A null list and an empty list both just show a toast, so the dialog only ever
                // receives a non-empty list.
                if (files == null || files.size() == 0) {
                    Toast.makeText(getActivity(), "没有要上传的文件", Toast.LENGTH_SHORT).show();

                } else {
                    new SelectUpDataTime(this, files).show();
                }


                break;
            case R.id.toggleZfbButton:
                Tools.savePreferences("pellatra", "openzfb", toggleZfbButton.isChecked());
                break;
            case R.id.toggleWxButton:
                Tools.savePreferences("pellatra", "openwx", toggleWxButton.isChecked());
                break;
            case R.id.toggleScanButton:
                Tools.savePreferences("pellatra", "openscan", toggleScanButton.isChecked());
                // The event is posted after the save and carries the preference key and this
                // button's id.
                EventBus.getDefault().post(new CommentEvent("openscan", R.id.toggleScanButton));
                break;
            case R.id.toggleRetailButton:
                Tools.savePreferences("pellatra", "openretail", toggleRetailButton.isChecked());
                break;

            case R.id.tb_enable_time:
                Tools.savePreferences("pellatra", "enable_time", tb_enable_time.isChecked());
                break;
            case R.id.toggleWxPushButton:
                Tools.savePreferences("pellatra", "openwxpush", toggleWxPushButton.isChecked());
                break;
            case R.id.togglePrintButton:
                Tools.savePreferences("pellatra", "openprint", togglePrintButton.isChecked());
                break;
            case R.id.toggleButton:
                Tools.savePreferences("pellatra", "opencanting", toggleButton.isChecked());
                // toggleNewViewButton posts the same event with the same text, so a subscriber
                // cannot tell from the message which toggle changed.
                EventBus.getDefault().post(new OpenCanTingEvent("change opencanting"));
                break;
            case R.id.toggleNewViewButton:
                Tools.savePreferences("pellatra", "opennewview", toggleNewViewButton.isChecked());
                EventBus.getDefault().post(new OpenCanTingEvent("change opencanting"));
                break;

            case R.id.toggleWmPushButton:
                Tools.savePreferences("pellatra", "openwmpush", toggleWmPushButton.isChecked());

                // The print row follows the new push state, and the toast appears only when push
                // is switched on.
                if (toggleWmPushButton.isChecked()) {
                    linWaiMaiPrint.setVisibility(View.VISIBLE);
                    ToastUtil.showShort(getActivity(), "已开启外卖侦听,请退出重新登录");

                } else {

                    linWaiMaiPrint.setVisibility(View.GONE);
                }
                break;


            case R.id.togglehyButton:
                Tools.savePreferences("pellatra", "openhy", togglehyButton.isChecked());
                break;
            case R.id.toggleWmPrintButton:
                // Logs the new state at warning level before saving it.
                Log.w("toggleWmPrint", "onViewClicked: " + toggleWmPrintButton.isChecked());
                Tools.savePreferences("pellatra", "openwmprint", toggleWmPrintButton.isChecked());
                break;
            case R.id.toggletgWmPrintButton:
                Log.w("toggletgWmPrint", "onViewClicked: " + toggletgWmPrintButton.isChecked());
                Tools.savePreferences("pellatra", "opentgwmprint", toggletgWmPrintButton.isChecked());
                break;

            case R.id.linMemberTZD:
                // The callback re-reads tzdNum from local settings rather than receiving a value
                // from the dialog.
                new MemberTZDDialog(this, new CallBack() {
                    @Override
                    public void invoke() {
                        txtMemberTZDNum.setText(Common.getLocalSettingsInt("tzdNum", 2) + "份");
                    }
                }).show();
                break;

            case R.id.linLocalPrinter:
                // The printer dialog opens only after this alert is confirmed, and its callback
                // reads the printer name again to refresh the label.
                Tools.ShowAlertInfo(getActivity(), "提示", "如果打印机数据有变动，请先更新基础数据！", new Tools.AlertCallback() {

                    @Override
                    public void doConfirm() {
                        new LocalPrinterDialog(SettingFrament.this, new CallBack() {
                            @Override
                            public void invoke() {
                                String printer = Common.getLocalPrinterName();
                                txtLocalPrinter.setText(printer.isEmpty() ? "尚未设置" : printer);
                            }
                        }).show();
                    }
                });
                break;

            case R.id.linAddress:
                new ConfirmAddressDialog(this, new CallBack() {
                    @Override
                    public void invoke() {
                        setAddress();
                    }
                }).show();
                break;

            case R.id.linTaiKa:
                new SelectTaiKaDialog(this, new CallBack() {
                    @Override
                    public void invoke(Object result) {
                        // This dialog uses the one-argument invoke; the result's toString becomes
                        // the label, so the result must not be null.
                        txtTaiKa.setText(result.toString());
                    }
                }).show();
                break;

            case R.id.linDishTypes:
                // The callback is empty because no label on this screen shows the chosen dish
                // types.
                new SelectDishTypeDialog(this, new CallBack() {
                    @Override
                    public void invoke() {

                    }
                }).show();
                break;

            case R.id.linConsumeItems:
                new SelectConsumeItemDialog(this, new CallBack() {
                    @Override
                    public void invoke() {
                        String bindingItemName = Tools.getPreferencesValue("pellatra", "bindingItemName", "");
                        txtBindingItem.setText(bindingItemName.isEmpty() ? "未绑定" : bindingItemName);
                    }
                }).show();
                break;

            case R.id.linUpdateBaseData:
                // The two tasks run in sequence. The second starts only from the first task's
                // no-argument invoke. The completion alert and CommentEvent code 2 come only from
                // the second task's no-argument invoke, while its one-argument and varargs
                // overloads do nothing. If the first task never calls invoke, the second never
                // runs.
                Tools.ShowAlertWithYseNo(getActivity(), "提示", "确定要更新基础数据吗？", new Tools.AlertCallback() {
                    @Override
                    public void doConfirm() {
                        // getActivity() is read when each task is built and cast to MainActivity,
                        // so the host must still be attached at those moments.
                        new UpdataBaseDataTask((MainActivity) getActivity(), new CallBack() {
                            @Override
                            public void invoke() {
                                new UpdataBaseDataTask2((MainActivity) getActivity(), new CallBack() {
                                    @Override
                                    public void invoke() {
                                        Tools.ShowAlertInfo(getActivity(), "提示", "更新完成", null);
                                        EventBus.getDefault().post(new CommentEvent("updata success", 2));
                                    }

                                    @Override
                                    public void invoke(Object result) {

                                    }

                                    @Override
                                    public void invoke(Object... response) {

                                    }
                                }).execute();
                            }
                        }).execute();
                    }
                });

                break;

            case R.id.linLogout:
                Tools.ShowAlertWithYseNo(getActivity(), "提示", "确定要退出登录吗？", new Tools.AlertCallback() {
                    @Override
                    public void doConfirm() {
                        // On confirm: resets OrderRound, opens LoginActivity, calls logOut and
                        // finishes the host, in that order; startActivity is called before finish.
                        OrderRound.instance().init();
                        Intent it = new Intent(getActivity(), LoginActivity.class);
                        startActivity(it);
                        JavaScriptInterop.getInstance().logOut();
                        getActivity().finish();
                    }
                });

                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every pending clock message; without this, the loop would keep writing to
        // tv_this_time after the view is destroyed.
        handler.removeCallbacksAndMessages(null);
        // Releases the views bound in onCreateView; a later onCreateView binds again and replaces
        // unbinder.
        unbinder.unbind();
    }
}
