/*
 * Lets the user pick one of three fixed TaiKa modes from a list and saves the choice. init builds
 * and shows the dialog, fills TaiKaAdapter with the mode names, and routes both buttons and the
 * close image to this class's onClick. The adapter tracks a single selected position. It starts at
 * -1 and is taken from the stored "taikamode" setting the first time the matching row is drawn.
 * Confirm saves that position under "taikamode" and passes the mode's name to the callback.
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
import com.pellatra.mobile.tool.BitmapCache;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;

import java.util.ArrayList;
import java.util.List;

public class SelectTaiKaDialog implements View.OnClickListener {


    private MyFragment curFragment;
    public Activity context;
    private TaiKaAdapter adapter;
    private List<String> taiKaItems;
    /**
     * 回调事件
     */
    private CallBack callback;
    private AlertDialog alertDlg;

    /**
     * 初始化台卡模式对话框
     *
     * @param curFragment 当前选中的Fragment
     * @param callback    确认后回调，参数为选中的台卡模式名称
     */
    public SelectTaiKaDialog(MyFragment curFragment, CallBack callback) {
        this.curFragment = curFragment;
        // The fragment must be attached, because getActivity supplies the context used throughout.
        context = this.curFragment.getActivity();
        this.callback = callback;
        init();
    }

    void init() {

        // The dialog is shown first, so the size, dim and content set below apply to its live
        // window.
        alertDlg = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = context.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_taika, null);
        alertDlg.setView(view);
        alertDlg.setCanceledOnTouchOutside(false);
        alertDlg.show();
        WindowManager.LayoutParams params = alertDlg.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = Tools.dip2px(context, 355);
        // 这个设置窗口后面的背景变暗的。
        params.dimAmount = 0.6f;
        Window window = alertDlg.getWindow();
        window.setAttributes(params);
        window.setContentView(R.layout.dialog_taika);
        window.setGravity(Gravity.CENTER);

        ListView listView = (ListView) window.findViewById(R.id.listTaiKa);
        listView.setDivider(context.getResources().getDrawable(R.color.divider_color));
        listView.setDividerHeight(1);
        //设置数据源
        taiKaItems = new ArrayList<String>();
        taiKaItems.add("自增长");
        taiKaItems.add("手动输入");
        taiKaItems.add("选择桌台");
        adapter = new TaiKaAdapter(taiKaItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                // Selection is single: the clicked position replaces any earlier one, and the
                // redraw moves the highlight.
                adapter.setSelectPosition(position);
                adapter.notifyDataSetChanged();
            }
        });
        Button btnCancel = (Button) window.findViewById(R.id.btnCancel);
        // Both buttons and the close image share onClick, which tells them apart by view id.
        btnCancel.setOnClickListener(this);
        Button btnConfirm = (Button) window.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);

        ImageView imgCancel = (ImageView) window.findViewById(R.id.imgCancelTaiKa);
        Bitmap closebitmap = BitmapCache.getInstance().getRawBitmap(R.drawable.close);
        imgCancel.setImageBitmap(closebitmap);
        imgCancel.setOnClickListener(this);

    }

    /**
     * Re-shows the dialog with the adapter's current selection kept.
     */
    public void show() {
        alertDlg.show();
    }

    @Override
    public void onClick(View v) {
        // The rapid-repeat check covers every view handled here, so a quick second tap on cancel
        // or confirm is dropped too.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btnCancel:
                alertDlg.dismiss();
                break;
            case R.id.imgCancelTaiKa:
                alertDlg.dismiss();
                break;

            case R.id.btnConfirm: {
                //判断是否选择了 台卡方式
                if (adapter.getSelectPosition() != -1) {
                    //保存台卡方式
                    Tools.savePreferences("pellatra", "taikamode", adapter.getSelectPosition());
                    // The position is saved before the callback runs, and the callback receives
                    // the display text: position 1 passes "手动输入".
                    if (callback != null) {
                        callback.invoke(taiKaItems.get(adapter.getSelectPosition()));
                    }
                    alertDlg.dismiss();
                    break;
                }
                // Reached only when nothing is selected, because a successful confirm leaves the
                // switch through the break in the branch above. The dialog stays open.
                Tools.ShowToast(context, "请选择一种台卡模式", false);
            }
            break;
        }
    }

    //台卡适配器
    class TaiKaAdapter extends BaseAdapter {
        /**
         * -1 means nothing is chosen yet. Because getView adopts the stored setting only when it
         * draws that row, a confirm before the rows render still sees -1.
         */
        private int selectPosition = -1;
        private List<String> taiKaItems;

        public TaiKaAdapter(List<String> taiKaItems) {

            this.taiKaItems = taiKaItems;
        }

        @Override
        public int getCount() {
            return taiKaItems.size();
        }

        @Override
        public Object getItem(int position) {
            return taiKaItems.get(position);
        }

        public void setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
        }

        public int getSelectPosition() {
            return this.selectPosition;
        }

        /**
         * Every row reports id 0; clicks are handled by position.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder;
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.row_select_state, null);
                viewholder.txtName = (TextView) convertView.findViewById(R.id.txtName);
                viewholder.btnState = (Button) convertView.findViewById(R.id.btnState);
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }

            try {
                viewholder.txtName.setText(getItem(position).toString());
                boolean isSelect = false;
                if (this.selectPosition == position) {
                    isSelect = true;
                } else if (this.selectPosition == -1 && Common.getLocalSettingsInt("taikamode", 0) == position) {
                    isSelect = true;
                    this.selectPosition = position;
                }

                if (isSelect) {
                    viewholder.txtName.setTextColor(context.getResources().getColor(R.color.orange));
                } else {
                    viewholder.txtName.setTextColor(context.getResources().getColor(R.color.text_color));
                }
                viewholder.btnState.setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
            } catch (Exception e) {
                ErrorLog.writeLog("TaiKaAdapter getView()", e);
            }
            return convertView;
        }

        class ViewHolder {
            public TextView txtName;
            public Button btnState;
        }
    }
}
