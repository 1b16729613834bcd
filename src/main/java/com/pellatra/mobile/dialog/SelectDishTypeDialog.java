/*
 * Shows a dialog listing the enabled dish types from BaseDishType and lets the user switch
 * individual types off. The constructor builds and shows the dialog at once through init, which
 * also restores earlier choices into the adapter. DishTypeAdapter keeps the UIDs of switched-off
 * types in unSelectedItems; a row click toggles a UID in that list and redraws, and rows whose UID
 * is absent are drawn highlighted. On confirm the list becomes a quoted, comma-separated string
 * saved as the local parameter "DishTypes", and then the optional callback is invoked with no
 * arguments.
 */
package com.pellatra.mobile.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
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
import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.MyFragment;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.tool.BitmapCache;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 菜品分类选择对话框。
 */
public class SelectDishTypeDialog {
    private MyFragment curFragment;
    public Activity context;
    private DishTypeAdapter adapter;
    /**
     * 回调事件
     */
    private CallBack callback;
    private AlertDialog alertDlg;

    /**
     * 初始化菜品分类对话框
     *
     * @param curFragment 当前选中的Fragment
     * @param callback    确认后的回调，可为null
     */
    public SelectDishTypeDialog(MyFragment curFragment, CallBack callback) {
        this.curFragment = curFragment;
        // The fragment must be attached, because getActivity supplies the context for every view,
        // inflation and resource lookup below.
        context = this.curFragment.getActivity();
        this.callback = callback;
        init();
    }

    void init() {

        // The dialog is shown before its window is sized and before its content is replaced with
        // the layout, so the attributes below act on the live window; the views are then looked up
        // from the window, not from the inflated view.
        alertDlg = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = context.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_select_dish_type, null);
        alertDlg.setView(view);
        alertDlg.setCanceledOnTouchOutside(false);
        alertDlg.show();
        WindowManager.LayoutParams params = alertDlg.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Width wraps the content while height is fixed from 455 through Tools.dip2px.
        params.height = Tools.dip2px(context, 455);
        // 这个设置窗口后面的背景变暗的。
        params.dimAmount = 0.6f;
        Window window = alertDlg.getWindow();
        window.setAttributes(params);
        window.setContentView(R.layout.dialog_select_dish_type);
        window.setGravity(Gravity.CENTER);

