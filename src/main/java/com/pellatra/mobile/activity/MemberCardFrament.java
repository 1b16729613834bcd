/*
 * Issues a new member card and can top it up in the same form. At start the fragment loads card
 * levels and payment types from the member server. It fetches gift money and points through
 * GetPresentMoney whenever the amount or level changes, and on submit it posts
 * UpdateMemberCard_general. A successful reply is kept in returnObj. Depending on the amount, the
 * cardset preference and the payment type, it then prints an issue-only receipt, starts NFC card
 * writing, or hands off to ScanResultActivity or SignalRCZ_Service. BackEvent messages from
 * EventBus later either delete the issued card or run NewCardRecharge, which needs returnObj from
 * that earlier reply.
 */
package com.pellatra.mobile.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.R;
import com.pellatra.mobile.Utils.HttpUtil;
import com.pellatra.mobile.adapter.PayTypeAdapter;
import com.pellatra.mobile.dialog.OpenCardDialog;
import com.pellatra.mobile.entities.PayType;
import com.pellatra.mobile.event.BackEvent;
import com.pellatra.mobile.interfaces.NetRequestResult_Listener;
import com.pellatra.mobile.listeners.MyObserver;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.model.MemberDetails;
import com.pellatra.mobile.model.OpenCardModel;
import com.pellatra.mobile.print.PrintMethod;
import com.pellatra.mobile.signalr.SignalRCZ_Service;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.RSAEncrypt;
import com.pellatra.mobile.tool.ToastUtil;
import com.pellatra.mobile.tool.Tools;
import com.pellatra.mobile.tool.WebManager;
import com.pellatra.mobile.unionpay.UnionPayInterface;
import com.pellatra.mobile.unionpay.UnionPayManger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Serves as click listener for the date, gift, submit, menu and clear views, and as a
 * UnionPayInterface whose result() runs the recharge step.
 */
public class MemberCardFrament extends MyFragment implements View.OnClickListener, UnionPayInterface {

    EditText etCardNo;
    EditText etPassWord;
    EditText etPassWordAgain;
    EditText etName;
    EditText etPhone;
    EditText etAddress;
    EditText etMoney;
    EditText etMoneyZs;
    TextView tvMoneyZs;
    TextView tvTimeOver;
    TextView tvBound;
    TextView tvBirthday;
    EditText etBeiZhu;
    TextView tvConnectCard;
    TextView etJiFenZs;
    Spinner spKaiKa;
    Spinner spLevel;
    Spinner spSex;
    Spinner spPayType;
    ToggleButton togChongZhi;
    ToggleButton togJf;
    ToggleButton togTongZhi;
    Button btSub;
    ImageView imgOptionSetting;
    ToggleButton mToBtn;
    TextView tvClear;
    /**
     * Scrolled back to the top after the server accepts a new card.
     */
    private ScrollView sclContent;
    //会员卡等级的适配器
    private ArrayAdapter levelAdapter = null;
    //支付方式的适配器
    private PayTypeAdapter payTypeAdapter = null;
    /**
     * Dialog shown when the server reports an existing member with the same phone; replaced on
     * each such reply.
     */
    private OpenCardDialog openCardDialog;
    /**
     * Read once in onActivityCreated; year, month and day seed both date pickers, with month
     * zero-based as Calendar returns it.
     */
    Calendar ca;
    int year, month, day;
    /**
     * When true, the issue and recharge requests send the current shift number from QianTai as
     * BanciID; when false they send an empty BanciID.
     */
    private boolean needSendBanCi = true;
    /**
     * Request code for the NFC write screen; onActivityResult continues to payment only for this
     * code.
     */
    private static final int KAI_CARD_CODE = 1122;
    /**
     * Re-read from the "cardset" preference on each accepted issue; the value 1 routes through NFC
     * card writing before payment.
     */
    private int cardset = 0;
    /**
     * Chooses which view holds the gift amount: true uses the read-only tvMoneyZs, false the
     * editable etMoneyZs. The request tasks and PresentMoneyTask read or write the view this
     * selects.
     */
    private boolean islgm = false;
    private String password = "";
    /**
     * Parsed from etMoney in the issue task and passed by pay() as the remaining amount for scan
     * payment.
     */
    private double payMoney = 0;
    /**
     * Set from the pay-type spinner on submit and read by pay(), so pay() relies on a submit
     * having happened first.
     */
    private PayType payType;
    /**
     * Set by pay() from the server reply for scan payments. The "101" cancel event deletes this
     * card; the delete callback then empties it.
     */
    private String cardNo = "";
    /**
     * Name printed on receipts; taken from the form on submit, or from the name confirmed in the
     * existing-member dialog.
     */
    private String memberName = "";
    /**
     * Last parsed reply of UpdateMemberCard_general. pay() and NewCardRecharge_generalTask read
     * its Data.UID and Data.CardNo, so both depend on an earlier successful issue.
     */
    JSONObject returnObj;
    /**
     * pay() stops any previous instance before creating a new one, and onDestroy stops the last
     * one.
     */
    private SignalRCZ_Service signalRCZ_service;

