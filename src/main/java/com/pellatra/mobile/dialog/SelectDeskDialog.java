/*
 * Shows a dialog for choosing one BaseZhuoTai desk, narrowed by a BaseTingMianLouCeng spinner and
 * a search box, and hands the chosen desk to the callback. init loads the enabled floors with a
 * leading "0" entry that means all floors, loads every enabled desk into deskList and wires up the
 * widgets. A floor change and every edit of the search text both run selectDesk, which queries
 * again and refills deskList in place. A grid tap only records a position in DeskAdapter; confirm
 * reads that position back, passes the desk to callback.invoke, and closes the dialog.
 */
package com.pellatra.mobile.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.Spinner;
import android.widget.TextView;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.entities.BaseTingMianLouCeng;
import com.pellatra.mobile.entities.BaseZhuoTai;
import com.pellatra.mobile.tool.BitmapCache;
import com.pellatra.mobile.tool.Tools;

import java.util.List;

public class SelectDeskDialog implements View.OnClickListener{
    public Activity context;
    /**
     * This is the same list object DeskAdapter displays, so it must be changed in place and never
     * reassigned.
     */
    private List<BaseZhuoTai> deskList;
    private DeskAdapter deskAdapter;
    private GridView gvDesk;
    private EditText edtDeskKey;

    private TMLCAdapter tmlcAdapter;

    private ImageView imgSearchClear;
    private Spinner selTMLC;

    private CallBack callback;

    private AlertDialog alertDlg;

