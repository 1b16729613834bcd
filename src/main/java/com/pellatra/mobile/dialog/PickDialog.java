/*
 * Shows a modal grid of PickOption buttons, lets the user toggle them in single- or multi-select
 * mode, and on confirm hands the selected names, joined by commas, to a CallBack. The constructor
 * builds and shows the dialog at once. The inner adapter flips each option's isSelected flag on
 * tap and then calls setSelectInfo, which rebuilds the summary text from the same shared list.
 * Confirm reads that summary text rather than the list, so the text is exactly what the callback
 * receives. Cancel only dismisses, leaving any toggled flags on the caller's option objects.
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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.entities.PickOption;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;

import java.util.List;

public class PickDialog implements View.OnClickListener {
    private AlertDialog alertDlg;
    private boolean isMultiSelect = false;
    public Activity context;

    private CallBack callback;
    private String title;
    /**
     * The same list instance the caller passed in and the adapter holds; selection state lives in
     * its elements.
     */
    private List<PickOption> options;
    private GridView gvOption;
    private TextView txtSelectInfo;

    /**
     * Building the dialog also puts it on screen, because init calls show before returning.
     */
    public PickDialog(Activity context, CallBack callback, String title, List<PickOption> options, boolean isMultiSelect) {
        this.context = context;

        this.callback = callback;
        this.title = title;
        this.options = options;
        this.isMultiSelect = isMultiSelect;

        init();
    }

    void init() {
        alertDlg = new AlertDialog.Builder(context).create();

       LayoutInflater inflater = context.getLayoutInflater();

        alertDlg.setView(inflater.inflate(R.layout.dialog_pick_option, null));
        alertDlg.setCanceledOnTouchOutside(false);// 不可以点击外面
        alertDlg.setCancelable(false);// 不可以取消
        // show runs before the window is sized and its content set, and every view below is looked
        // up in the window, so this order must hold before any findViewById.
        alertDlg.show();
        Window window = alertDlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();// 获取对话框当前的参数值
        lp.width = Common.getDeviceWidth(context) - Tools.dip2px(context, 30);
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.6f;// dialog的背景遮罩度
        window = alertDlg.getWindow();
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_pick_option);
        window.setGravity(Gravity.CENTER);

        TextView txtTitle = (TextView) window.findViewById(R.id.txtTitle);
        txtTitle.setText(this.title);

        this.txtSelectInfo = (TextView) window.findViewById(R.id.txtSelectInfo);
        this.gvOption = (GridView) window.findViewById(R.id.gvOption);
        PickOptionAdapter adapter = new PickOptionAdapter(context, this.options, null);
        this.gvOption.setAdapter(adapter);
        // Fills the summary from options that arrive already selected, so preselected items appear
        // before any tap.
        setSelectInfo();
        this.gvOption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // Both buttons share this class's onClick, which branches on the view id.
        Button btnConfirm = (Button) window.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);

        Button btnCancel = (Button) window.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);

    }

    /**
     * Re-shows the same dialog after a dismiss; the options keep the flags from the previous
     * session.
     */
    public void show() {
        alertDlg.show();
    }

    /**
     * Builds the names of the selected options in list order, comma-separated with no spaces. For
     * example, with A, B and C where A and C are selected, the text is "A,C" whatever the tap
     * order; with none selected it is empty.
     */
    private void setSelectInfo() {
        String pickInfo = "";

        for (PickOption option : options) {
            if(option.isSelected){
                if(!pickInfo.isEmpty()){
                    pickInfo+=",";
                }
                pickInfo += option.Name;
            }
        }

        txtSelectInfo.setText(pickInfo);
    }

    @Override
    public void onClick(View v) {
        // Taps that Tools.isFastDoubleClick rejects are dropped.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btnCancel:
                alertDlg.dismiss();
                break;
            case R.id.btnConfirm:
                // An empty summary means nothing is selected, so a toast names the title and the
                // dialog stays open.
                if(txtSelectInfo.getText().toString().isEmpty()){
                    Tools.ShowToast(context,"您尚未选择"+title+"!",false);
                    return;
                }
                if (callback != null) {
                    callback.invoke(txtSelectInfo.getText().toString());
                }
                alertDlg.dismiss();
                break;
        }
    }


    /**
     * Renders each option as a Button and handles toggling on each button's own click listener.
     */
    class PickOptionAdapter extends BaseAdapter {
        private Context context;
        public List<PickOption> options;
        public CallBack callback;
        protected LayoutInflater mLayoutInflater;

        public PickOptionAdapter(Context context, List<PickOption> options, CallBack callback) {
            this.context = context;

            this.options = options;
            this.callback = callback;

            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return this.options.size();
        }

        @Override
        public Object getItem(int position) {
            return this.options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convert, ViewGroup parent) {
            Button btnZuoFa;

            // New buttons get their base style once here; recycled ones are reused and restyled by
            // setInterface below.
            if (convert == null) {
                btnZuoFa = new Button(context);
                convert = btnZuoFa;
                btnZuoFa.setBackgroundDrawable(this.context
                        .getResources().getDrawable(
                                R.drawable.button_new_bg_frame));
                btnZuoFa.setTextColor(this.context.getResources().getColor(
                        R.color.orange));
                btnZuoFa.setTextSize(16);
                btnZuoFa.setGravity(Gravity.CENTER);
                btnZuoFa.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                btnZuoFa = (Button) convert;
            }

            final PickOption option = (PickOption) getItem(position);
            try {
                btnZuoFa.setText(option.Name);

                // A recycled button may still carry another option's selected look, so both states
                // are applied explicitly on every bind.
                setInterface(option, btnZuoFa);

                // A fresh listener on each bind captures the option for this position, so a
                // recycled button never toggles the option it showed before.
                btnZuoFa.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Tools.isFastDoubleClick()) {
                            return;
                        }

                        option.isSelected = !option.isSelected;

                        // In single-select mode, turning one option on clears every other selected
                        // option with a different UID; turning one off leaves nothing selected.
                        // For example, with A selected, tapping B sets B, clears A, and the
                        // summary becomes "B".
                        if (!isMultiSelect) {
                            if (option.isSelected) {
                                for (PickOption item : options) {
                                    if (!item.UID.equals(option.UID) && item.isSelected) {
                                        item.isSelected = false;
                                    }
                                }
                            }
                        }

                        // Redraws all buttons so cleared options lose their highlight, then
                        // refreshes the summary text.
                        PickOptionAdapter.this.notifyDataSetChanged();

                        setSelectInfo();
                    }
                });
            } catch (Exception ex) {
                ErrorLog.writeLog("SelectZuoFaAdapter getView()", ex);
            }

            return convert;
        }

        /**
         * Selected options get an orange background with white text; unselected ones get the
         * framed background with orange text.
         */
        protected void setInterface(PickOption item, Button itemHolder) {
            if (item.isSelected) {
                itemHolder
                        .setBackgroundDrawable(this.context
                                .getResources()
                                .getDrawable(R.color.orange));
                itemHolder.setTextColor(this.context.getResources().getColor(
                        R.color.white));
            } else {
                itemHolder
                        .setBackgroundDrawable(this.context
                                .getResources()
                                .getDrawable(
                                        R.drawable.button_new_bg_frame));
                itemHolder.setTextColor(this.context.getResources().getColor(
                        R.color.orange));
            }
        }
    }
}
