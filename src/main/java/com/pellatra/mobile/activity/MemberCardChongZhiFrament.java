/*
 * Runs a member-card top-up screen. The user reads a card, enters an amount, gets a gift amount
 * and points computed by the server, and submits a recharge under a chosen pay type. A card
 * lookup, either CardListTask or a MemberCArInfoEvent, fills cardItems, and the index select picks
 * the card that every later request reads. Submitting chains IsXuNiTask, an optional
 * UnionPayManger step and UpdateMemberCard_generalTask, whose response is kept in returnObj and
 * printed as a receipt. For pay types 1007 and 1006 the payment finishes elsewhere; a BackEvent
 * with message 0 or 102 then runs NewCardRecharge_generalTask, which rereads returnObj, so
 * returnObj must be set before that event arrives.
 */
package com.pellatra.mobile.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.adapter.CardListAdapter;
import com.pellatra.mobile.adapter.PayTypeAdapter;
import com.pellatra.mobile.entities.CardItem;
import com.pellatra.mobile.entities.CreateCardEnity;
import com.pellatra.mobile.entities.PayType;
import com.pellatra.mobile.event.BackEvent;
import com.pellatra.mobile.event.MemberCArInfoEvent;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.print.PrintMethod;
import com.pellatra.mobile.signalr.SignalRCZ_Service;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.ToastUtil;
import com.pellatra.mobile.tool.Tools;
import com.pellatra.mobile.tool.WebManager;
import com.pellatra.mobile.unionpay.UnionPayInterface;
import com.pellatra.mobile.unionpay.UnionPayManger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * The fragment is its own View.OnClickListener, so every view registered in onActivityCreated is
 * handled by the one onClick switch on view id.
 */
public class MemberCardChongZhiFrament extends MyFragment implements View.OnClickListener {

    ImageView imgOptionSetting;

    //卡账户信息
    EditText etCardNo;
    EditText etPassWord;
    EditText etPassWordAgain;
    EditText etName;
    EditText etPhone;
    EditText etAddress;
    EditText etMoney;
    EditText etMoneyZs;
    /**
     * The expiry and birthday text views open date pickers when clicked and hold the formatted
     * year, month and day text.
     */
    TextView tvTimeOver;
    TextView tvBound;
    TextView tvBirthday;
    EditText etBeiZhu;
    TextView tvConnectCard;
    TextView etJiFenZs;

    //下拉框
    Spinner spKaiKa;
    /**
     * tvLevel shows the selected card's display name and is also the submit check that a card has
     * been read.
     */
    TextView tvLevel;
    Spinner spSex;
    /**
     * Filled by PayTypeTask; the PayType selected here decides the payment branch and supplies the
     * pay-type URL parameters.
     */
    Spinner spPayType;
    Spinner spCard;

    //开关
    ToggleButton togChongZhi;
    ToggleButton togJf;
    ToggleButton togTongZhi;

    //按钮
    Button btSub;
    Button btRead;

    /**
     * Holds the card spinner; it is shown only when a lookup returns a number of cards other than
     * one.
     */
    LinearLayout llCards;

    /**
     * Today's date, captured once in onActivityCreated and used as the starting date of both date
     * pickers; choosing a date does not change these fields.
     */
    int year;
    int month;
    int day;

    Calendar ca;
    TextView tv_clear;

    /**
     * Cards from the last lookup. The list is null until setData parses a response, and every task
     * that reads a card level or number indexes it with select.
     */
    List<CardItem> cardItems;
    CardListAdapter cardListAdapter;
    /**
     * Index into cardItems of the chosen card; set to 0 for a single-card result and to the
     * spinner position otherwise.
     */
    int select = 0;

    private PayTypeAdapter payTypeAdapter = null;
    /**
     * Whether recharge URLs carry the current shift number as BanciID; decided in
     * onActivityCreated from the store and group IDs.
     */
    private boolean needSendBanCi = true;
    /**
     * Pay type and amount are snapshotted when IsXuNiTask succeeds, so
     * UpdateMemberCard_generalTask branches on the submit-time values even if the spinner or the
     * amount field changes while the request runs.
     */
    private PayType pt;
    private double money;
    /**
     * Response of the first recharge call. NewCardRecharge_generalTask later reads its Data field
     * for the record UID, so this must be set before a BackEvent starts that task.
     */
    JSONObject returnObj;
    /**
     * At most one service is kept: an existing one is stopped before a new one replaces it, and
     * onDestroy stops the last one.
     */
    private SignalRCZ_Service signalRCZ_service;


    TextView tvMoneyZs;
    /**
     * Cached value of the cardset preference, reread on each read-card click; a value of 1 sends
     * an empty card number to the NFC screen instead of the server lookup.
     */
    private int cardset = 0;

    /**
     * True when gift cash is limited. The gift amount then lives in the clickable tvMoneyZs and is
     * filled only by the server; otherwise the user types it into etMoneyZs.
     */
    private boolean islgm = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent view, so the fragment framework attaches the returned view
        // itself.
        View v = inflater.inflate(R.layout.fragment_membercard_chongzhi, null);