    /**
     * Constructing the object builds and shows the dialog at once.
     */
    public SelectDeskDialog(Activity activity,CallBack callback) {
        this.context = activity;
        this.callback = callback;
        init();
    }
    void init() {
        alertDlg = new AlertDialog.Builder(context).create();
        LayoutInflater factory = context.getLayoutInflater();
        final View textEntryView = factory.inflate(R.layout.dialog_select_desk,
                null);
        alertDlg.setView(textEntryView);
        alertDlg.setCanceledOnTouchOutside(false);
        show();
        WindowManager.LayoutParams params = alertDlg.getWindow()
                .getAttributes();


        // Screen width minus 30dp, leaving a 15dp margin on each side when the dialog is centred.
        params.width = Common.getDeviceWidth(context) - Tools.dip2px(context, 30);

        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        params.dimAmount = 0.6f;
        Window window = alertDlg.getWindow();
        window.setAttributes(params);
        window.setContentView(R.layout.dialog_select_desk);
        window.setGravity(Gravity.CENTER);

        ImageView imgCancelDesk = (ImageView) window.findViewById(R.id.imgCancelDesk);
        imgCancelDesk.setOnClickListener(this);

        List<BaseTingMianLouCeng> tmlcList = Tools.toObjectList(DataManager.executeQueryReturnJSONArray("SELECT * FROM BaseTingMianLouCeng WHERE IsEnable = 1 Order By AddTime").toString(),BaseTingMianLouCeng.class);
        // A sentinel entry at index 0, selected by default. selectDesk treats UID "0" as no floor
        // filter.
        BaseTingMianLouCeng quanBu = new BaseTingMianLouCeng("0","全部");
        tmlcList.add(0,quanBu);

        selTMLC = (Spinner) window.findViewById(R.id.selTMLC);
        tmlcAdapter = new TMLCAdapter(context,tmlcList);
        selTMLC.setAdapter(tmlcAdapter);
        selTMLC.setSelection(0);
        selTMLC.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A floor change that falls within the isFastDoubleClick window is dropped, and
                // the grid keeps the previous filter.
                if(Tools.isFastDoubleClick())
                    return;
                selectDesk();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        deskList = Tools.toObjectList(DataManager.executeQueryReturnJSONArray("SELECT * FROM BaseZhuoTai WHERE IsEnable = 1 Order By DisplayID,ZTCode,ZTName").toString(),BaseZhuoTai.class);
        gvDesk = (GridView) window.findViewById(R.id.gvDesk);

        deskAdapter = new DeskAdapter(context,deskList);

        gvDesk.setAdapter(deskAdapter);
        gvDesk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(Tools.isFastDoubleClick())
                    return;
                // A tap only moves the highlight; the desk is sent to the callback only when
                // confirm is pressed.
                deskAdapter.setSelectPosition(position);
                deskAdapter.notifyDataSetChanged();

                Tools.HideKeyboard(view);
            }
        });


        imgSearchClear = (ImageView) window.findViewById(R.id.imgSearchClear);
        imgSearchClear.setImageBitmap(BitmapCache.getInstance().getRawBitmap(R.drawable.close));
        imgSearchClear.setOnClickListener(this);

        Button btnCancel = (Button) window.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);

        Button btnConfirm = (Button) window.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);

        edtDeskKey = (EditText) window.findViewById(R.id.edtDeskKey);
        edtDeskKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Runs a new query on every edit, one for each change to the text.
                selectDesk();
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // The clear icon is shown only while the box contains text.
                if (arg0.toString().length() > 0) {
                    imgSearchClear.setVisibility(View.VISIBLE);
                } else {
                    imgSearchClear.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    /**
     * Builds the filter from the floor and the search key. For example, floor UID F2 and key 1'
     * give " AND TMLCID = 'F2' AND (ZTName like '%1''%' OR ZTCode like '%1''%')".
     */
    protected void selectDesk() {
        String deskKey = edtDeskKey.getText().toString().trim();
        BaseTingMianLouCeng louCeng = (BaseTingMianLouCeng) selTMLC.getSelectedItem();

        String tmlcSql = "";
        // The "0" entry adds no floor condition, so desks on every floor are listed.
        if(!louCeng.UID.equals("0"))
            tmlcSql = " AND TMLCID = '"+louCeng.UID+"'";

        // quotes in the search text are doubled so they stay inside the SQL literal
        String safeKey = deskKey.replace("'", "''");

        String condition = tmlcSql;
        // A key that is empty or only whitespace adds no name or code condition.
        if(!deskKey.trim().isEmpty())
            condition = tmlcSql + " AND (ZTName like '%"+safeKey+"%' OR ZTCode like '%"+safeKey+"%')";

        String sql = "SELECT * FROM BaseZhuoTai WHERE IsEnable = 1 "+condition+" Order By DisplayID,ZTCode,ZTName";

        List<BaseZhuoTai> zhuoTaiList = Tools.toObjectList(DataManager.executeQueryReturnJSONArray(sql).toString(),BaseZhuoTai.class);

        // Refilled in place, so the adapter, which holds this same list, sees the new rows.
        deskList.clear();
        for(BaseZhuoTai zhuoTai:zhuoTaiList)
            deskList.add(zhuoTai);

        // Old positions point at rows that may be gone, so the selection is cleared. After any
        // filter change the user must tap again before confirm will accept.
        deskAdapter.setSelectPosition(-1);
        deskAdapter.notifyDataSetChanged();
    }

    public void show(){
        alertDlg.show();
    }

    @Override
    public void onClick(View v) {
        if(Tools.isFastDoubleClick())
            return;
        // imgCancelDesk and btnCancel fall through to the same dismiss.
        switch (v.getId()){
            case R.id.imgCancelDesk:
            case R.id.btnCancel :
                alertDlg.dismiss();
                break;
            case R.id.btnConfirm:
                BaseZhuoTai zhuoTai = deskAdapter.getSelectedItem();
                // With no desk chosen, a toast is shown and the dialog stays open.
                if(zhuoTai==null) {
                    Tools.ShowToast(context, "请选择一个桌台", false);
                    return;
                }

                if(callback!=null){
                    callback.invoke(zhuoTai);
                }

                alertDlg.dismiss();
                break;
            case R.id.imgSearchClear:
                // Clearing the text fires the watcher, which filters again and hides this icon.
                edtDeskKey.setText("");
                break;

        }

    }

    /**
     * Grid adapter over deskList. selectPosition is -1 while no desk is highlighted.
     */
    class DeskAdapter extends BaseAdapter {

        private Context mContext;
        private List<BaseZhuoTai> mList;

        private int selectPosition = -1;

        public DeskAdapter(Context context,List<BaseZhuoTai> list){
            this.mContext = context;
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void setSelectPosition(int position){
            this.selectPosition = position;
        }

        /**
         * Returns null while no desk is chosen; otherwise it indexes the current list, which
         * selectDesk keeps in step by resetting the position.
         */
        public BaseZhuoTai getSelectedItem(){
            if(this.selectPosition == -1)
                return null;

            return this.mList.get(this.selectPosition);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.grid_desk_item, null);
                holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
                holder.txtDescription = (TextView) convertView
                        .findViewById(R.id.txtDescription);

                // Each grid cell has a fixed height of 75dp.
                convertView.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.FILL_PARENT,Tools.dip2px(context,75)));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            BaseZhuoTai zhuoTai = (BaseZhuoTai) getItem(position);
            if(zhuoTai!=null)
            {

                holder.txtTitle.setText(zhuoTai.ZTName);

                holder.txtDescription.setText("("+zhuoTai.ZTCode+")");

            }

            // Both branches set all colours because views are reused, so a cell that was once
            // highlighted must be reset explicitly.
            if(position==this.selectPosition)
            {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.orange));
                holder.txtTitle.setTextColor(context.getResources().getColor(R.color.white));
                holder.txtDescription.setTextColor(context.getResources().getColor(R.color.white));
            }
            else
            {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.grey));
                holder.txtTitle.setTextColor(context.getResources().getColor(R.color.text_color));
                holder.txtDescription.setTextColor(context.getResources().getColor(R.color.text_color));
            }


            return convertView;
        }

        class ViewHolder {
            public TextView txtTitle;
            public TextView txtDescription;
        }
    }

    /**
     * Spinner adapter for the floors. BaseAdapter's default drop-down view comes from getView, so
     * the drop-down rows look the same as the closed spinner.
     */
    class TMLCAdapter extends BaseAdapter {

        private Context mContext;
        private List<BaseTingMianLouCeng> mList;

        public TMLCAdapter(Context context,List<BaseTingMianLouCeng> list){
            this.mContext = context;
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled TextView when there is one; otherwise it creates and styles a
            // new one before the floor name is set.
            TextView tvSpin = null;
            if (convertView == null) {
                tvSpin = new TextView(context);
                tvSpin.setTextColor(context.getResources().getColor(R.color.text_color));
                tvSpin.setTextSize(18);
                tvSpin.setGravity(android.view.Gravity.CENTER_VERTICAL);
                tvSpin.setGravity(android.view.Gravity.LEFT);
                tvSpin.setPadding(Tools.dip2px(mContext,15),Tools.dip2px(mContext,10),Tools.dip2px(mContext,15),Tools.dip2px(mContext,10));
                tvSpin.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            } else {
                tvSpin = (TextView) convertView;
            }

            BaseTingMianLouCeng tmlc = (BaseTingMianLouCeng) getItem(position);

            tvSpin.setText(tmlc.TMLCName);

            return tvSpin;
        }

    }
}