    /**
     * Inflates the form with no parent, binds the views, wires the NFC toggle and the clear link,
     * and tints the header orange in portrait. Listeners for the other views are attached later in
     * onActivityCreated.
     */
    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View v = inflater.inflate( R.layout.fragment_membercard, null );
        sclContent = (ScrollView) v.findViewById( R.id.sclContent );
        imgOptionSetting = (ImageView) v.findViewById( R.id.imgOptionSetting );
        etCardNo = (EditText) v.findViewById( R.id.etCardNo );
        etPassWord = (EditText) v.findViewById( R.id.etPassWord );
        etPassWordAgain = (EditText) v.findViewById( R.id.etPassWordAgain );
        etName = (EditText) v.findViewById( R.id.etName );
        etPhone = (EditText) v.findViewById( R.id.etPhone );
        etAddress = (EditText) v.findViewById( R.id.etAddress );
        etMoney = (EditText) v.findViewById( R.id.etMoney );
        etMoneyZs = (EditText) v.findViewById( R.id.etMoneyZs );
        tvMoneyZs = (TextView) v.findViewById( R.id.tvMoneyZs );
        tvTimeOver = (TextView) v.findViewById( R.id.tvTimeOver );
        tvBound = (TextView) v.findViewById( R.id.tvBound );
        tvBirthday = (TextView) v.findViewById( R.id.tvBirthday );
        etBeiZhu = (EditText) v.findViewById( R.id.etBeiZhu );
        tvConnectCard = (TextView) v.findViewById( R.id.tvConnectCard );
        etJiFenZs = (TextView) v.findViewById( R.id.etJiFenZs );
        spKaiKa = (Spinner) v.findViewById( R.id.spKaiKa );
        spLevel = (Spinner) v.findViewById( R.id.spLevel );
        spSex = (Spinner) v.findViewById( R.id.spSex );
        spPayType = (Spinner) v.findViewById( R.id.spPayType );
        togChongZhi = (ToggleButton) v.findViewById( R.id.togChongZhi );
        togJf = (ToggleButton) v.findViewById( R.id.togJf );
        togTongZhi = (ToggleButton) v.findViewById( R.id.togTongZhi );
        btSub = (Button) v.findViewById( R.id.btSub );
        mToBtn = (ToggleButton) v.findViewById( R.id.toggleWritCard );
        tvClear = (TextView) v.findViewById( R.id.tv_clear );