        imgOptionSetting = (ImageView) v.findViewById(R.id.imgOptionSetting);
        etCardNo = (EditText) v.findViewById(R.id.etCardNo);
        etPassWord = (EditText) v.findViewById(R.id.etPassWord);
        etPassWordAgain = (EditText) v.findViewById(R.id.etPassWordAgain);
        etName = (EditText) v.findViewById(R.id.etName);
        etPhone = (EditText) v.findViewById(R.id.etPhone);
        etAddress = (EditText) v.findViewById(R.id.etAddress);
        etMoney = (EditText) v.findViewById(R.id.etMoney);
        etMoneyZs = (EditText) v.findViewById(R.id.etMoneyZs);

        tvTimeOver = (TextView) v.findViewById(R.id.tvTimeOver);
        tvBound = (TextView) v.findViewById(R.id.tvBound);
        tvBirthday = (TextView) v.findViewById(R.id.tvBirthday);
        etBeiZhu = (EditText) v.findViewById(R.id.etBeiZhu);
        tvConnectCard = (TextView) v.findViewById(R.id.tvConnectCard);
        etJiFenZs = (TextView) v.findViewById(R.id.etJiFenZs);
        tvBirthday = (TextView) v.findViewById(R.id.tvBirthday);

        spKaiKa = (Spinner) v.findViewById(R.id.spKaiKa);
        tvLevel = (TextView) v.findViewById(R.id.tvLevel);
        spSex = (Spinner) v.findViewById(R.id.spSex);
        spPayType = (Spinner) v.findViewById(R.id.spPayType);
        spCard = (Spinner) v.findViewById(R.id.spCard);

        togChongZhi = (ToggleButton) v.findViewById(R.id.togChongZhi);
        togJf = (ToggleButton) v.findViewById(R.id.togJf);
        togTongZhi = (ToggleButton) v.findViewById(R.id.togTongZhi);

        btSub = (Button) v.findViewById(R.id.btSub);
        btRead = (Button) v.findViewById(R.id.btRead);

        llCards = (LinearLayout) v.findViewById(R.id.llCards);

