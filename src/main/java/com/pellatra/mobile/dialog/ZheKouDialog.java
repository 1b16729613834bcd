/*
 * Builds and immediately shows a modal dialog listing the enabled rows of the BaseZheKouTemplate
 * table, lets the user pick one, and applies it to the shared OrderRound order. The list is filled
 * once from a database query into ZheKouAdapter, whose selectPosition is the state shared by the
 * row-click handler, the confirm button and row rendering. Rendering preselects the template the
 * order already uses, so confirming without a tap applies it again. Removing and successful
 * applying both call the CallBack before closing.
 */
package com.pellatra.mobile.dialog;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.MyFragment;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.tool.BitmapCache;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZheKouDialog {
    private AlertDialog alertDlg;
    public Activity context;
    private ZheKouAdapter adapter;
    private CallBack callback;
    /**
     * Read in the constructor to obtain the host Activity through getActivity(), which needs the
     * fragment to be attached at that time.
     */
    private MyFragment curFragment;

    public ZheKouDialog(MyFragment fg, CallBack callback) {
        this.curFragment = fg;
        this.context = curFragment.getActivity();
        this.callback = callback;
        init();
    }

    void init() {
        alertDlg = new AlertDialog.Builder(context).create();
        LayoutInflater mLayoutInflater = context.getLayoutInflater();
        View mView = mLayoutInflater.inflate(R.layout.dialog_zhe_kou, null);
        alertDlg.setView(mView);
        alertDlg.setCanceledOnTouchOutside(false);
        alertDlg.show();
        WindowManager.LayoutParams lp = alertDlg.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.6f;
        Window window = alertDlg.getWindow();
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_zhe_kou);
        window.setGravity(Gravity.CENTER);

        Button btnDeleteZheKou = (Button) window.findViewById(R.id.btnDeleteZheKou);
        btnDeleteZheKou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the order's current template and notifies the caller without looking at
                // the selection.
                OrderRound.instance().deleteZheKou();
                if (callback != null) {
                    callback.invoke();
                }
                alertDlg.dismiss();
            }
        });

        Button btnConfirmZheKou = (Button) window.findViewById(R.id.btnConfirmZheKou);
        btnConfirmZheKou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, confirm just closes; -1 also remains when no rendered row
                // matched the order's current template.
                if (adapter.getSelectPosition() > -1) {
                    try {
                        // The "opennewview" preference, false by default, picks which OrderRound
                        // setter applies the template; both receive the selected row's UID.
                        if (Tools.getPreferencesValue("pellatra", "opennewview", false)) {
                            if (!OrderRound.instance().setOrderZheKouForNewView(((JSONObject) adapter.getItem(adapter.getSelectPosition())).getString("UID"))) {
                                Tools.ShowAlertInfo(context, "提示", "设置折扣不成功", null);
                                // On failure the dialog stays open after the alert, so another row
                                // can be chosen.
                                return;
                            }
                        } else {
                            if (!OrderRound.instance().setOrderZheKou(((JSONObject) adapter.getItem(adapter.getSelectPosition())).getString("UID"))) {
                                Tools.ShowAlertInfo(context, "提示", "设置折扣不成功", null);
                                return;
                            }
                        }

                        if (callback != null) {
                            callback.invoke();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                alertDlg.dismiss();
            }
        });

        ImageView imgCancelZheKou = (ImageView) window.findViewById(R.id.imgCancelZheKou);
        imgCancelZheKou.setImageBitmap(BitmapCache.getInstance().getRawBitmap(R.drawable.close));
        imgCancelZheKou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDlg.dismiss();
            }
        });

        // Row positions in the list are indexes into this array of enabled templates ordered by
        // TempCode.
        JSONArray zhaoliArray = DataManager.executeQueryReturnJSONArray("SELECT * FROM BaseZheKouTemplate WHERE IsEnable = 1 ORDER BY TempCode");
        ListView listZheKou = (ListView) window.findViewById(R.id.listZheKou);
        listZheKou.setDivider(context.getResources().getDrawable(R.color.divider_color));
        listZheKou.setDividerHeight(1);
        adapter = new ZheKouAdapter(zhaoliArray);
        listZheKou.setAdapter(adapter);
        listZheKou.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only moves the highlight; nothing is applied until confirm.
                if (Tools.isFastDoubleClick())
                    return;
                adapter.setSelectPosition(position);
                // Redraws the visible rows so the previous highlight is cleared.
                adapter.notifyDataSetChanged();
            }
        });

    }

    public void show() {
        alertDlg.show();
    }

    class ZheKouAdapter extends BaseAdapter {
        class ViewHolder {
            public TextView txtZheKouName;
            public Button btnZheKouState;
        }

        private JSONArray zheKouList;
        /**
         * -1 means no row chosen; it is set by taps and, while still -1, by getView when a row
         * matches the order's current template.
         */
        private int selectPosition = -1;

        public ZheKouAdapter(JSONArray zheKouList) {
            this.zheKouList = zheKouList;
        }


        @Override
        public int getCount() {
            return zheKouList.length();
        }

        @Override
        public Object getItem(int position) {
            // A JSONException yields null, which getView's catch turns into a logged error.
            try {
                return zheKouList.getJSONObject(position);
            } catch (JSONException e) {
                return null;
            }
        }

        public void setSelectPosition(int pos) {
            this.selectPosition = pos;
        }

        public int getSelectPosition() {
            return selectPosition;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.row_zhekou, null);

                viewHolder.txtZheKouName = (TextView) convertView.findViewById(R.id.txtZheKouName);
                viewHolder.btnZheKouState = (Button) convertView.findViewById(R.id.btnZheKouState);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            try {
                JSONObject jsonObject = (JSONObject) getItem(position);
                viewHolder.txtZheKouName.setText(jsonObject.getString("TempName"));
                // The preselect runs only while selectPosition is -1 and the order has a template,
                // and the first rendered row whose UID equals its ZKID becomes selected. For
                // example, with order ZKID "A" and rows B, A, C, row 1 sets selectPosition to 1
                // and is drawn highlighted.
                boolean state =  selectPosition == position;
                if (!state) {
                    // 尚未选择时，默认选中订单当前使用的折扣
                    if (OrderRound.instance().getOrderZheKou() != null) {
                        if (selectPosition == -1) {
                            if (OrderRound.instance().getOrderZheKou().ZKID.equals(jsonObject.getString("UID"))) {
                                selectPosition = position;
                                state = true;
                            }
                        }
                    }

                }
                // Selected rows get orange text and a visible state button; the others get the
                // normal text colour and an invisible button that still keeps its space.
                if (state) {
                    viewHolder.txtZheKouName.setTextColor(context.getResources().getColor(R.color.orange));
                } else {
                    viewHolder.txtZheKouName.setTextColor(context.getResources().getColor(R.color.text_color));
                }
                viewHolder.btnZheKouState.setVisibility(state ? View.VISIBLE : View.INVISIBLE);

            } catch (Exception ex) {
                ErrorLog.writeLog("ZheKouAdapter getView()", ex);
            }

            return convertView;
        }
    }
}
