/*
 * Builds and immediately shows a modal dialog where the user keys an amount on a twelve-key
 * on-screen grid, then writes it to the shared OrderRound singleton. The edit box is prefilled
 * from OrderRound, and grid item clicks edit that text. The confirm button parses the text, checks
 * it against the current GroupUser's limits and the order's amount still to pay, then calls
 * OrderRound.setYouMian and the caller's CallBack. The delete button writes zero through the same
 * path, while the close icon dismisses without touching the order.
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
import com.pellatra.mobile.R;
import com.pellatra.mobile.entities.GroupUser;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.tool.BitmapCache;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;

public class YouMianDialog {
    private AlertDialog alertDlg;
    public Activity context;
    private CallBack callback;
    private GridView gvYouMian;

    private EditText edtYouMianMoney;
    /**
     * Labels are listed in grid order, and the adapter gets this same array, so the position
     * passed to the item-click handler indexes straight into it and each label is also the text
     * appended.
     */
    private String[] buttonNames = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", "删"};

    public YouMianDialog(Activity context, CallBack callback) {
        this.context = context;
        this.callback = callback;
        init();
    }

    /**
     * Runs once from the constructor, so constructing the object is enough to put the dialog on
     * screen.
     */
    void init() {
        alertDlg = new AlertDialog.Builder(context).create();
        LayoutInflater mLayoutInflater = context.getLayoutInflater();
        View mView = mLayoutInflater.inflate(R.layout.dialog_you_mian, null);
        alertDlg.setView(mView);
        alertDlg.setCanceledOnTouchOutside(false);
        alertDlg.show();
        WindowManager.LayoutParams lp = alertDlg.getWindow().getAttributes();
        lp.width = Common.getDeviceWidth(context) - Tools.dip2px(context, 30);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.6f;
        Window window = alertDlg.getWindow();
        window.setAttributes(lp);
        // The layout is set again directly on the window, so views are found through
        // window.findViewById rather than through mView.
        window.setContentView(R.layout.dialog_you_mian);//设置对话框布局
        window.setGravity(Gravity.CENTER);
        edtYouMianMoney = (EditText) window.findViewById(R.id.edtYouMianMoney);

        // An amount already on the order is shown for editing; otherwise the suggestion is the
        // fractional part of the amount still to pay, e.g. 87.35 gives 87.35 - 87 = 0.35 before
        // Tools.formatMoneyString formats it.
        if (OrderRound.instance().getOrderYouMianMoney() > 0) {
            edtYouMianMoney.setText(Tools.formatMoneyString(OrderRound.instance().getOrderYouMianMoney()));
        } else {
            edtYouMianMoney.setText(Tools.formatMoneyString(OrderRound.instance().getOrderNeedPayMoney() - Math.floor(OrderRound.instance().getOrderNeedPayMoney())));
        }
        // Selecting all text makes the first digit key replace the suggestion instead of appending
        // to it, through the full-selection test in the grid handler.
        edtYouMianMoney.selectAll();

        ImageView imgCancelYouMian = (ImageView) window.findViewById(R.id.imgCancelYouMian);
        imgCancelYouMian.setImageBitmap(BitmapCache.getInstance().getRawBitmap(R.drawable.close));
        imgCancelYouMian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDlg.dismiss();
            }
        });

        Button btnConfirmYouMian = (Button) window.findViewById(R.id.btnConfirmYouMian);
        btnConfirmYouMian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isFastDoubleClick())
                    return;
                double yh = 0;
                // Empty or non-numeric text makes parseDouble throw; the handler then shows a
                // toast, logs and returns with the dialog open and the order unchanged.
                try {
                    String money = edtYouMianMoney.getText().toString();
                    yh = Tools.formatMoney(Double.parseDouble(money));
                } catch (Exception ex) {
                    Tools.ShowToast(context, "请输入正确的金额", false);
                    ErrorLog.writeLog("CashDlg getOrderItems", ex);
                    return;
                }
                //判断优免额度
                GroupUser groupUser = Common.getGroupUser();
                // With no GroupUser both limit checks are skipped and only the amount-to-pay check
                // below applies.
                if (groupUser != null && groupUser.YouMian < yh) {
                    Tools.ShowToast(context, "对不起，您的优免额度不足", false);
                    return;
                }
                // YouMianBiLi is a percentage of the amount still to pay: with YouMianBiLi 10 and
                // 200 to pay the limit is 10 * 0.01 * 200 = 20, so 25 is rejected and 20 passes.
                if (groupUser != null && groupUser.YouMianBiLi * 0.01 * OrderRound.instance().getOrderNeedPayMoney() < yh) {
                    Tools.ShowToast(context, "对不起，您的优免额度比例不足", false);
                    return;
                }
                // Unlike the two checks above, this shows an alert and reselects the text so the
                // next key press replaces the rejected value.
                if (yh > OrderRound.instance().getOrderNeedPayMoney()) {
                    Tools.ShowAlertInfo(context, "提示", "优免金额不能大于账单待付金额", null);
                    edtYouMianMoney.selectAll();
                    return;
                }
                // OrderRound is updated before the callback runs, so the callback sees the new
                // amount; the dialog closes only after both.
                OrderRound.instance().setYouMian(yh);
                if (callback != null) {
                    callback.invoke();
                }
                alertDlg.dismiss();
            }
        });

        Button btnDeleteYouMian = (Button) window.findViewById(R.id.btnDeleteYouMian);
        btnDeleteYouMian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isFastDoubleClick())
                    return;
                OrderRound.instance().setYouMian(0);
                if (callback != null) {
                    callback.invoke();
                }
                alertDlg.dismiss();
            }
        });

        Button btnYouMianClearInput = (Button) window.findViewById(R.id.btnYouMianClearInput);
        btnYouMianClearInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isFastDoubleClick())
                    return;
                edtYouMianMoney.setText("");
            }
        });

        gvYouMian = (GridView) window.findViewById(R.id.gvYouMian);
        YouMianAdapter ladapter = new YouMianAdapter(context, buttonNames, null);
        gvYouMian.setAdapter(ladapter);
        gvYouMian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                switch (buttonNames[arg2]) {
                    case "删":
                        if (edtYouMianMoney.getText().toString().length() > 0) {
                            edtYouMianMoney.setText(edtYouMianMoney.getText().toString().substring(0, edtYouMianMoney.getText().toString().length() - 1));
                        }
                        break;
                    case ".":
                        // At most one decimal point is allowed, and it is always appended at the
                        // end.
                        if (!edtYouMianMoney.getText().toString().contains("."))
                            edtYouMianMoney.setText(edtYouMianMoney.getText().toString() + ".");
                        break;
                    default:
                        try {
                            // A full selection, including empty text where start, end and length
                            // are all 0, means the digit replaces the whole text.
                            if (edtYouMianMoney.getSelectionStart() == 0 && edtYouMianMoney.getSelectionEnd() == edtYouMianMoney.getText().toString().length()) {
                                edtYouMianMoney.setText(buttonNames[arg2]);
                            } else {
                                // A leading point gets a 0 in front before the digit is added, so
                                // "." followed by 5 gives "0.5".
                                if (edtYouMianMoney.getText().toString().startsWith(".")) {
                                    edtYouMianMoney.setText("0" + edtYouMianMoney.getText().toString());
                                }
                                edtYouMianMoney.setText(edtYouMianMoney.getText().toString() + buttonNames[arg2]);
                            }
                        } catch (Exception ex) {
                            ErrorLog.writeLog("CashDlg init()", ex);
                        }
                        break;
                }

            }
        });
    }

    public void show() {
        alertDlg.show();
    }

    class ViewHolder {
        public ImageView imgGrid;
        public TextView txtGrid;
    }

    class YouMianAdapter extends BaseAdapter {
        private Context context;
        public String[] buttonNames;
        public CallBack callback;
        protected LayoutInflater mLayoutInflater;

        public YouMianAdapter(Context context, String[] buttonNames, CallBack callback) {
            this.context = context;
            this.buttonNames = buttonNames;
            this.callback = callback;
            this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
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
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();

                convertView = LayoutInflater.from(context).inflate(R.layout.cash_grid_item, null);
                viewHolder.imgGrid = (ImageView) convertView.findViewById(R.id.imgGridCash);
                viewHolder.txtGrid = (TextView) convertView.findViewById(R.id.txtGridCash);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String buttonItem = getItem(position).toString();
            // Every label except "删" shows as text with the image hidden; "删" is drawn with the
            // del bitmap and its text hidden.
            if (!buttonItem.equals("删")) {
                viewHolder.imgGrid.setVisibility(View.GONE);
                viewHolder.txtGrid.setText(buttonItem);
            } else {
                viewHolder.txtGrid.setVisibility(View.GONE);
                viewHolder.imgGrid.setImageBitmap(BitmapCache.getInstance().getRawBitmap(R.drawable.del));
            }
            return convertView;
        }


    }
}
