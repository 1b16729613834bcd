/*
 * Sells one bound consumption item. The cashier enters a quantity on an on-screen number pad and
 * picks the 会员卡, 微支付 or 支付宝 button, and the fragment builds a one-dish order and passes it to a
 * payment path. Each tap passes a double-click guard in onClick. isJiesuan then checks the shift,
 * the entered count and the bound item ID held in preferences, and loads the item's row into
 * dishList. jiesuan reads dishList and edtNum, so it must only run after isJiesuan returns true.
 * The order lives in the shared OrderRound singleton and Common.yiDianDishList, which jiesuan
 * resets on every settlement.
 */
package com.pellatra.mobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.R;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.dialog.SearchCardDialog;
import com.pellatra.mobile.entities.OrderBanCi;
import com.pellatra.mobile.entities.OrderInfo;
import com.pellatra.mobile.entities.YiDianDish;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.signalr.SignalR_Service;
import com.pellatra.mobile.task.CreatePayTask;
import com.pellatra.mobile.tool.BitmapCache;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.SignalRPay;
import com.pellatra.mobile.tool.SignalRPayForSdk;
import com.pellatra.mobile.tool.Tools;
import com.pellatra.reservelibrary.util.CmmTool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BindYingYeFragment extends MyFragment implements View.OnClickListener {
    private Activity mContext;

    private EditText edtNum;
    /**
     * Twelve keys that the grid shows as cells; the empty string at index 9 is a blank cell the
     * click handler ignores, and "删" at index 11 removes the last character.
     */
    private String[] buttonNames = {"1", "2", "3",
            "4", "5", "6",
            "7", "8", "9",
            "", "0", "删"};
    private Button btnShuaKa,btnWzf,btnZfb;
    private ImageView imgOption;
    private AlertDialog alertDlg;
    private TextView txtSttingTitle;
    /**
     * Filled by isJiesuan with the bound item's row and null until the first successful check;
     * jiesuan reads only its first element.
     */
    private JSONArray dishList=null;
    /**
     * Request code for the scan activities; the 支付宝/微支付 scan is started through the host activity,
     * so that result reaches the activity, while the card scan is started from this fragment.
     */
    private int PAYRESULT = 10000;
    /**
     * Kept so that a payment already running on the SignalR_Service path can be stopped before a
     * new service is created.
     */
    private SignalR_Service signalR_service;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_binding_yingye, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext=getActivity();
        imgOption=(ImageView)getView().findViewById(R.id.imgOption);
        imgOption.setOnClickListener(this);
        edtNum=(EditText)getView().findViewById(R.id.edtNum);
        // The quantity starts at one, so a single item can be settled without typing.
        edtNum.setText("1");
        txtSttingTitle=(TextView)getView().findViewById(R.id.txtSttingTitle);
        // Shows the bound item's name from preferences, or empty text when nothing is bound.
        txtSttingTitle.setText(Tools.getPreferencesValue("pellatra","bindingItemName",""));

        GridView gridView=(GridView)getView().findViewById(R.id.gvKyeBoard);

        btnShuaKa=(Button)getView().findViewById(R.id.btnShuaKa);
        btnShuaKa.setOnClickListener(this);

        btnWzf=(Button)getView().findViewById(R.id.btn_wzf);
        btnWzf.setOnClickListener(this);
        btnZfb=(Button)getView().findViewById(R.id.btn_zfb);
        btnZfb.setOnClickListener(this);
        KeyboardAdapter kbAdapter=new KeyboardAdapter(getActivity(),buttonNames,null);
        gridView.setAdapter(kbAdapter);
        gridView.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (buttonNames[position])
                {
                    case "删":
                        // Removes one trailing character and does nothing on empty text, e.g. "12"
                        // becomes "1", then "", then stays "".
                        if(edtNum.getText().toString().length()>0)
                            edtNum.setText(edtNum.getText().toString().substring(0,edtNum.getText().toString().length()-1));
                        break;
                    default:
                        if (!buttonNames[position].isEmpty()) {
                            try {
                                // When the whole text is selected, the key replaces it: with "1"
                                // fully selected, tapping 5 gives "5", not "15". Empty text also
                                // takes this branch, because start, end and length are all 0.
                                if (edtNum.getSelectionStart() == 0 && edtNum.getSelectionEnd() == edtNum.getText().toString().length()) {
                                    edtNum.setText(buttonNames[position]);
                                } else {
                                    // A leading dot is padded to "0." before the digit is added,
                                    // so ".5" followed by 2 becomes "0.52".
                                    if (edtNum.getText().toString().startsWith(".")) {
                                        edtNum.setText("0" + edtNum.getText().toString());
                                    }
                                    edtNum.setText(edtNum.getText().toString() + buttonNames[position]);
                                }
                            } catch (Exception ex) {
                                // On an exception the key press is only logged and the text stays
                                // as it was.
                                ErrorLog.writeLog("InputNumDialog onItemClick()", ex);
                            }
                        }
                    break;
                }
            }
        });
        // 延时隐藏软键盘
        syncHandler.sendEmptyMessageDelayed(0,500);
        // In portrait the title bar is recoloured orange; landscape keeps the colour set in the
        // layout.
        if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
        {
            getView().findViewById(R.id.linDianCaiTitle).setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.orange));
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores a tap that follows the previous one too quickly, so one press cannot start two
        // orders.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.imgOption:
                ((MainActivity)getActivity()).showMenu();
                break;
            case R.id.btnShuaKa:
                String cwkmCode = "会员卡";
                // The 会员卡 settlement method must be set up before any order is built; jiesuan
                // checks it again before reading a card.
                JSONObject objCwkm = QianTai.getCaiWuKeMuBaseName(cwkmCode, false);
                if (objCwkm == null) {
                    Tools.ShowToast(getActivity(), "尚未维护结算方式【" + cwkmCode + "】", false);
                    return;
                }
                if(isJiesuan(btnShuaKa)){
                    // Model and paytype "1009" both route jiesuan into its card branch.
                    jiesuan("会员卡", "1009");

                }
                break;

            case R.id.btn_wzf:
                if(isJiesuan(btnWzf)) {
                    // An empty paytype leaves jiesuan to choose the branch by the model name
                    // alone.
                    jiesuan("微支付", "");
                }
                break;
            case R.id.btn_zfb:
                if(isJiesuan(btnZfb)) {
                    jiesuan("支付宝", "");
                }
                break;
        }
    }

    private void jiesuan(String model, String paytype) {
        // 开桌开单
        OrderRound.instance().begin();
        Common.yiDianDishList.clear();
        YiDianDish yiDianDish = new YiDianDish();
        // Builds the dish from the first row that isJiesuan loaded; if the conversion throws, the
        // blank YiDianDish created above is used and the error is only printed.
        try {
            yiDianDish = Common.generateYiDianDish(dishList.getJSONObject(0));
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        Log.w("BindYingYeFragment:","edtNum:"+ edtNum.getText().toString());
        // The entered digits become the quantity, e.g. "12" gives 12.0; isJiesuan has already
        // refused blank text.
        yiDianDish.DishNum=Double.parseDouble(edtNum.getText().toString());
        Common.setYiDianDish(yiDianDish);
        // The order is flushed after the dish is set and before the remaining amount is read;
        // every payment path below charges that amount.
        OrderRound.instance().flushOrder();

        double remainpay = OrderRound.instance().getRemainPayMoney();
        // Also taken with any model when paytype is 1007 or 1006; the buttons here pass an empty
        // paytype for 支付宝 and 微支付.
        if (model.equals("支付宝") || model.equals("微支付") || "1007".equals(paytype) || "1006".equals(paytype))
        {
             // The create-pay command is built for every payment in this branch, but only the
             // SignalR_Service path passes it on.
             String KouBeiCmdCreatePay = Common.getKouBeiSendDish(mContext, model);
            // With the openzfb preference on, the payment goes to ScanResultActivity with the
            // remaining amount, the pay manner and the pay type.
            if (Tools.getPreferencesValue("pellatra","openzfb",false)) {
                Intent intent = new Intent();
                intent.setClass(mContext, ScanResultActivity.class);
                intent.putExtra("remainPay", remainpay);
                Bundle b = new Bundle();
                b.putString("payManner", model);
                b.putString("payType", paytype);

                intent.putExtras(b);
                getActivity().startActivityForResult(intent, PAYRESULT);
            } else {

                // Otherwise the payment is created remotely: V2 picks one of three channels by
                // Common.SIGNALA_SIGNALR (0, 1, or any other value), and non-V2 runs
                // CreatePayTask.
                if (Common.isV2()) {
                    OrderInfo orderInfo = OrderRound.instance().getCurrentOrder();
                    if (Common.SIGNALA_SIGNALR == 0) {
                        SignalRPay.getInstance().setFragment(this);
                        // The order code fills two argument slots, the one before the amount and
                        // the one after it.
                        SignalRPay.getInstance().initParam(model, orderInfo.UID, orderInfo.OrderCode, remainpay,
                                orderInfo.OrderCode, paytype);
                        SignalRPay.getInstance().pay();
                    } else if (Common.SIGNALA_SIGNALR == 1) {
                        // The loading dialog shows while the new service connects, and any earlier
                        // service is stopped first so that only one is active.
                        ShowLoadingDialog();
                        if (signalR_service != null) {
                            signalR_service.stop();
                        }
                        signalR_service = new SignalR_Service();
                        signalR_service.reconnect();
                        signalR_service.initParam(this, model, orderInfo.UID, orderInfo.OrderCode, remainpay,
                                orderInfo.OrderCode, KouBeiCmdCreatePay, paytype);
                    } else {
                        SignalRPayForSdk.getInstance().setFragment(this);
                        SignalRPayForSdk.getInstance().initParam(model, orderInfo.UID, orderInfo.OrderCode, remainpay,
                                orderInfo.OrderCode, "YOUR_FACTORY_CODE");
                        SignalRPayForSdk.getInstance().pay();
                    }
                } else {
                    CreatePayTask task = new CreatePayTask(this, model,
                            remainpay, new CallBack());
                    task.execute();
                }
            }
        } else if (model.equals("会员卡") || "1009".equals(paytype)) {
            try {
                String cwkmCode = "会员卡";
                JSONObject objCwkm = QianTai.getCaiWuKeMuBaseName(cwkmCode, false);
                // A card payment needs a positive remaining amount; zero or a negative amount
                // stops here with a toast.
                if (remainpay <= 0) {
                    CmmTool.ShowToast(mContext, "订单总金额应大于0");
                    return;
                }

                if (objCwkm == null) {
                    Tools.ShowAlertInfo(mContext, "提示", "尚未维护结算方式【" + cwkmCode + "】", null);
                    return;
                }

                // 一体机设备使用读卡对话框
                if("alps".equals(MyApplication.getPhoneBrand()) || "mt6582".equals(MyApplication.getPhoneBrand())
                        || "pangu".equals(MyApplication.getPhoneModel())
                        || "PAR6".equals(MyApplication.getPhoneModel())){
                    // On the listed brands and models the card is read through SearchCardDialog,
                    // whose callback does nothing.
                    new SearchCardDialog(this, new CallBack() {
                        @Override
                        public void invoke() {
                        }
                    }).show();
                }else{
                    // On other devices the cardset preference decides: 2 opens the card scan and
                    // waits for its result on this fragment, and any other value (default 0) opens
                    // the NFC activity without waiting for a result.
                    int cardset = Tools.getPreferencesValue("pellatra","cardset", 0);
                    if(cardset == 2){
                        Log.w("lxl", "scan");
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), ScanCardResultActivity.class);
                        startActivityForResult(intent, PAYRESULT);
                    }else{
                        Log.w("lxl","nfc");
                        startActivity(new Intent(getActivity(), NfcresultDialogActivity.class));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when every check passes. Each failing check shows a message, sets the
     * given button enabled and returns false. On success dishList holds the bound item's row.
     */
    private boolean isJiesuan(Button btn) {

        // The shift check runs only when orders are not sent to the front desk; a JSONException
        // from it is logged and shown in an alert.
        if (!Common.needSendToQianTai()) {
            OrderBanCi banCi = QianTai.getCurrentBanCi();
            try {
                if (!QianTai.checkBanCi(getActivity(), banCi)) {
                    btn.setEnabled(true);
                    return false;
                }
            } catch (JSONException ex) {
                ErrorLog.writeLog("JieSuanOptionDlgForCmm init()", ex);
                Tools.ShowAlertInfo(getActivity(), "提示", "校验班次错误，错误信息：" + ex.getMessage(), null);
                btn.setEnabled(true);
                return false;
            }
        }
        // Blank or whitespace-only text is refused; the content is not otherwise validated here.
        if (edtNum.getText().toString().trim().isEmpty()) {
            Tools.ShowToast(getActivity(), "您先输入消费人数", false);
            btn.setEnabled(true);
            return false;
        }
        String bindingitemid=Tools.getPreferencesValue("pellatra","bindingItemID","");
        if(bindingitemid.isEmpty())
        {
            Tools.ShowToast(getActivity(), "您未绑定消费项目", false);
            btn.setEnabled(true);
            return false;
        }
        // Matches the bound ID only when the item and its type are both enabled, neither has
        // IsSelfHelp set, and SpecsDishUID is null or empty; a disabled or removed item gives an
        // empty array.
        dishList = DataManager.executeQueryReturnJSONArray("SELECT BaseDish.*,BaseDishType.TypeName FROM BaseDish INNER JOIN BaseDishType ON BaseDish.TypeID = BaseDishType.UID WHERE BaseDish.IsEnable = 1 AND IFNULL(BaseDish.IsSelfHelp,0) = 0 AND IFNULL(BaseDishType.IsSelfHelp,0) = 0  AND  IFNULL(BaseDish.SpecsDishUID,'') = '' AND BaseDishType.IsEnable = 1  AND BaseDish.UID = '" + bindingitemid + "'");
        if(dishList.length()<=0)
        {
            Tools.ShowToast(getActivity(), "您绑定的消费项目无效", false);
            btn.setEnabled(true);
            return false;
        }
        return true;
    }

    /**
     * Puts the quantity back to one, the same start value set when the view is created.
     */
    public void flushInterface() {
        edtNum.setText("1");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Rereads the bound item's name each time the fragment is shown again, so a binding
        // changed while it was hidden appears on screen.
        if (!hidden)
        {
            txtSttingTitle.setText(Tools.getPreferencesValue("pellatra","bindingItemName",""));
        }
    }
    /**
     * Handles messages posted to syncHandler. What 0 is sent 500 ms after the view is set up and
     * hides the soft keyboard so the on-screen pad is used. Null and other codes are ignored.
     */
    @Override
    public void dealMessage(Message myMessage) {
        if (myMessage == null) {
            return;
        }
        switch (myMessage.what) {
            case 0:
                Tools.HideKeyboard(edtNum);
                break;
        }
    }

    /**
     * 数字键盘的Adapter
     */
    class KeyboardAdapter extends BaseAdapter {

        private Context context;
        public String[] buttonNames;
        public CallBack callback;

        protected LayoutInflater mLayoutInflater;

        public KeyboardAdapter(Context context, String[] names,
                               CallBack callback) {
            this.context = context;
            this.buttonNames = names;
            this.callback = callback;
            mLayoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // One cell per label, so the grid shows all twelve keys, including the blank one.
            return buttonNames.length;
        }

        @Override
        public Object getItem(int position) {
            return buttonNames[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A cell is inflated only when the grid has none to reuse; a reused cell gets its
            // ViewHolder back from its tag instead of calling findViewById again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.cash_grid_item, null);
                holder.imgGrid = (ImageView) convertView
                        .findViewById(R.id.imgGridCash);
                holder.txtGrid = (TextView) convertView
                        .findViewById(R.id.txtGridCash);

                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: each cell fills its column's width
                // and is only as tall as its content.
                convertView.setLayoutParams(new AbsListView.LayoutParams(
                        -1, -2));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String number = getItem(position).toString();
            // Digit and blank cells hide the image and show their label as text; the 删 cell hides
            // the text and shows the del bitmap taken from BitmapCache.
            if (!number.equals("删")) {
                holder.imgGrid.setVisibility(View.GONE);
                holder.txtGrid.setText(number);
            } else {
                holder.txtGrid.setVisibility(View.GONE);
                holder.imgGrid.setImageBitmap(BitmapCache.getInstance()
                        .getRawBitmap(R.drawable.del));
            }
            return convertView;
        }

    }

    /**
     * Holds the two views of one keypad cell and is stored in that cell's tag.
     */
    class ViewHolder {
        public ImageView imgGrid;
        public TextView txtGrid;
    }
}