        tvMoneyZs = (TextView) v.findViewById(R.id.tvMoneyZs);
        tv_clear = (TextView) v.findViewById(R.id.tv_clear);
        // In portrait the rlayout container gets the orange color as its background; in landscape
        // the layout's own background stays.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            View layout = v.findViewById(R.id.rlayout);
            layout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.orange));
        }
        return v;
    }

    /**
     * Wires every listener, picks the gift-amount mode, starts loading pay types and sets the
     * shift rule; clicks only work after this runs, since the listeners are attached here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ca = Calendar.getInstance();
        year = ca.get(Calendar.YEAR);
        month = ca.get(Calendar.MONTH);
        day = ca.get(Calendar.DAY_OF_MONTH);

        tvTimeOver.setOnClickListener(this);
        tvBound.setOnClickListener(this);
        tvBirthday.setOnClickListener(this);
        tvConnectCard.setOnClickListener(this);
        btSub.setOnClickListener(this);
        btRead.setOnClickListener(this);
        tvMoneyZs.setOnClickListener(this);
        imgOptionSetting.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        // Exactly one of the two gift views is visible, and islgm records which one every later
        // read and write must use.
        if (Common.isLimtGiveCash()) {
            tvMoneyZs.setVisibility(View.VISIBLE);
            etMoneyZs.setVisibility(View.GONE);
            islgm = true;
        } else {
            tvMoneyZs.setVisibility(View.GONE);
            etMoneyZs.setVisibility(View.VISIBLE);
            islgm = false;
        }
        // Pay types load as soon as the view exists, because the submit path casts
        // spPayType.getSelectedItem() to PayType.
        new PayTypeTask().execute();
        cardset = Tools.getPreferencesValue("pellatra", "cardset", 0);
        // For example, group 12 with store 1200 counts as the group itself and sends no shift
        // number, while store 1201 sends the current shift's BanCiHao.
        if (Common.getStoreID() == Common.getGroupID() * 100) {//集团
            needSendBanCi = false;
        } else {//非集团
            needSendBanCi = true;
        }

        // Choosing a card in the multi-card spinner copies that card's name, phone, level and
        // number into the form.
        spCard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                select = position;
                refushView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Leaving the amount field with text in it asks the server for the gift amount and points.
        // A card must already have been read, since PresentMoneyTask reads the selected card's
        // level.
        etMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(etMoney.getText().toString())) {
                        new PresentMoneyTask().execute();
                    }
                }
            }
        });
        // Registered here and unregistered in onDestroy; both subscriber methods below receive
        // events only between those two calls.
        EventBus.getDefault().register(this);

    }

    /**
     * Handles the outcome of a payment made outside this screen. The progress dialog is dismissed
     * for every message, but only 0 and 102 go on to submit the final recharge; any other message
     * ends here.
     */
    @Subscribe
    public void onEventResult(BackEvent backEvent) {
        DismissProgressDialog();
        if (null == backEvent) {
            return;
        }
        String msg = backEvent.getMsg();
        switch (msg) {
            case "0":
                lastOverOrder();
                break;
            case "102":
                lastOverOrder();
                break;
        }
    }

    /**
     * 消息处理
     */
    @Subscribe
    public void onEventMainThread(MemberCArInfoEvent event) {
        // Only the carInfo message is handled. Its data is a JSON card list that setData parses
        // the same way as the Data array from CardListTask.
        if (null == event) {
            return;
        }
        String msg = event.getMsg();
        if (msg.equals("carInfo")) {
            String data = event.getData();
            setData(data);
        }
    }

    @Override
    public void onDestroy() {
        // Stopping the service ends any scan-payment connection this screen opened; unregistering
        // pairs with the register call in onActivityCreated.
        super.onDestroy();
        if (signalRCZ_service != null) {
            signalRCZ_service.stop();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //菜单按钮
            case R.id.imgOptionSetting:
                ((MainActivity) getActivity()).showMenu();
                break;
            //读卡
            case R.id.btRead:
                // The preference is reread on every click, so a change made elsewhere applies
                // without recreating this fragment.
                cardset = Tools.getPreferencesValue("pellatra", "cardset", 0);
                // With no card number typed and cardset 1, the read goes to
                // NfcresultChongZhiActivity; a typed number, or any other cardset value, queries
                // the server by number instead.
                if ("".equals(etCardNo.getText().toString()) && cardset == 1) {
                    Intent intent = new Intent(getActivity(), NfcresultChongZhiActivity.class);
                    startActivity(intent);
                } else {
                    new CardListTask().execute();
                }
                break;
            //提交
            case R.id.btSub:
                // Submission checks card number, card level, amount and gift amount in that order,
                // and stops at the first empty one with a toast.
                String je = etMoney.getText().toString();
                String cardNo = etCardNo.getText().toString();
                String level = tvLevel.getText().toString();
                String zengsong = "";
                if (islgm) {
                    zengsong = tvMoneyZs.getText().toString();
                } else {
                    zengsong = etMoneyZs.getText().toString();
                }

                if (cardNo.isEmpty()) {
                    ToastUtil.showShort(getContext(), "还未输入卡号哦！");
                    return;
                }
                // tvLevel is filled only by refushView, so an empty level means no card has been
                // read yet.
                if (level.isEmpty()) {
                    ToastUtil.showShort(getContext(), "还未操作读卡哦");
                    return;
                }
                if (je.isEmpty()) {
                    ToastUtil.showShort(getContext(), "还未输入金额哦！");
                    return;
                }

                // In limited mode the gift amount appears only after PresentMoneyTask answers, so
                // the user must first leave the amount field or tap the gift view.
                if (zengsong.isEmpty()) {
                    ToastUtil.showShort(getContext(), "赠送金额不可为空");
                    return;
                }
                // An amount of zero or less passes the checks above but starts nothing; only a
                // positive amount starts IsXuNiTask.
                double jes = Double.valueOf(etMoney.getText().toString());
                if (jes > 0) {
                    new IsXuNiTask().execute();
                }
                break;
            case R.id.tvBirthday:
                // monthOfYear is zero-based, so it is shifted by one, and month and day are padded
                // to two digits. For example, monthOfYear 2 and dayOfMonth 5 give the year
                // followed by 年03月05日.
                new DatePickerDialog(getActivity(), 5, new DatePickerDialog.OnDateSetListener() {
                    // 绑定监听器(How the parent is notified that the date is set.)
                    @Override
                    public void onDateSet(DatePicker view, int yearval, int monthOfYear,
                                          int dayOfMonth) {
                        String tempEvents = "";
                        int Month = monthOfYear + 1;
                        if (Month < 10) {
                            if (dayOfMonth < 10) {
                                tempEvents = new StringBuffer()
                                        .append(yearval).append("年").append("0")
                                        .append(Month).append("月").append("0")
                                        .append(dayOfMonth).append("日").toString();
                            } else {
                                tempEvents = new StringBuffer()
                                        .append(yearval).append("年").append("0")
                                        .append(Month).append("月").append(dayOfMonth)
                                        .append("日").toString();
                            }
                        } else {
                            if (dayOfMonth < 10) {
                                tempEvents = new StringBuffer()
                                        .append(yearval).append("年").append(Month)
                                        .append("月").append("0").append(dayOfMonth)
                                        .append("日").toString();
                            } else {
                                tempEvents = new StringBuffer()
                                        .append(yearval).append("年").append(Month)
                                        .append("月").append(dayOfMonth).append("日")
                                        .toString();
                            }
                        }
                        tvBirthday.setText(tempEvents);
                    }
                }, year, month, day).show();
                break;
            case R.id.tvTimeOver:
                // Same formatting as the birthday picker, written to tvTimeOver instead.
                new DatePickerDialog(getActivity(), 3, new DatePickerDialog.OnDateSetListener() {
                    // 绑定监听器(How the parent is notified that the date is set.)
                    @Override
                    public void onDateSet(DatePicker view, int yearval, int monthOfYear,
                                          int dayOfMonth) {
                        String tempEvents = "";
                        int Month = monthOfYear + 1;
                        if (Month < 10) {
                            if (dayOfMonth < 10) {
                                tempEvents = new StringBuffer()
                                        .append(yearval).append("年").append("0")
                                        .append(Month).append("月").append("0")
                                        .append(dayOfMonth).append("日").toString();
                            } else {
                                tempEvents = new StringBuffer()
                                        .append(yearval).append("年").append("0")
                                        .append(Month).append("月").append(dayOfMonth)
                                        .append("日").toString();
                            }
                        } else {
                            if (dayOfMonth < 10) {
                                tempEvents = new StringBuffer()
                                        .append(yearval).append("年").append(Month)
                                        .append("月").append("0").append(dayOfMonth)
                                        .append("日").toString();
                            } else {
                                tempEvents = new StringBuffer()
                                        .append(yearval).append("年").append(Month)
                                        .append("月").append(dayOfMonth).append("日")
                                        .toString();
                            }
                        }
                        tvTimeOver.setText(tempEvents);
                    }
                }, year, month, day).show();
                break;
            case R.id.tvMoneyZs:
                //支付赠送
                if (!TextUtils.isEmpty(etMoney.getText().toString())) {
                    new PresentMoneyTask().execute();
                }
                break;
            case R.id.tv_clear:
                clear();
                break;


        }
    }

    /**
     * Copies the selected card into the form. cardItems must be non-null and select within its
     * range, otherwise get throws.
     */
    void refushView() {
        etName.setText(cardItems.get(select).mcardmemtruename);
        etPhone.setText(cardItems.get(select).mcardphone);
        tvLevel.setText(cardItems.get(select).cardShowName);
        etCardNo.setText(cardItems.get(select).mcardno);
    }

    /**
     * Parses the card list with Gson. A single card is shown directly with the selector hidden;
     * any other size, including an empty list, shows the selector with a new adapter, and its
     * selection listener fills the form. A null parse result changes nothing.
     */
    private void setData(String data) {
        Type listType = new TypeToken<List<CardItem>>() {
        }.getType();
        Gson gson = new Gson();

        cardItems =  gson.fromJson(data, listType);
        if (cardItems != null) {
            if (cardItems.size() == 1) {
                llCards.setVisibility(View.GONE);
                select = 0;
                refushView();
            } else {
                llCards.setVisibility(View.VISIBLE);
                cardListAdapter = new CardListAdapter(getActivity(), cardItems);
                spCard.setAdapter(cardListAdapter);
            }
        }
    }


    /**
     * Second stage of the recharge, reached from onEventResult after an outside payment reports
     * message 0 or 102.
     */
    public void lastOverOrder() {
        new NewCardRecharge_generalTask().execute();

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * 支付完成后提交充值
     */
    class NewCardRecharge_generalTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            ((MainActivity) getActivity()).ShowLoadingDialog();
        }

        /**
         * Builds the final recharge request from the stored first-response UID and the current
         * form values, then posts the card details as a JSON body.
         */
        @Override
        protected String doInBackground(Void... params) {
            String data = null;
            try {
                // The first character of Data is dropped before parsing, and the rest must be a
                // JSON object holding UID; for example x{"UID":"a"} becomes {"UID":"a"}.
                String json = returnObj.getString("Data");
                String sPData = json.substring(1, json.length());
                JSONObject obj = new JSONObject(sPData);
                String zsMoney = "";
                if (islgm) {
                    zsMoney = tvMoneyZs.getText().toString();
                } else {
                    zsMoney = etMoneyZs.getText().toString();
                }
                // IsTpay=true together with CardHistoryUID ties this call to the record made by
                // UpdateMemberCard_generalTask. Form values go through encodeParam, while the
                // pay-type fields from the spinner are appended as they are. The form is read
                // again here, so it must still hold the values used for the first call.
                String url = new StringBuilder().append(Common.memberUrl).append("/AjaxHandler.ashx?methodName=NewCardRecharge&CWKMCode=").append(((PayType) spPayType.getSelectedItem()).CWKMTypeID).append("&IsTpay=true&CardHistoryUID=").append(encodeParam(obj.getString("UID"))).append("&cardNo=").append(encodeParam(etCardNo.getText().toString())).append("&currentMoney=0&password=&payMoney=").append(encodeParam(etMoney.getText().toString())).append("&payType=").append(((PayType) spPayType.getSelectedItem()).UID).append("&remark=&payTypeName=").append(((PayType) spPayType.getSelectedItem()).CWKMName).append("&zsMoney=").append(encodeParam(zsMoney)).append("&fpMoney=0&jiFen=").append(encodeParam(etJiFenZs.getText().toString())).append("&memberName=").append(encodeParam(etName.getText().toString())).append("&isAndroid=1&BanciID=").append(needSendBanCi ? QianTai.getCurrentBanCi().BanCiHao : "").toString();

                Log.w("lxl2", url);
                List<Pair<String, String>> postDatas = new ArrayList<Pair<String, String>>();

                // The body repeats the card number, the selected card's level, the name and the
                // phone, with fixed defaults for every other member field, including true for the
                // points, recharge and message flags.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("cardNo", etCardNo.getText().toString());
                jsonObject.put("cardLevel", cardItems.get(select).mcardlevel);
                jsonObject.put("trueName", etName.getText().toString());
                jsonObject.put("mobilePhone", etPhone.getText().toString());
                jsonObject.put("anotherJifenCardNo", "");
                jsonObject.put("memuid", "");
                jsonObject.put("password", "");
                jsonObject.put("memo", "");
                jsonObject.put("birthday", "");
                jsonObject.put("sex", 2);
                jsonObject.put("idcardnumber", "");
                jsonObject.put("address", "");
                jsonObject.put("bmpbuffer", "");
                jsonObject.put("OpenCardPeople", "");
                jsonObject.put("isJifen", true);
                jsonObject.put("isChongzhi", true);
                jsonObject.put("isSendMsg", true);
                jsonObject.put("ValidityDate", "2199-12-31");
                // Any exception while building or sending leaves data null, which onPostExecute
                // reports as a failed recharge.
                data = WebManager.SubmitPost(url, jsonObject.toString());

            } catch (Exception e) {
                ErrorLog.writeLog("PresentMoneyTask doInBackground()", e);
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ((MainActivity) getActivity()).DismissLoadingDialog();
            Log.w("lxl2", "原始>>" + result);
            try {
                if (null == result || result.isEmpty()) {
                    Tools.ShowToast(getActivity(), "充值失败", false, Gravity.CENTER);
                } else {
                    // Normalizes the reply before parsing: a leading 1{ or l{ becomes {,
                    // backslashes are removed, quoted embedded objects are unquoted and :null
                    // becomes an empty string. For example {"Data":"{\"a\":null}"} becomes
                    // {"Data":{"a":""}}.
                    String sucess = result.replace("1{", "{").replace("l{", "{").replace("\\", "").replace("\"{", "{").replace("}\"", "}").replace(":null", ":\"\"").replace("\\", "");
                    Log.w("lxl2", "处理后的>>>" + sucess);
                    JSONObject resultJsonObject = new JSONObject(sucess);
                    // Only ResultCode 0 counts as success. On success the same fields as clear()
                    // are emptied, leaving the level and the card list in place.
                    if (resultJsonObject.getInt("ResultCode") != 0) {
                        Tools.ShowToast(getActivity(), resultJsonObject.getString("Message"), false, Gravity.CENTER);
                    } else {
                        Tools.ShowToast(getActivity(), "充值成功", false, Gravity.CENTER);
                        etCardNo.setText("");
                        etPassWord.setText("");
                        etName.setText("");
                        etPhone.setText("");
                        etMoney.setText("");
                        etMoneyZs.setText("");
                        tvMoneyZs.setText("");
                        etJiFenZs.setText("");
                    }

                }
            } catch (Exception e) {
                ErrorLog.writeLog("LoginTask onPostExecute()", e);
            }
        }

    }

    /**
     * 获取会员卡信息
     */
    class CardListTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            ((MainActivity) getActivity()).ShowLoadingDialog();
        }

        @Override
        protected String doInBackground(Void... params) {
            String data = null;
            try {

                // The number typed in etCardNo is the only lookup key; an empty field sends an
                // empty cardNo.
                String url = Common.memberUrl + "/AjaxHandler.ashx?methodName=CardInfoGet&cardNo=" + encodeParam(etCardNo.getText().toString());
                data = WebManager.ExceuteWeb(url, true);

            } catch (Exception e) {
                ErrorLog.writeLog("LevelTask doInBackground()", e);
            }
            return data;
        }

        /**
         * A non-zero ResultCode shows the server's Message; zero hands the Data array to setData.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ((MainActivity) getActivity()).DismissLoadingDialog();
            Log.w("lxl", "" + result);
            try {
                if (null == result || result.isEmpty()) {
                    Tools.ShowToast(getActivity(), "卡信息获取失败", false, Gravity.CENTER);
                } else {
                    JSONObject resultJsonObject = new JSONObject(result);
                    if (resultJsonObject.getInt("ResultCode") != 0) {
                        Tools.ShowToast(getActivity(), resultJsonObject.getString("Message"), false, Gravity.CENTER);
                    } else {
                        // The Data array is turned back into a string so setData can parse it with
                        // the same code used for MemberCArInfoEvent.
                        String sData = String.valueOf(resultJsonObject.getJSONArray("Data"));
                        setData(sData);
                    }

                }
            } catch (Exception e) {
                ErrorLog.writeLog("LoginTask onPostExecute()", e);
                Log.w("lxl", e.toString());
            }
        }

    }

    /**
     * First recharge call. It runs after the card passes IsXuNiTask and, for type 1018, after
     * UnionPayManger calls back its result.
     */
    class UpdateMemberCard_generalTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            ((MainActivity) getActivity()).ShowLoadingDialog();
        }

        @Override
        protected String doInBackground(Void... params) {
            String data = null;
            try {
                String zsMoney = "";
                if (islgm) {
                    zsMoney = tvMoneyZs.getText().toString();
                } else {
                    zsMoney = etMoneyZs.getText().toString();
                }
                // Same parameters as the final recharge, but with IsTpay=false, an empty
                // CardHistoryUID and an empty SaleUser, sent through ExceuteWeb.
                String url = new StringBuilder().append(Common.memberUrl).append("/AjaxHandler.ashx?methodName=NewCardRecharge&CWKMCode=").append(((PayType) spPayType.getSelectedItem()).CWKMTypeID).append("&IsTpay=false&CardHistoryUID=").append("&cardNo=").append(encodeParam(etCardNo.getText().toString())).append("&currentMoney=0&password=&payMoney=").append(encodeParam(etMoney.getText().toString())).append("&payType=").append(((PayType) spPayType.getSelectedItem()).UID).append("&remark=&payTypeName=").append(((PayType) spPayType.getSelectedItem()).CWKMName).append("&zsMoney=").append(encodeParam(zsMoney)).append("&fpMoney=0&jiFen=").append(encodeParam(etJiFenZs.getText().toString())).append("&memberName=").append(encodeParam(etName.getText().toString())).append("&BanciID=").append(needSendBanCi ? QianTai.getCurrentBanCi().BanCiHao : "").append("&SaleUser=").toString();

                Log.w("lxl", url);
                List<Pair<String, String>> postDatas = new ArrayList<Pair<String, String>>();
                CreateCardEnity entity = new CreateCardEnity();
                entity.cardNo = etCardNo.getText().toString();
                entity.cardLevel = cardItems.get(select).mcardlevel;
                entity.trueName = etName.getText().toString();
                entity.mobilePhone = etPhone.getText().toString();
                entity.anotherJifenCardNo = "";
                entity.memuid = "";
                entity.password = "";
                entity.memo = "";
                entity.birthday = "";
                entity.sex = 2;
                entity.idcardnumber = "";
                entity.address = "";
                entity.bmpbuffer = "";
                entity.OpenCardPeople = "";
                entity.isJifen = true;
                entity.isChongzhi = true;
                entity.isSendMsg = true;
                entity.ValidityDate = "2199-12-31";
                Gson g = new Gson();
                g.toJson(entity);
                data = WebManager.ExceuteWeb(url, true);

            } catch (Exception e) {
                ErrorLog.writeLog("PresentMoneyTask doInBackground()", e);
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ((MainActivity) getActivity()).DismissLoadingDialog();
            Log.w("lxl", "会员卡充值返回：" + result);
            try {
                if (null == result || result.isEmpty()) {
                    Tools.ShowToast(getActivity(), "充值失败", false, Gravity.CENTER);
                } else {
                    // Kept in returnObj because NewCardRecharge_generalTask later reads the same
                    // Data for its CardHistoryUID.
                    returnObj = new JSONObject(result);
                    if (returnObj.getInt("ResultCode") != 0) {
                        Tools.ShowToast(getActivity(), returnObj.getString("Message"), false, Gravity.CENTER);
                    } else {
                        String sData = String.valueOf(returnObj.getString("Data"));
                        // Drops the first character of Data the same way the final stage does; the
                        // parsed object feeds the receipt, the UID, money and score.
                        String sPData = sData.substring(1, sData.length());
                        JSONObject obj = new JSONObject(sPData);
                        // A printing failure is caught here, so a printer error does not stop the
                        // payment branch below.
                        try {
                            PrintMethod printMethod = new PrintMethod();
                            printMethod.generateCardChongZhiDanJu(obj);
                            printMethod.printIt();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Raises amounts under one cent to 0.01 before they reach a payment
                        // screen; for example 0.004 becomes 0.01. The submit check already
                        // requires a positive amount.
                        money = money < 0.01 ? 0.01 : money;
                        // Branches on pay type. The named cash type, type 1018 and any unmatched
                        // type finish at once and clear the form, while types 1007 and 1006 start
                        // an outside payment. Each test is ID-or-name, and the name matches only
                        // when the ID is empty, since && binds tighter than ||.
                        if ("现金".equals(pt.CWKMName)) {
                            Tools.ShowToast(getActivity(), "充值成功", false, Gravity.CENTER);
                            etCardNo.setText("");
                            etPassWord.setText("");
                            etName.setText("");
                            etPhone.setText("");
                            etMoney.setText("");
                            etMoneyZs.setText("");
                            tvMoneyZs.setText("");
                            etJiFenZs.setText("");
                        } else if ("1018".equals(pt.CWKMTypeID) || "银联商务".equals(pt.CWKMName) && TextUtils.isEmpty(pt.CWKMTypeID)) {//银联商务
                            Tools.ShowToast(getActivity(), "充值成功", false, Gravity.CENTER);
                            etCardNo.setText("");
                            etPassWord.setText("");
                            etName.setText("");
                            etPhone.setText("");
                            etMoney.setText("");
                            etMoneyZs.setText("");
                            tvMoneyZs.setText("");
                            etJiFenZs.setText("");
                        } else if ("1007".equals(pt.CWKMTypeID) || "微支付".equals(pt.CWKMName) && TextUtils.isEmpty(pt.CWKMTypeID)) {//微支付
                            String payType = pt.CWKMTypeID;
                            // The openzfb preference chooses between opening ScanResultActivity
                            // with the amount and pay type, and creating a SignalRCZ_Service that
                            // is given this fragment, the record UID and the amount.
                            boolean open = Tools.getPreferencesValue("pellatra", "openzfb", false);
                            if (open) {
                                Intent intent = new Intent(mContext, ScanResultActivity.class);
                                Bundle extras = new Bundle();
                                extras.putDouble("remainPay", money);
                                extras.putString("payManner", "微支付");
                                extras.putString("payType", payType);
                                extras.putInt("paySource", 1);
                                intent.putExtras(extras);
                                startActivity(intent);
                            } else {
                                // Any earlier service is stopped before the new one is created, so
                                // only one stays connected.
                                if (signalRCZ_service != null) {
                                    signalRCZ_service.stop();
                                }
                                signalRCZ_service = new SignalRCZ_Service();
                                signalRCZ_service.reconnect();
                                signalRCZ_service.initParam(MemberCardChongZhiFrament.this, "微支付", (obj.getString("UID")), "", money, "", payType);
                            }
                        } else if ("1006".equals(pt.CWKMTypeID) || "支付宝".equals(pt.CWKMName) && TextUtils.isEmpty(pt.CWKMTypeID)) {//支付宝


                            // Same two routes as the branch above, with the pay-manner label
                            // changed.
                            String payType = pt.CWKMTypeID;
                            boolean open = Tools.getPreferencesValue("pellatra", "openzfb", false);
                            if (open) {
                                Intent intent = new Intent(mContext, ScanResultActivity.class);
                                Bundle extras = new Bundle();
                                extras.putDouble("remainPay", money);
                                extras.putString("payManner", "支付宝");
                                extras.putString("payType", payType);
                                extras.putInt("paySource", 1);

                                intent.putExtras(extras);
                                startActivity(intent);
                            } else {
                                if (signalRCZ_service != null) {
                                    signalRCZ_service.stop();
                                }
                                signalRCZ_service = new SignalRCZ_Service();
                                signalRCZ_service.reconnect();
                                signalRCZ_service.initParam(MemberCardChongZhiFrament.this, "支付宝", (obj.getString("UID")), "", money, "", payType);
                            }
                        } else {
                            Tools.ShowToast(getActivity(), "充值成功", false, Gravity.CENTER);
                            etCardNo.setText("");
                            etPassWord.setText("");
                            etName.setText("");
                            etPhone.setText("");
                            etMoney.setText("");
                            etMoneyZs.setText("");
                            tvMoneyZs.setText("");
                            etJiFenZs.setText("");
                        }


                        // Runs after every branch, so even when the form was just cleared, the
                        // gift view and the points field show the money and score from the
                        // response.
                        if (islgm) {
                            tvMoneyZs.setText(obj.getString("money"));
                        } else {
                            etMoneyZs.setText(obj.getString("money"));
                        }
                        etJiFenZs.setText(obj.getString("score"));
                    }
                }
            } catch (Exception e) {
                ErrorLog.writeLog("LoginTask onPostExecute()", e);
            }
        }

    }

    /**
     * 赠送金额计算
     */
    class PresentMoneyTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            ((MainActivity) getActivity()).ShowLoadingDialog();
        }

        @Override
        protected String doInBackground(Void... params) {
            String data = null;
            try {
                // The price and the selected card's level decide the gift. The level comes from
                // cardItems, so a card must have been read first.
                String str = Common.memberUrl + "/AjaxHandler.ashx?methodName=GetPresentMoney&price=" + encodeParam(etMoney.getText().toString()) + "&level=" + cardItems.get(select).mcardlevel;
                Log.w("lxl", str);
                data = WebManager.ExceuteWeb(str, true);

            } catch (Exception e) {
                ErrorLog.writeLog("PresentMoneyTask doInBackground()", e);
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ((MainActivity) getActivity()).DismissLoadingDialog();
            Log.w("lxl", result + "");
            try {
                if (result.isEmpty()) {
                    Tools.ShowToast(getActivity(), "支付赠送失败", false, Gravity.CENTER);
                } else {
                    JSONObject resultJsonObject = new JSONObject(result);
                    if (resultJsonObject.getInt("ResultCode") != 0) {
                        Tools.ShowToast(getActivity(), resultJsonObject.getString("Message"), false, Gravity.CENTER);
                    } else {
                        // The server's money goes into whichever gift view islgm selects, and its
                        // score goes into the points field.
                        if (islgm) {
                            tvMoneyZs.setText(resultJsonObject.getJSONObject("Data").getString("money"));
                        } else {
                            etMoneyZs.setText(resultJsonObject.getJSONObject("Data").getString("money"));

                        }
                        etJiFenZs.setText(resultJsonObject.getJSONObject("Data").getString("score"));
                    }
                }
            } catch (Exception e) {
                ErrorLog.writeLog("LoginTask onPostExecute()", e);
            }
        }

    }

    /**
     * 判断是否为虚拟卡
     */
    class IsXuNiTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            ((MainActivity) getActivity()).ShowLoadingDialog();
        }

        @Override
        protected String doInBackground(Void... params) {
            String data = null;
            try {

                // Checks the card number stored in cardItems, not the edited text, so the card
                // checked is the one last read.
                String url = Common.memberUrl + "/AjaxHandler.ashx?methodName=CheckIsWXCardWxPay&cardno=" + encodeParam(cardItems.get(select).mcardno);
                data = WebManager.ExceuteWeb(url, true);

            } catch (Exception e) {
                ErrorLog.writeLog("LevelTask doInBackground()", e);
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ((MainActivity) getActivity()).DismissLoadingDialog();
            try {
                if (null == result || result.isEmpty()) {
                    Tools.ShowToast(getActivity(), "无法判断是否可充值,是否已读卡？", false, Gravity.CENTER);
                } else {
                    Log.w("lxl", result);
                    JSONObject resultJsonObject = new JSONObject(result);
                    if (resultJsonObject.getInt("ResultCode") != 0) {
                        Tools.ShowToast(getActivity(), resultJsonObject.getString("Message"), false, Gravity.CENTER);
                    } else {
                        // A Data value of 0 blocks the recharge with a toast; any other value
                        // continues.
                        if ("0".equals(resultJsonObject.getString("Data"))) {
                            Tools.ShowToast(getActivity(), "本店设置微信虚拟卡只允许微信充值,此卡为虚拟卡不允许在此充值", false, Gravity.CENTER);

                        } else {
                            // Pay type and amount are fixed here into pt and money for the rest of
                            // the chain.
                            pt = (PayType) spPayType.getSelectedItem();
                            money = Double.parseDouble(etMoney.getText().toString());
                            // For type 1018, or that named type when the ID is empty,
                            // UnionPayManger runs first and its result callback starts the
                            // recharge; every other type starts the recharge directly.
                            if ("1018".equals(pt.CWKMTypeID) || "银联商务".equals(pt.CWKMName) && TextUtils.isEmpty(pt.CWKMTypeID)) {//银联商务
                                UnionPayManger unionPayManger = new UnionPayManger(MemberCardChongZhiFrament.this, "银联商务", money, new UnionPayInterface() {
                                    @Override
                                    public void result() {
                                        new UpdateMemberCard_generalTask().execute();
                                    }
                                });
                                unionPayManger.init();
                            } else {
                                new UpdateMemberCard_generalTask().execute();
                            }

                        }

                    }
                }
            } catch (Exception e) {
                ErrorLog.writeLog("LoginTask onPostExecute()", e);
            }
        }

    }

    /**
     * 获取支付方式
     */
    class PayTypeTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            ((MainActivity) getActivity()).ShowLoadingDialog();
        }

        @Override
        protected String doInBackground(Void... params) {
            String data = null;
            try {

                // Requests the pay-type list with no parameters.
                String url = Common.memberUrl + "/AjaxHandler.ashx?methodName=CWKMGet";
                data = WebManager.ExceuteWeb(url, true);

            } catch (Exception e) {
                ErrorLog.writeLog("LevelTask doInBackground()", e);
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ((MainActivity) getActivity()).DismissLoadingDialog();
            Log.w("lxl", "" + result);
            try {
                if (null == result || result.isEmpty()) {
                    Tools.ShowToast(getActivity(), "支付方式获取失败", false, Gravity.CENTER);
                } else {
                    JSONObject resultJsonObject = new JSONObject(result);
                    if (resultJsonObject.getInt("ResultCode") != 0) {
                        Tools.ShowToast(getActivity(), resultJsonObject.getString("Message"), false, Gravity.CENTER);
                    } else {
                        Type listType = new TypeToken<List<PayType>>() {
                        }.getType();
                        Gson gson = new Gson();

                        String sData = String.valueOf(resultJsonObject.getJSONArray("Data"));
                        // Each PayType supplies the UID, CWKMTypeID and CWKMName that the recharge
                        // URLs and the pay-type branches read.
                        List<PayType> items = gson.fromJson(sData, listType);
                        payTypeAdapter = new PayTypeAdapter(getActivity(), items);
                        spPayType.setAdapter(payTypeAdapter);

                    }

                }
            } catch (Exception e) {
                ErrorLog.writeLog("LoginTask onPostExecute()", e);
            }
        }

    }

    /**
     * Null becomes an empty string; other text is form-encoded as UTF-8, so a space becomes + and
     * a non-ASCII character becomes percent-escaped UTF-8 bytes.
     */
    private static String encodeParam(String value) throws UnsupportedEncodingException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }

    /**
     * Empties the card number, password, name, phone, amount, both gift views and points; the
     * level, address, remark and card list stay as they are.
     */
    private void clear() {
        etCardNo.setText("");
        etPassWord.setText("");
        etName.setText("");
        etPhone.setText("");
        etMoney.setText("");
        etMoneyZs.setText("");
        tvMoneyZs.setText("");
        etJiFenZs.setText("");
    }
}
