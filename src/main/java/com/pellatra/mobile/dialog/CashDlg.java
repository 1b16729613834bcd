/*
 * Builds and at once shows a cash-settlement dialog with an on-screen keypad for entering the
 * amount tendered. The amount field starts as the order's outstanding amount, fully selected, and
 * each keypad press edits that text according to its label. On confirm the text is parsed. An
 * amount above what is due opens ZhaoLingDlg, one below it is rejected, and otherwise the payment
 * is recorded on OrderRound and CompleteOrderTask finishes the order. CashAdapter only renders the
 * key labels, with an image for the delete key.
 */
package com.pellatra.mobile.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.pellatra.mobile.MyActivity;
import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.event.CommentEvent;
import com.pellatra.mobile.event.TableChangeEvent;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.model.SettlementWay;
import com.pellatra.mobile.task.CompleteOrderTask;
import com.pellatra.mobile.tool.BitmapCache;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;

import org.greenrobot.eventbus.EventBus;

public class CashDlg
{
    private AlertDialog alertDlg;
    public Activity context;
    private CallBack callback;
    /**
     * The constructor calls init(), which already shows the dialog, so creating a CashDlg displays
     * it.
     */
    public CashDlg(Activity context, CallBack callback, SettlementWay settlementWay)
    {
        this.context = context;
        this.callback = callback;
        this.settlementWay = settlementWay;
        this.payManner =  settlementWay.getCWKMName();
        init();
    }
    private EditText edtCashMoney;
    private GridView gvCash;
    /**
     * Key labels in grid order. The click handler switches on these exact strings, so changing a
     * label here changes what that key does.
     */
    private String[] buttonNames = new String[]{ "1", "2", "3", "删", "4",  "5",  "6",  ".", "7", "8", "9", "0", "20", "50", "100", "清空"};
    private SettlementWay settlementWay;
    private String payManner;