        // 检查设备是否支持NFC功能
        mToBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick ( View arg0 ) {
                // The toggle is reverted with a toast only when there is no NFC adapter and
                // MyApplication.isSunMiP() is false; otherwise the checked state stays as the user
                // set it.
                NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter( getActivity() );
                if (nfcAdapter == null && !MyApplication.isSunMiP()) {
                    Toast.makeText( getActivity(), "设备不支持NFC功能!", Toast.LENGTH_SHORT ).show();
                    mToBtn.setChecked( false );
                    return;
                }
            }
        } );

        // The clear link goes through onClick to clear().
        tvClear.setOnClickListener( this );

        // Only portrait sets the orange background on rlayout; landscape keeps the layout's own
        // colour.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            v.findViewById( R.id.rlayout ).setBackgroundColor( ContextCompat.getColor( getActivity(), R.color.orange ) );
        }
        return v;
    }

    /**
     * Captures today's date for the pickers and attaches click listeners. It then starts LevelTask
     * and PayTypeTask to fill the level and payment spinners, picks the gift-money view, decides
     * whether to send a shift number, and registers with EventBus. Each task shows the loading
     * dialog before its request and dismisses it afterwards.
     */
    @Override
    public void onActivityCreated ( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );

        //得到日历实例，主要是为了下面的获取时间
        ca = Calendar.getInstance();
        year = ca.get( Calendar.YEAR );//获取年月日
        month = ca.get( Calendar.MONTH );//获取到的月份是从0开始计数
        day = ca.get( Calendar.DAY_OF_MONTH );
        tvTimeOver.setOnClickListener( this );
        tvBound.setOnClickListener( this );
        tvBirthday.setOnClickListener( this );
        tvConnectCard.setOnClickListener( this );
        btSub.setOnClickListener( this );
        imgOptionSetting.setOnClickListener( this );
        tvMoneyZs.setOnClickListener( this );

        //等级
        new LevelTask().execute();
        //支付方式
        new PayTypeTask().execute();
        //赠送金额是否限制
        if (Common.isLimtGiveCash()) {
            // With gift cash limited, the amount comes only from the server into tvMoneyZs and the
            // editable field is hidden; otherwise the user can type it.
            tvMoneyZs.setVisibility( View.VISIBLE );
            etMoneyZs.setVisibility( View.GONE );
            islgm = true;
        } else {
            tvMoneyZs.setVisibility( View.GONE );
            etMoneyZs.setVisibility( View.VISIBLE );
            islgm = false;
        }
        //班次
        if (Common.getStoreID() == Common.getGroupID() * 100) {
            // A store whose ID equals its group ID times 100 sends no shift number. For example,
            // group 12 with store 1200 sends an empty BanciID, while store 1201 sends the current
            // shift.
            needSendBanCi = false;
        } else {
            needSendBanCi = true;
        }

        // Losing focus with a non-empty amount asks the server for gift money and points; an empty
        // amount sends nothing.
        etMoney.setOnFocusChangeListener( new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange ( View arg0, boolean arg1 ) {
                if (!arg1) {
                    if (!TextUtils.isEmpty( etMoney.getText().toString() )) {
                        new PresentMoneyTask().execute();
                    }
                }
            }
        } );
        // Changing the level recomputes gift money and points for the current amount, because the
        // level is part of that request; without an amount nothing is sent.
        spLevel.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected ( AdapterView<?> arg0, View arg1, int arg2, long arg3 ) {
                if (!TextUtils.isEmpty( etMoney.getText().toString() )) {
                    new PresentMoneyTask().execute();
                }
            }

            @Override
            public void onNothingSelected ( AdapterView<?> arg0 ) {
            }
        } );

        // Paired with unregister in onDestroy; BackEvent messages arrive through onEventResult.
        EventBus.getDefault().register( this );
    }

    /**
     * Routes taps from the views registered in onCreateView and onActivityCreated; any other id
     * does nothing.
     */
    @Override
    public void onClick ( View v ) {
        switch (v.getId()) {
            case R.id.imgOptionSetting:
                ( (MainActivity) getActivity() ).showMenu();
                break;
            case R.id.tvBirthday:
                // Birthday picker. The chosen date is only shown in tvBirthday; the request tasks
                // send an empty birthday.
                new DatePickerDialog( getActivity(), 5, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet ( DatePicker datePicker, int i, int i1, int i2 ) {
                        i1 += 1;//修复月份误差
                        StringBuffer strb;
                        // Month and day below 10 get a leading zero, so month index 2 and day 5
                        // become "03月05日" after the year and 年.
                        if (i1 < 10) {
                            if (i2 < 10) {
                                strb = new StringBuffer().append( i ).append( "年" ).append( "0" ).append( i1 ).append( "月" ).append( "0" ).
                                        append( i2 ).append( "日" );
                            } else {
                                strb = new StringBuffer().append( i ).append( "年" ).append( "0" ).append( i1 ).append( "月" ).
                                        append( i2 ).append( "日" );
                            }
                        } else {
                            if (i2 < 10) {
                                strb = new StringBuffer().append( i ).append( "年" ).append( i1 ).append( "月" ).append( "0" ).
                                        append( i2 ).append( "日" );
                            } else {
                                strb = new StringBuffer().append( i ).append( "年" ).append( i1 ).append( "月" ).
                                        append( i2 ).append( "日" );
                            }
                        }
                        tvBirthday.setText( strb );
                    }
                }, year, month, day ).show();
                break;
            // Tapping the read-only gift view asks for the gift amount again, provided an amount
            // has been entered.
            case R.id.tvMoneyZs:
                if (!TextUtils.isEmpty( etMoney.getText().toString() )) {
                    new PresentMoneyTask().execute();
                }
                break;
            // Checks the trimmed card number and the amount, then issues the card. An amount of
            // zero is allowed and later takes the issue-only path.
            case R.id.btSub:
                String moneyStr = etMoney.getText().toString();
                if (etCardNo.getText().toString().trim().isEmpty()) {
                    ToastUtil.showShort( mContext, "请输入卡号！" );
                    return;
                }
                if (moneyStr.isEmpty()) {
                    ToastUtil.showShort( mContext, "还未输入金额！" );
                    return;
                }
                double money;
                try {
                    money = Double.valueOf( moneyStr );
                } catch (NumberFormatException e) {
                    ToastUtil.showShort( mContext, "金额格式不正确！" );
                    return;
                }
                // A negative amount does nothing, with no message. A non-numeric amount is
                // rejected before this check.
                if (money >= 0) {
                    // Null when PayTypeTask has not filled the spinner, for example after a failed
                    // request; submission stops here.
                    payType = (PayType) spPayType.getSelectedItem();
                    if (payType == null) {
                        ToastUtil.showShort( mContext, "支付方式获取失败" );
                        return;
                    }
                    memberName = etName.getText().toString();
                    // UnionPay matches either type ID "1018" or, with an empty type ID, the name
                    // 银联商务; pay() repeats the same two-way match. For UnionPay the card is issued
                    // only after UnionPayManger calls back, while other types issue at once and
                    // pay afterwards.
                    if ("1018".equals( payType.CWKMTypeID ) || ( "银联商务".equals( payType.CWKMName ) && TextUtils.isEmpty( payType.CWKMTypeID ) )) {
                        UnionPayInterface unionPayInterface = new UnionPayInterface() {

                            @Override
                            public void result () {
                                //开卡充值接口
                                new UpdateMemberCard_generalTask().execute();
                            }
                        };
                        // The manager receives the fragment, the pay name, the parsed amount and
                        // the callback that starts the issue request.
                        UnionPayManger manager = new UnionPayManger( this, "银联商务", money, unionPayInterface );
                        manager.init();
                    } else {
                        //开卡充值接口
                        new UpdateMemberCard_generalTask().execute();
                    }
                }
                break;
            // Expiry picker, formatted like the birthday; the request tasks send a fixed
            // ValidityDate instead of this text.
            case R.id.tvTimeOver:
                new DatePickerDialog( getActivity(), 3, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet ( DatePicker datePicker, int i, int i1, int i2 ) {
                        i1 += 1;//修复月份误差
                        StringBuffer strb;
                        if (i1 < 10) {
                            if (i2 < 10) {
                                strb = new StringBuffer().append( i ).append( "年" ).append( "0" ).append( i1 ).append( "月" ).append( "0" ).
                                        append( i2 ).append( "日" );
                            } else {
                                strb = new StringBuffer().append( i ).append( "年" ).append( "0" ).append( i1 ).append( "月" ).
                                        append( i2 ).append( "日" );
                            }
                        } else {
                            if (i2 < 10) {
                                strb = new StringBuffer().append( i ).append( "年" ).append( i1 ).append( "月" ).append( "0" ).
                                        append( i2 ).append( "日" );
                            } else {
                                strb = new StringBuffer().append( i ).append( "年" ).append( i1 ).append( "月" ).
                                        append( i2 ).append( "日" );
                            }
                        }
                        tvTimeOver.setText( strb );
                    }
                }, year, month, day ).show();
                break;
            // Empties the main form fields.
            case R.id.tv_clear:
                clear();
                break;
        }
    }

    /**
     * 支付完成后调用开卡充值接口
     */
    @Override
    public void result () {
        // Runs the recharge for the card issued earlier, so it relies on returnObj from a
        // successful UpdateMemberCard_general reply.
        lastOverOrder();
    }

    //开卡充值接口
    public void lastOverOrder () {
        // Sends NewCardRecharge; shared by result() and the "104" event.
        new NewCardRecharge_generalTask().execute();
    }

    @Override
    public void onActivityResult ( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        // Only a return from the NFC write screen with result code 1 continues to pay(); any other
        // result code stops the flow here. Exceptions from pay(), such as missing reply fields, go
        // to the error log.
        if (requestCode == KAI_CARD_CODE) {
            if (resultCode == 1) {
                try {
                    pay();
                } catch (Exception e) {
                    ErrorLog.writeLog( "", e );
                }
            }
        }
    }

    //eventbus
    @Subscribe
    public void onEventResult ( BackEvent backEvent ) {
        // Null events are ignored; messages other than "101" and "104" are only logged.
        if (backEvent == null) {
            return;
        }
        Logger.w( "BackEvent_" + backEvent.getMsg() );
        switch (backEvent.getMsg()) {
            // "101" cancels: a toast is shown and DelereCardInfoForOpenSpecial is sent for the
            // cardNo that pay() saved.
            case "101":
                Tools.ShowToast( getActivity(), "取消充值发卡", false, Gravity.CENTER );
                delete( cardNo );
                break;
            // "104" closes the progress dialog and completes the top-up with NewCardRecharge.
            case "104":
                DismissProgressDialog();
                //开卡充值
                lastOverOrder();
                break;
        }
    }

    /**
     * 支付
     */
    private void pay () throws Exception {
        // Picks the payment path from CWKMName and CWKMTypeID of the type chosen on submit. Cash,
        // UnionPay and all other types end with a success toast and a cleared form. WeChat and
        // Alipay read UID and CardNo from returnObj's Data and start a scan payment for payMoney.
        String payMan = payType.CWKMName;

        // Cash is matched by name only.
        if ("现金".equals( payMan )) {
            Tools.ShowToast( getActivity(), "发卡成功", false, Gravity.CENTER );
            clear();
        } else if ("1007".equals( payType.CWKMTypeID ) || ( "微支付".equals( payType.CWKMName ) && TextUtils.isEmpty( payType.CWKMTypeID ) )) {//微信扫码

            // The issue record's UID goes to the SignalR service; CardNo is kept for a later
            // cancel.
            String uidStr = returnObj.getJSONObject( "Data" ).optString( "UID" );
            double remainPay = payMoney;
            cardNo = returnObj.getJSONObject( "Data" ).optString( "CardNo" );
            //是否默认开启浮动框支付
            if (Tools.getPreferencesValue( "pellatra", "openzfb", false )) {
                // With the "openzfb" preference on, ScanResultActivity opens with the amount, pay
                // name, type "1007" and paySource 2; otherwise the SignalRCZ_Service path is used.
                Intent mIntent = new Intent( mContext, ScanResultActivity.class );
                Bundle mBundle = new Bundle();
                mBundle.putDouble( "remainPay", remainPay );
                mBundle.putString( "payManner", "微支付" );
                mBundle.putString( "payType", "1007" );//微支付写死
                //支付来源
                mBundle.putInt( "paySource", 2 );
                mIntent.putExtras( mBundle );
                startActivity( mIntent );
            } else {
                // Stops any earlier service first. The new one reconnects before initParam
                // receives the fragment, pay name, UID, amount and type.
                if (signalRCZ_service != null) {
                    signalRCZ_service.stop();
                }
                //注册service
                signalRCZ_service = new SignalRCZ_Service();
                signalRCZ_service.reconnect();
                signalRCZ_service.initParam( this, "微支付", uidStr, "", remainPay, "", "1007" );//微支付写死
            }
        } else if ("1006".equals( payType.CWKMTypeID ) || ( "支付宝".equals( payType.CWKMName ) && TextUtils.isEmpty( payType.CWKMTypeID ) )) {//支付宝
            // Same as the WeChat branch, matched by type ID "1006" or by the name 支付宝 with an
            // empty type ID; the type passed on is also "1007".
            String uidStr = returnObj.getJSONObject( "Data" ).optString( "UID" );
            double remainPay = payMoney;
            cardNo = returnObj.getJSONObject( "Data" ).optString( "CardNo" );
            cardNo = returnObj.getJSONObject( "Data" ).optString( "CardNo" );
            //是否默认开启浮动框支付
            if (Tools.getPreferencesValue( "pellatra", "openzfb", false )) {
                Intent mIntent = new Intent( mContext, ScanResultActivity.class );
                Bundle mBundle = new Bundle();
                mBundle.putDouble( "remainPay", remainPay );
                mBundle.putString( "payManner", "支付宝" );
                mBundle.putString( "payType", "1007" );//写死
                //支付来源
                mBundle.putInt( "paySource", 2 );
                mIntent.putExtras( mBundle );
                startActivity( mIntent );
            } else {
                if (signalRCZ_service != null) {
                    signalRCZ_service.stop();
                }
                //注册service
                signalRCZ_service = new SignalRCZ_Service();
                signalRCZ_service.reconnect();
                signalRCZ_service.initParam( this, "支付宝", uidStr, "", remainPay, "", "1007" );//写死
            }
        } else if ("1018".equals( payType.CWKMTypeID ) || ( "银联商务".equals( payType.CWKMName ) && TextUtils.isEmpty( payType.CWKMTypeID ) )) {
            // UnionPay was paid before the issue request, so this branch only confirms and clears.
            Tools.ShowToast( getActivity(), "发卡成功", false, Gravity.CENTER );
            clear();
        } else { //其他
            // Any remaining pay type is treated as settled once the card is issued.
            Tools.ShowToast( getActivity(), "发卡成功", false, Gravity.CENTER );
            clear();
        }
    }

    @Override
    public void onPause () {
        super.onPause();
    }

    /**
     * Shows the name and phone from the existing-member reply. Confirming stores the chosen name
     * and re-sends the issue with isbind 1, which sends that name as trueName and isBind "1".
     */
    private void showOcDialog ( String name, String phone ) {
        openCardDialog = new OpenCardDialog( getActivity(), name, phone );
        openCardDialog.showDialog();
        openCardDialog.setSureListener( new OpenCardDialog.SureListener() {
            @Override
            public void onsure ( String yourName ) {
                memberName = yourName;
                new UpdateMemberCard_generalTask( 1, yourName ).execute();
            }
        } );
    }

    /**
     * Stops the SignalR service if one was started and unregisters from EventBus, matching the
     * register in onActivityCreated.
     */
    @Override
    public void onDestroy () {
        super.onDestroy();
        if (signalRCZ_service != null) {
            signalRCZ_service.stop();
        }
        EventBus.getDefault().unregister( this );
    }

    /**
     * Resets card number, password, name, phone, amount, gift amount and points. The repeated
     * password, address, birthday, expiry, remark and spinners keep their values.
     */
    private void clear () {
        etCardNo.setText( "" );
        etPassWord.setText( "" );
        etName.setText( "" );
        etPhone.setText( "" );
        etMoney.setText( "" );
        etMoneyZs.setText( "" );
        etJiFenZs.setText( "" );
        tvMoneyZs.setText( "" );
    }

    /**
     * 更新会员卡基本信息
     */
    class UpdateMemberCard_generalTask extends AsyncTask<Void, Void, String> {

        /**
         * 0 for a plain issue; any other value marks a bind to an existing member and makes name
         * the source of trueName.
         */
        private int isbind = 0;
        private String name = "";

        public UpdateMemberCard_generalTask () {

        }

        /**
         * Used by the existing-member dialog; index becomes the bind flag and memberName the name
         * to send.
         */
        public UpdateMemberCard_generalTask ( int index, String memberName ) {
            isbind = index;
            name = memberName;
        }

        @Override
        protected void onPreExecute () {
            ( (MainActivity) getActivity() ).ShowLoadingDialog();
        }

        @Override
        protected String doInBackground ( Void... params ) {
            String response = "";
            try {
                // The RSA-encrypted password is URL-encoded into the query, and the same cipher
                // text goes into the JSON body.
                String password = RSAEncrypt.encryptString( etPassWord.getText().toString() );
                String presentMoney;
                // The gift amount comes from whichever view islgm selects, matching where
                // PresentMoneyTask wrote it.
                if (islgm) {
                    presentMoney = tvMoneyZs.getText().toString();
                } else {
                    presentMoney = etMoneyZs.getText().toString();
                }
                // The query carries the payment details: type code and UID from the selected
                // PayType, amount, gift, points, name and shift. IsTpay=false and an empty
                // CardHistoryUID go with this first issue. The JSON body below carries the member
                // record.
                String urlStr = Common.memberUrl + "/AjaxHandler.ashx?methodName=UpdateMemberCard_general&CWKMCode="
                        + ( (PayType) spPayType.getSelectedItem() ).CWKMTypeID + "&"
                        + "IsTpay=false&"
                        + "CardHistoryUID=&"
                        + "cardNo=" + URLEncoder.encode( etCardNo.getText().toString(), "UTF-8" ) + "&"
                        + "currentMoney=0" + "&"
                        + "password=" + URLEncoder.encode( String.valueOf( password ), "UTF-8" ) + "&"
                        + "payMoney=" + etMoney.getText().toString() + "&"
                        + "payType=" + ( (PayType) spPayType.getSelectedItem() ).UID + "&"
                        + "remark=" + "&"
                        + "payTypeName=" + URLEncoder.encode( String.valueOf( ( (PayType) spPayType.getSelectedItem() ).CWKMName ), "UTF-8" ) + "&"
                        + "zsMoney=" + presentMoney + "&"//赠送金额
                        + "fpMoney=0&"
                        + "jiFen=" + etJiFenZs.getText().toString() + "&"//积分
                        + "memberName=" + URLEncoder.encode( etName.getText().toString(), "UTF-8" ) + "&"
                        + "isAndroid=1&"
                        + "BanciID=" + ( needSendBanCi ? QianTai.getCurrentBanCi().BanCiHao : "" );
                Log.w( "lxl2", urlStr );
                // An unparsable amount throws here, and the catch turns that into a null reply.
                payMoney = Double.parseDouble( etMoney.getText().toString() );
                new ArrayList<>();
                //提交的参数
                JSONObject postObj = new JSONObject();
                postObj.put( "cardNo", "" + etCardNo.getText().toString() );
                // ArrayAdapter ids equal positions, so the first level in the list is sent as 1
                // and the second as 2.
                postObj.put( "cardLevel", (int) ( spLevel.getSelectedItemId() + 1 ) );
                // The form name on a plain issue, the dialog name on a bind.
                postObj.put( "trueName", "" + ( isbind == 0 ? etName.getText().toString() : name ) );
                postObj.put( "mobilePhone", "" + etPhone.getText().toString() );
                postObj.put( "anotherJifenCardNo", "" );
                postObj.put( "memuid", "" );
                postObj.put( "password", "" + password );
                postObj.put( "memo", "" );
                postObj.put( "birthday", "" );
                postObj.put( "sex", 2 );
                postObj.put( "idcardnumber", "" );
                postObj.put( "address", "" );
                postObj.put( "bmpbuffer", "" );
                postObj.put( "OpenCardPeople", "" );
                postObj.put( "isJifen", true );
                postObj.put( "isChongzhi", true );
                postObj.put( "isSendMsg", true );
                postObj.put( "ValidityDate", "2199-12-31" );
                postObj.put( "isBind", isbind == 0 ? "0" : "1" );

                Logger.w( "开卡：" + postObj.toString() );
                // POSTs the JSON to the built URL. Any exception leaves response null, which
                // onPostExecute reports as 开卡失败.
                response = WebManager.SubmitPost( urlStr, postObj.toString() );
            } catch (Exception e) {
                ErrorLog.writeLog( "PresentMoneyTask doInBackground()", e );
                response = null;
            }
            return response;
        }

        @Override
        protected void onPostExecute ( String response ) {
            super.onPostExecute( response );
            ( (MainActivity) getActivity() ).DismissLoadingDialog();
            Log.w( "lxl2", "原始>>" + response );
            try {
                // A null response (the background call threw) counts as a failed issue.
                if (null == response || response.isEmpty()) {

                    Tools.ShowToast( getActivity(), "开卡失败", false, Gravity.CENTER );
                    return;
                }
                //服务器返回的不是标准的json格式，先进行格式转换
                String resultStr = response.replace( "1{", "{" ).replace( "l{", "{" ).replace( "\\", "" ).replace( "\"{", "{" ).replace( "}\"", "}" ).replace( ":null", ":\"\"" ).replace( "\\", "" );
                Log.w( "lxl2", "处理后的>>>" + resultStr );
                // The reply text was first repaired: a leading "1{" or "l{" becomes "{",
                // backslashes are removed, quoted objects are unquoted and nulls become empty
                // strings. For example "Data":"{\"UID\":\"a\"}" becomes "Data":{"UID":"a"}, so
                // getJSONObject("Data") works later.
                returnObj = new JSONObject( resultStr );
                // Any non-zero ResultCode shows the server message; on zero, returnObj stays for
                // pay() and the recharge.
                if (returnObj.getInt( "ResultCode" ) != 0) {
                    String msg = returnObj.getString( "Message" );
                    // Only this exact message opens the dialog; the reply is read again with Gson
                    // into OpenCardModel to get the existing name and phone.
                    if (msg.equals( "已存在手机号一致的会员" )) {//已存在手机号一致的会员
                        Gson gson = new Gson();
                        OpenCardModel model = gson.fromJson( resultStr, OpenCardModel.class );
                        OpenCardModel.DataBean dataBean = model.getData();
                        showOcDialog( dataBean.getTrueName(), dataBean.getMobilePhone() );
                    } else {
                        Tools.ShowToast( getActivity(), returnObj.getString( "Message" ), false, Gravity.CENTER );
                    }
                } else {
                    //滑动到顶部
                    sclContent.scrollTo( 0, 0 );
                    // Three outcomes follow. Amount text exactly "0" issues without payment and
                    // prints a receipt; cardset 1 writes the card by NFC first and pays in
                    // onActivityResult; otherwise payment starts now. Text such as "0.0" is not
                    // "0" and takes a payment path.
                    cardset = Tools.getPreferencesValue( "pellatra", "cardset", 0 );
                    if ("0".equals( "" + etMoney.getText().toString() )) {
                        onlyFaka();
                    } else if (cardset == 1) {//如果需要写卡
                        // The card number is passed as "cardNum"; the result returns under
                        // KAI_CARD_CODE.
                        Intent nfcIntent = new Intent( getActivity(), NfcresultWriteCardActivity.class );
                        nfcIntent.putExtra( "cardNum", etCardNo.getText().toString() );
                        startActivityForResult( nfcIntent, KAI_CARD_CODE );
                    } else {
                        pay();
                    }
                }
            } catch (Exception e) {
                ErrorLog.writeLog( "LoginTask onPostExecute()", e );
            }
        }
    }

    /**
     * Reads Data as a string and parses it again, so Data may be a nested object or JSON text. It
     * adds MemeberName from memberName, builds the issue receipt and prints it; failures only
     * print a stack trace.
     */
    private void printFaka ( JSONObject json ) {
        try {
            String mD = json.getString( "Data" );
            JSONObject mDObject = new JSONObject( mD );
            mDObject.put( "MemeberName", memberName );
            PrintMethod print = new PrintMethod();
            print.generateCardFaKaDanJu( mDObject );
            print.printIt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除发卡记录
     */
    private void delete ( String cardNum ) {
        // Sends DelereCardInfoForOpenSpecial for the given card number. The result callback
        // empties cardNo and the error callback does nothing.
        new HttpUtil( Common.getCurrentUserCookie() ).
                DelereCardInfoForOpenSpecial( cardNum )
                .subscribe( new MyObserver( mContext, new NetRequestResult_Listener() {
                    @Override
                    public void result ( String str, int resultCode ) {
                        cardNo = "";
                    }

                    @Override
                    public void error ( Throwable e ) {
                    }
                } ) );
    }

    @Override
    public void onHiddenChanged ( boolean hidden ) {
        super.onHiddenChanged( hidden );
    }

    //只发卡
    private void onlyFaka () {
        // Issue-only receipt with no payment. It builds a MemberDetails with the card number, a
        // zero top-up and the name, then turns it into JSON through Gson so printFaka can read
        // Data as it does a server reply. Finally it toasts, prints and clears.
        try {
            memberName = "" + etName.getText().toString();
            MemberDetails memberDetails = new MemberDetails();
            MemberDetails.DataBean memberDetailsData = new MemberDetails.DataBean();
            memberDetailsData.setCardNo( "" + etCardNo.getText().toString() );
            memberDetailsData.setChongZhiMoney( 0 );
            memberDetailsData.setMemeberName( memberName );
            memberDetails.setData( memberDetailsData );
            Gson gson = new Gson();
            String str = gson.toJson( memberDetails );
            JSONObject jsonObject = new JSONObject( str );
            ToastUtil.showShort( mContext, "发卡成功" );
            printFaka( jsonObject );
            clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second step of a paid issue: sends NewCardRecharge with IsTpay=true, reusing the current
     * form values and the same JSON member record.
     */
    class NewCardRecharge_generalTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute () {
            ( (MainActivity) getActivity() ).ShowLoadingDialog();
        }

        @Override
        protected String doInBackground ( Void... params ) {
            String response = "";
            try {
                String password = RSAEncrypt.encryptString( etPassWord.getText().toString() );
                String presentMoney;
                if (islgm) {
                    presentMoney = tvMoneyZs.getText().toString();
                } else {
                    presentMoney = etMoneyZs.getText().toString();
                }
                // CardHistoryUID comes from returnObj's Data.UID, so this call needs the earlier
                // issue reply. If returnObj is missing or has no UID, the catch below yields a
                // null reply, reported as 充值失败.
                String urlStr = Common.memberUrl + "/AjaxHandler.ashx?methodName=NewCardRecharge&CWKMCode="
                        + ( (PayType) spPayType.getSelectedItem() ).CWKMTypeID + "&"
                        + "IsTpay=true&"
                        + "CardHistoryUID=" + returnObj.getJSONObject( "Data" ).getString( "UID" ) + "&"
                        + "cardNo=" + etCardNo.getText().toString() + "&"
                        + "currentMoney=0" + "&"
                        + "password=" + password + "&"
                        + "payMoney=" + etMoney.getText().toString() + "&"
                        + "payType=" + ( (PayType) spPayType.getSelectedItem() ).UID + "&"
                        + "remark=" + "&"
                        + "payTypeName=" + ( (PayType) spPayType.getSelectedItem() ).CWKMName + "&"
                        + "zsMoney=" + presentMoney + "&"//赠送金额
                        + "fpMoney=0&"
                        + "jiFen=" + etJiFenZs.getText().toString() + "&"//积分
                        + "memberName=" + etName.getText().toString() + "&"
                        + "isAndroid=1&"
                        + "BanciID=" + ( needSendBanCi ? QianTai.getCurrentBanCi().BanCiHao : "" );
                Log.w( "lxl2", urlStr );
                new ArrayList<>();

                //提交的参数
                JSONObject postObj = new JSONObject();
                postObj.put( "cardNo", etCardNo.getText().toString() );
                postObj.put( "cardLevel", (int) ( spLevel.getSelectedItemId() + 1 ) );
                postObj.put( "trueName", etName.getText().toString() );
                postObj.put( "mobilePhone", etPhone.getText().toString() );
                postObj.put( "anotherJifenCardNo", "" );
                postObj.put( "memuid", "" );
                postObj.put( "password", password );
                postObj.put( "memo", "" );
                postObj.put( "birthday", "" );
                postObj.put( "sex", 2 );
                postObj.put( "idcardnumber", "" );
                postObj.put( "address", "" );
                postObj.put( "bmpbuffer", "" );
                postObj.put( "OpenCardPeople", "" );

                postObj.put( "isJifen", true );
                postObj.put( "isChongzhi", true );
                postObj.put( "isSendMsg", true );
                postObj.put( "ValidityDate", "2199-12-31" );

                response = WebManager.SubmitPost( urlStr, postObj.toString() );
            } catch (Exception e) {
                ErrorLog.writeLog( "PresentMoneyTask doInBackground()", e );
                response = null;
            }
            return response;
        }

        @Override
        protected void onPostExecute ( String response ) {
            super.onPostExecute( response );
            ( (MainActivity) getActivity() ).DismissLoadingDialog();
            Log.w( "lxl2", "原始>>" + response );
            try {
                if (null == response || response.isEmpty()) {

                    Tools.ShowToast( getActivity(), "充值失败", false, Gravity.CENTER );
                    return;
                }
                // Same text repair as in the issue task before parsing.
                String resultStr = response.replace( "1{", "{" ).replace( "l{", "{" ).replace( "\\", "" ).replace( "\"{", "{" ).replace( "}\"", "}" ).replace( ":null", ":\"\"" ).replace( "\\", "" );
                Log.w( "lxl2", "处理后的>>>" + resultStr );
                JSONObject jsonObject = new JSONObject( resultStr );
                // A non-zero ResultCode shows the server message and leaves the form filled for
                // another try.
                if (jsonObject.getInt( "ResultCode" ) != 0) {
                    Tools.ShowToast( getActivity(), jsonObject.getString( "Message" ), false, Gravity.CENTER );
                } else {
                    // On success the reply's Data is printed as a receipt, then the same fields
                    // clear() empties are reset.
                    printFaka( jsonObject );
                    Tools.ShowToast( getActivity(), "充值成功", false, Gravity.CENTER );
                    etCardNo.setText( "" );
                    etPassWord.setText( "" );
                    etName.setText( "" );
                    etPhone.setText( "" );
                    etMoney.setText( "" );
                    etMoneyZs.setText( "" );
                    etJiFenZs.setText( "" );
                    tvMoneyZs.setText( "" );
                }
            } catch (Exception e) {
                ErrorLog.writeLog( "LoginTask onPostExecute()", e );
            }
        }
    }

    /**
     * Asks the server for gift money and points for the current amount and level. It writes them
     * into the gift view chosen by islgm and into etJiFenZs.
     */
    class PresentMoneyTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute () {
            ( (MainActivity) getActivity() ).ShowLoadingDialog();
        }

        @Override
        protected String doInBackground ( Void... params ) {
            String response = "";
            try {
                // level is the selected position plus 1, as in the issue request; the amount is
                // sent as typed.
                String urlStr = Common.memberUrl + "/AjaxHandler.ashx?methodName=GetPresentMoney&price=" + etMoney.getText().toString() + "&level=" + ( spLevel.getSelectedItemId() + 1 );
                Log.w( "lxl", urlStr );
                response = WebManager.ExceuteWeb( urlStr, true );
            } catch (Exception e) {
                ErrorLog.writeLog( "PresentMoneyTask doInBackground()", e );
                response = null;
            }
            return response;
        }

        @Override
        protected void onPostExecute ( String response ) {
            super.onPostExecute( response );
            ( (MainActivity) getActivity() ).DismissLoadingDialog();
            Log.w( "lxl", "" + response );
            try {
                // An empty reply shows a failure toast. Parse errors and missing fields go to the
                // error log and leave the fields unchanged.
                if (response.isEmpty()) {
                    Tools.ShowToast( getActivity(), "支付赠送失败", false, Gravity.CENTER );
                    return;
                }
                JSONObject jsonObject = new JSONObject( response );
                if (jsonObject.getInt( "ResultCode" ) != 0) {
                    Tools.ShowToast( getActivity(), jsonObject.getString( "Message" ), false, Gravity.CENTER );
                } else {
                    // Data.money goes to whichever gift view is in use, and Data.score to the
                    // points view.
                    if (islgm) {
                        tvMoneyZs.setText( jsonObject.getJSONObject( "Data" ).getString( "money" ) );
                    } else {
                        etMoneyZs.setText( jsonObject.getJSONObject( "Data" ).getString( "money" ) );
                    }
                    etJiFenZs.setText( jsonObject.getJSONObject( "Data" ).getString( "score" ) );
                }
            } catch (Exception e) {
                ErrorLog.writeLog( "LoginTask onPostExecute()", e );
            }
        }
    }

    /**
     * Loads the payment types (CWKMGet) into spPayType through PayTypeAdapter. Until this succeeds
     * the spinner has no items and submit stops with 支付方式获取失败.
     */
    class PayTypeTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute () {
            ( (MainActivity) getActivity() ).ShowLoadingDialog();
        }

        @Override
        protected String doInBackground ( Void... params ) {
            String response = "";
            try {
                String urlStr = Common.memberUrl + "/AjaxHandler.ashx?methodName=CWKMGet";
                response = WebManager.ExceuteWeb( urlStr, true );
            } catch (Exception e) {
                ErrorLog.writeLog( "LevelTask doInBackground()", e );
                response = null;
            }
            return response;
        }

        @Override
        protected void onPostExecute ( String response ) {
            super.onPostExecute( response );
            ( (MainActivity) getActivity() ).DismissLoadingDialog();
            Log.w( "lxl", "" + response );
            try {
                if (response.isEmpty()) {
                    Tools.ShowToast( getActivity(), "支付方式获取失败", false, Gravity.CENTER );
                    return;
                }
                JSONObject jsonObject = new JSONObject( response );
                if (jsonObject.getInt( "ResultCode" ) != 0) {
                    Tools.ShowToast( getActivity(), jsonObject.getString( "Message" ), false, Gravity.CENTER );
                } else {
                    Type listType = new TypeToken<List<PayType>>() {
                    }.getType();
                    // Data is a JSON array of PayType objects read by Gson with a TypeToken, so
                    // the reply's keys must match PayType fields such as UID, CWKMTypeID and
                    // CWKMName.
                    List<PayType> data = new Gson().fromJson( String.valueOf( jsonObject.getJSONArray( "Data" ) ), listType );
                    payTypeAdapter = new PayTypeAdapter( getActivity(), data );
                    spPayType.setAdapter( payTypeAdapter );
                }
            } catch (Exception e) {
                ErrorLog.writeLog( "LoginTask onPostExecute()", e );
            }
        }
    }

    /**
     * Loads level display names (GetCardLevelShowname) into spLevel; their order fixes the numbers
     * sent as level and cardLevel.
     */
    class LevelTask extends AsyncTask<Void, Void, String> {

        public LevelTask () {
            super();
        }

        @Override
        protected void onPreExecute () {
            ( (MainActivity) getActivity() ).ShowLoadingDialog();
        }

        @Override
        protected String doInBackground ( Void... params ) {
            String response = "";
            try {
                String urlStr = Common.memberUrl + "/AjaxHandler.ashx?methodName=GetCardLevelShowname";
                response = WebManager.ExceuteWeb( urlStr, true );
            } catch (Exception e) {
                ErrorLog.writeLog( "LevelTask doInBackground()", e );
                response = null;
            }
            return response;
        }

        @Override
        protected void onPostExecute ( String response ) {
            super.onPostExecute( response );
            ( (MainActivity) getActivity() ).DismissLoadingDialog();
            Log.w( "lxl", "" + response );
            try {
                if (response.isEmpty()) {
                    Tools.ShowToast( getActivity(), "卡等级获取失败", false, Gravity.CENTER );
                    return;
                }
                JSONObject jsonObject = new JSONObject( response );
                if (jsonObject.getInt( "ResultCode" ) != 0) {
                    Tools.ShowToast( getActivity(), jsonObject.getString( "Message" ), false, Gravity.CENTER );
                } else {
                    Type listType = new TypeToken<List<String>>() {
                    }.getType();
                    // Data is a plain array of strings; the same simple layout serves the closed
                    // spinner and its drop-down.
                    List<String> data = new Gson().fromJson( String.valueOf( jsonObject.getJSONArray( "Data" ) ), listType );
                    levelAdapter = new ArrayAdapter( getActivity(),
                            android.R.layout.simple_spinner_item, data );
                    levelAdapter.setDropDownViewResource( android.R.layout.simple_spinner_item );
                    spLevel.setAdapter( levelAdapter );
                }
            } catch (Exception e) {
                ErrorLog.writeLog( "LoginTask onPostExecute()", e );
            }
        }
    }
}