        Button btnCancel = (Button) window.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDlg.dismiss();
            }
        });
        Button btnConfirm = (Button) window.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins every switched-off UID as a quoted list: UIDs A and B give 'A','B'. With
                // nothing switched off the loop adds nothing, and two single quotes are stored
                // instead.
                String typesSql = "";
                for (int i = 0; i < adapter.unSelectedItems.size(); i++) {
                    if (i == 0) {
                        typesSql += "'" + adapter.unSelectedItems.get(i) + "'";
                    } else {
                        typesSql += ",'" + adapter.unSelectedItems.get(i) + "'";
                    }
                }
                Common.setLocalParams("DishTypes", typesSql.isEmpty() ? "''" : typesSql, "");
                // The callback runs only after the new value is stored, and it gets no arguments.
                if (callback != null) {
                    callback.invoke();
                }
                alertDlg.dismiss();
            }
        });
        ImageView imgCancel = (ImageView) window.findViewById(R.id.imgCancel);
        Bitmap closebitmap = BitmapCache.getInstance().getRawBitmap(R.drawable.close);
        imgCancel.setImageBitmap(closebitmap);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDlg.dismiss();
            }
        });
        // Only enabled types are listed, ordered by PrintOrder and then TypeCode; adapter
        // positions follow this order.
        JSONArray dishTypeList = DataManager.executeQueryReturnJSONArray("SELECT * FROM BaseDishType WHERE IsEnable = 1 ORDER BY PrintOrder,TypeCode");
        ListView listItem = (ListView) window.findViewById(R.id.listItem);
        listItem.setDivider(context.getResources().getDrawable(R.color.divider_color));
        listItem.setDividerHeight(1);
        adapter = new DishTypeAdapter(dishTypeList);
        //添加历史数据
        String localDishTypeIDs =  Common.getLocalDishTypeIDs();
        // A type is restored as switched off when its UID occurs anywhere inside the stored ID
        // string, matched with indexOf rather than by splitting. A JSONException ends the loop, so
        // the rows after the failing one stay switched on.
        try {
            for (int i = 0; i < dishTypeList.length(); i++) {
                JSONObject jsonObject = dishTypeList.getJSONObject(i);
                if (localDishTypeIDs.indexOf(jsonObject.getString("UID")) != -1) {
                    adapter.addItems(jsonObject.getString("UID"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listItem.setAdapter(adapter);
        listItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When Tools.isFastDoubleClick reports a rapid repeat, the click is dropped and
                // nothing toggles.
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                // setItems toggles the row's UID in unSelectedItems, and notifyDataSetChanged
                // redraws the rows so the highlight follows.
                adapter.setItems(position);
                adapter.notifyDataSetChanged();
            }
        });


    }

    /**
     * Re-shows the same dialog. The adapter is kept, so toggles made before a cancel are still
     * present.
     */
    public void show() {
        alertDlg.show();
    }

    /**
     * Backs the list with the queried JSON rows. unSelectedItems holds the UIDs the user turned
     * off, so an empty list means every type is on.
     */
    class DishTypeAdapter extends BaseAdapter {
        private JSONArray dishTypeList;
        public List<String> unSelectedItems;

        public DishTypeAdapter(JSONArray dishTypeList) {
            this.dishTypeList = dishTypeList;
            unSelectedItems = new ArrayList<String>();
        }

        @Override
        public int getCount() {
            return dishTypeList.length();
        }

        /**
         * Returns null instead of throwing when the position holds no JSON object.
         */
        @Override
        public Object getItem(int position) {
            try {
                return dishTypeList.getJSONObject(position);
            } catch (JSONException e) {
                return null;
            }
        }

        /**
         * Toggles by membership: a UID not yet listed is added (type turned off), and a listed one
         * is removed (turned back on).
         */
        public void setItems(int selectposition) {
            JSONObject jsonObject = (JSONObject) getItem(selectposition);
            try {
                String key = jsonObject.getString("UID");
                if (!unSelectedItems.contains(key)) {
                    unSelectedItems.add(key);
                } else {
                    unSelectedItems.remove(key);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        /**
         * Only ever adds, and ignores a UID already present, so restoring history creates no
         * duplicates.
         */
        public void addItems(String key) {
            if (!unSelectedItems.contains(key)) {
                unSelectedItems.add(key);
            }
        }
        /**
         * Every row reports id 0; the click handler works from the position instead.
         */
        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewholder;
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.row_select_state, null);
                viewholder.txtName=(TextView)convertView.findViewById(R.id.txtName);
                viewholder.btnState=(Button)convertView.findViewById(R.id.btnState);
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            try {
                JSONObject jsonObject = (JSONObject) getItem(i);
                viewholder.txtName.setText(jsonObject.getString("TypeName"));
                // A type is drawn as selected, in orange with the state button visible, only when
                // its UID is absent from unSelectedItems.
                if (!unSelectedItems.contains(jsonObject.getString("UID"))) {
                    viewholder.txtName.setTextColor(context.getResources().getColor(R.color.orange));
                    viewholder.btnState.setVisibility(View.VISIBLE);
                } else {
                    viewholder.txtName.setTextColor(context.getResources().getColor(R.color.text_color));
                    viewholder.btnState.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                ErrorLog.writeLog("DishTypeAdapter getView()", e);
            }

            return convertView;
        }

        class ViewHolder {
            public TextView txtName;
            public Button btnState;
        }
    }
}