    void init()
    {
        //         创建普通AlertDialog
        alertDlg = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = context.getLayoutInflater();
        // This view is replaced by window.setContentView below. Every view used later is looked up
        // from the window after that replacement.
        alertDlg.setView(inflater.inflate(R.layout.dialog_cash, null));
        alertDlg.setCanceledOnTouchOutside(false);
        alertDlg.show();

        // The attributes are read after show() so the window already exists. Width is the device
        // width minus 30 dp converted to pixels.
        WindowManager.LayoutParams layoutParams = alertDlg.getWindow().getAttributes();
        layoutParams.width = Common.getDeviceWidth(context) - Tools.dip2px(context, 30);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.dimAmount = 0.6f;// 背景灰度

        Window window = alertDlg.getWindow();
        window.setAttributes(layoutParams);
        window.setContentView(R.layout.dialog_cash);
        window.setGravity(Gravity.CENTER);
        edtCashMoney = window.findViewById(R.id.edtCashMoney);
        edtCashMoney.setText(Tools.formatMoneyString(OrderRound.instance().getOrderNeedPayMoney()));
        // With the whole prefilled amount selected, the first digit key replaces it instead of
        // appending to it, through the full-selection test in the keypad handler.
        edtCashMoney.selectAll();
        TextView txtTotal = window.findViewById(R.id.txtCashTotal);
        txtTotal.setText("还需支付￥" + Tools.formatMoneyString(OrderRound.instance().getOrderNeedPayMoney()));

        ImageView imgCancel = window.findViewById(R.id.imgCancelCash);
        imgCancel.setImageBitmap(BitmapCache.getInstance().getRawBitmap(R.drawable.close));

        imgCancel.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                alertDlg.dismiss();
            }
        });

        Button btnCashConfirm = window.findViewById(R.id.btnCashConfirm);
        btnCashConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Returns early when Tools.isFastDoubleClick reports true, before any parsing or
                // settlement.
                if(Tools.isFastDoubleClick())return;
                double dPay = 0.0;
                try
                {
                    // Empty text or a lone "." makes parseDouble throw. That shows a toast, logs
                    // the error and leaves the dialog open.
                    dPay = Tools.formatMoney(Double.parseDouble(edtCashMoney.getText().toString()));
                }catch (Exception ex)
                {
                    Tools.ShowToast(context,"请输入正确的金额",false);
                    ErrorLog.writeLog("CashDlg getOrderItems",ex);
                    return;
                }
                double dTemp= OrderRound.instance().getOrderNeedPayMoney();
                // Example: with 50 due, entering 100 opens the change dialog with 100 and then
                // goes on to settle. Entering 40 shows a toast and returns with nothing recorded.
                // Entering exactly 50 goes straight to settlement.
                if(dPay > dTemp)
                {
                    //还需找零
                    ZhaoLingDlg cl = new ZhaoLingDlg(context,dPay,null);
                    cl.show();
                }else if(dPay<dTemp) //金额不够
                {
                    Tools.ShowToast(context,"支付金额不够！",false);
                    return;
                }
                // Here the tendered amount dPay, not the amount due, goes to saveInit and is the
                // paid amount given to addJieSuan. The amount due is passed separately.
                OrderRound.instance().saveInit(settlementWay,dPay,"");
                if(OrderRound.instance().addJieSuan(context,payManner,dPay,OrderRound.instance().getOrderNeedPayMoney(),0.0))
                {
                    new CompleteOrderTask(context,new CallBack()
                    {
                        @Override
                        public void invoke() {
                            Common.yiDianDishList.clear();
                            Tools.ShowToast(context,payManner + "结算成功",false);
                            MyApplication.playSound(1);
                            // The activity is cast to MyActivity only on this branch.
                            if(MyApplication.isSunMi()) {
                                ((MyActivity)context).sendText("支付成功");
                            }
                            // The opencanting preference chooses between two paths. One switches
                            // MainActivity to the cashier menu and posts a table-change event. The
                            // other posts a pay-success event and resets the fanjiesuan
                            // preference.
                            if (Tools.getPreferencesValue("pellatra", "opencanting", false)) {
                                ((MainActivity) context).showFragment(com.pellatra.mobile.tool.Enum.E_Menu.中餐收银);
                                EventBus.getDefault().post(new TableChangeEvent("change table"));
                            } else {
                                EventBus.getDefault().post(new CommentEvent("pay success", 0));
                                Tools.savePreferences("pellatra", "fanjiesuan", false);
                            }
                            if (callback != null) callback.invoke();
                            alertDlg.dismiss();
                        }
                    }).execute();
                }
                // This dismiss runs right after the task is started, and also when addJieSuan
                // returns false.
                alertDlg.dismiss();
            }
        });

        gvCash = (GridView) window.findViewById(R.id.gvCash);
        CashAdapter adapter = new CashAdapter(context, buttonNames, null);
        gvCash.setAdapter(adapter);

        gvCash.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                // Each key rewrites the text of edtCashMoney, and that text is the only state kept
                // between presses.
                switch (buttonNames[position])
                {
                    case "清空":
                        edtCashMoney.setText("");
                        break;

                    // Example: "12" becomes "12.", and a second "." leaves it unchanged.
                    case ".": //小数点，如不是已经有小数点，才加
                        if(!edtCashMoney.getText().toString().contains("."))
                        {
                            edtCashMoney.setText(edtCashMoney.getText().toString() + ".");
                        }
                        break;
                    case "20":
                    case "50":
                    case "100":
                        // Note keys replace the whole amount rather than adding to it, e.g. "35"
                        // becomes "50".
                        edtCashMoney.setText(buttonNames[position]); //直接把这个数值设为新金额
                        break;
                    case "删":
                        // Drops the last character, e.g. "12.5" becomes "12.". Empty text is left
                        // as it is.
                        if(edtCashMoney.getText().toString().length()>0) //减少一位
                        edtCashMoney.setText(edtCashMoney.getText().toString().substring(0,edtCashMoney.getText().toString().length()-1));
                        break;
                    default: //数字键：全选时替换，否则追加
                        try {
                            // When the whole text is selected, as after the initial selectAll, the
                            // digit replaces it and the handler returns without appending.
                            if(edtCashMoney.getSelectionStart() == 0
                            && edtCashMoney.getSelectionEnd() == edtCashMoney.getText().toString().length())
                            {
                                edtCashMoney.setText(buttonNames[position]);
                                return;
                            }
                            // A leading point gets a zero in front before the digit is appended,
                            // e.g. ".5" and then 3 gives "0.53".
                            if(edtCashMoney.getText().toString().startsWith("."))
                            {
                                edtCashMoney.setText("0"+edtCashMoney.getText().toString());
                            }
                            edtCashMoney.setText(edtCashMoney.getText().toString() + buttonNames[position]);
                        }catch (Exception ex)
                        {
                            ErrorLog.writeLog("CashDlg init()",ex );
                        }
                        break;
                }
            }
        });
    }


    public void show()
    {
        alertDlg.show();
    }

    /**
     * Supplies one grid cell per key label. getItem returns the label string and getItemId returns
     * its position.
     */
    class CashAdapter extends BaseAdapter {
        private Context context;
        public String[] buttonNames;
        public CallBack callback;

        protected LayoutInflater mLayoutInflater;

        public CashAdapter(Context context, String[] buttonNames, CallBack callback) {
            this.context = context;
            this.buttonNames = buttonNames;
            this.callback = callback;
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount()
        {
            return buttonNames.length;
        }

        @Override
        public Object getItem(int position)
        {
            return buttonNames[position];
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {

            View rowView = convertView;
            ViewHolder holder;

            // New cells are inflated once and keep their ViewHolder as the view tag, so recycled
            // cells skip the findViewById lookups.
            if (rowView == null) {
                holder = new ViewHolder();
                rowView = LayoutInflater.from(context).inflate(R.layout.cash_grid_item, null);

                holder.imgGrid = (ImageView) rowView.findViewById(R.id.imgGridCash);
                holder.txtGrid = (TextView) rowView.findViewById(R.id.txtGridCash);
                rowView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }

            String name = getItem(position).toString();
            // The delete key shows the del image and hides its text. Every other key hides the
            // image and shows its label.
            switch (name) {
                case "删":
                    holder.txtGrid.setVisibility(View.GONE);
                    holder.imgGrid.setImageBitmap(BitmapCache.getInstance().getRawBitmap(R.drawable.del));
                break;
                default:
                    holder.imgGrid.setVisibility(View.GONE);
                    holder.txtGrid.setText(name);
                    break;
            }
            return rowView;

        }

        class ViewHolder {
            public ImageView imgGrid;
            public TextView txtGrid;
        }

    }

}
