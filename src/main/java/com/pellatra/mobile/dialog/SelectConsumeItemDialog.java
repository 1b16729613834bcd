/*
 * Lets the user pick a dish type and then one dish of that type, and stores that pick as the
 * device binding. init builds and shows the dialog, reads the saved binding, fills the type
 * spinner from enabled BaseDishType rows and preselects the saved type. The spinner listener then
 * loads that type's enabled dishes into a new ConsumeItemAdapter. bindingItemType, bindingItemID
 * and bindingItemName are shared working state: the spinner sets the type, a dish tap sets the ID
 * and name, and confirm saves whatever they hold at that moment.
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
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.MyFragment;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.tool.BitmapCache;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog for binding one dish to this device. The binding is three values in the "pellatra"
 * preferences (bindingType, bindingItemID, bindingItemName). Confirm writes the values chosen
 * here; delete clears all three. Both then run the callback.
 */
public class SelectConsumeItemDialog {

    public Activity context;
    private MyFragment curFragment;

    private AlertDialog alertDlg;

    /**
     * Working copy of the binding. It is seeded from preferences in init and changed by the
     * spinner and list listeners; nothing reaches preferences until confirm or delete is pressed.
     */
    private String bindingItemType,bindingItemID,bindingItemName;

    private TextView txtBindingItem;
    /**
     * Replaced on every type selection, so its selectPosition only ever refers to rows of the
     * currently shown type.
     */
    private ConsumeItemAdapter itemAdapter;
    private ListView listDish;


    private CallBack callback;

    /**
     * The fragment must already be attached, because its activity is read here. init builds and
     * shows the dialog at once, so constructing the object is enough to display it.
     */
    public SelectConsumeItemDialog(MyFragment fragment, CallBack callback) {
        curFragment = fragment;
        context = curFragment.getActivity();
        this.callback = callback;
        init();
    }

    void init() {
        alertDlg = new AlertDialog.Builder(context).create();
        LayoutInflater factory = context.getLayoutInflater();
        final View textEntryView = factory.inflate(
                R.layout.dialog_select_consume_item, null);
        alertDlg.setView(textEntryView);
        alertDlg.setCanceledOnTouchOutside(false);
        // The dialog is shown before its window is sized, and the window attributes below are
        // applied to the window that exists after show.
        show();
        WindowManager.LayoutParams params = alertDlg.getWindow()
                .getAttributes();


        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = Tools.dip2px(context, 455);

        params.dimAmount = 0.6f;
        Window window = alertDlg.getWindow();
        window.setAttributes(params);
        // This installs a fresh inflation of the same layout as the window content. Every
        // findViewById below searches the window, so the widgets in textEntryView are not the ones
        // that get wired up.
        window.setContentView(R.layout.dialog_select_consume_item);
        window.setGravity(Gravity.CENTER);

        bindingItemType = Tools.getPreferencesValue("pellatra","bindingType","");
        bindingItemID = Tools.getPreferencesValue("pellatra","bindingItemID","");
        bindingItemName = Tools.getPreferencesValue("pellatra","bindingItemName","");

        txtBindingItem = (TextView) window.findViewById(R.id.txtBindingItem);
        // An empty saved name shows a fixed placeholder text instead of a blank label; the same
        // rule is applied after a dish tap.
        txtBindingItem.setText(bindingItemName.isEmpty()?"未绑定":bindingItemName);

        // index stays 0 when no type UID matches the saved type, so the first type by TypeName is
        // preselected. If several rows match, the last one wins.
        int index = 0;
        List<SpinnerData> dataList = new ArrayList<>();
        try{
            JSONArray dataArray = DataManager.executeQueryReturnJSONArray("SELECT * FROM BaseDishType WHERE IsEnable = 1 ORDER BY TypeName");

            for(int i = 0;i<dataArray.length();i++){
                JSONObject itemData = dataArray.getJSONObject(i);

                dataList.add(new SpinnerData(itemData.getString("UID"), itemData.getString("TypeName")));

                if(itemData.getString("UID").equals(bindingItemType)){
                    index = i;
                }
            }
        } catch(JSONException e){
            // A row missing UID or TypeName ends the loop here. The types read before it are kept,
            // and the dialog still opens with that partial list.
            ErrorLog.writeLog("SelectConsumeItemDialog init()",e);

        }




        // ArrayAdapter shows each SpinnerData through toString, which returns the type name.
        ArrayAdapter<SpinnerData> adapter = new ArrayAdapter<SpinnerData>(
                context, android.R.layout.simple_spinner_item, dataList);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        Spinner s = (Spinner) window.findViewById(R.id.spSelectType);
        s.setAdapter(adapter);

        // The spinner reports this selection to its listener once it is laid out, and that is what
        // first fills the dish list.
        s.setSelection(index);

        s.setOnItemSelectedListener(new SpinnerSelectedListener());

        listDish = (ListView) window.findViewById(R.id.listItem);
        listDish.setDivider(context.getResources().getDrawable(R.color.divider_color));
        listDish.setDividerHeight(1);

        // Despite the variable name, this is the delete button; the variable is reused for the
        // confirm button below.
        Button saveBtn = (Button) window.findViewById(R.id.btnDelete);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.savePreferences("pellatra", "bindingType","");
                Tools.savePreferences("pellatra", "bindingItemID","");
                Tools.savePreferences("pellatra", "bindingItemName","");

                // Delete also restarts OrderRound and empties Common.yiDianDishList before the
                // callback runs, so the callback sees an empty list. Confirm does neither of
                // these.
                OrderRound.instance().begin();
                Common.yiDianDishList.clear();
                if(callback!=null)
                {
                    callback.invoke();
                }
                alertDlg.dismiss();
            }
        });

        saveBtn = (Button) window.findViewById(R.id.btnConfirm);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the working values as they stand. bindingItemType follows the spinner, but
                // the ID and name change only on a dish tap, so switching type without tapping a
                // dish saves the new type together with the previously bound dish.
                Tools.savePreferences("pellatra", "bindingType",bindingItemType);
                Tools.savePreferences("pellatra", "bindingItemID",bindingItemID);
                Tools.savePreferences("pellatra", "bindingItemName",bindingItemName);
                if(callback!=null)
                {
                    callback.invoke();
                }

                alertDlg.dismiss();
            }
        });


        final ImageView imgCancel = (ImageView) window.findViewById(R.id.imgCancel);
        imgCancel.setImageBitmap(BitmapCache.getInstance().getRawBitmap(R.drawable.close));
        imgCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                alertDlg.dismiss();

            }
        });
    }

    /**
     * Value/text pair for the type spinner: value holds the type UID and text holds the TypeName
     * that is displayed.
     */
    public class SpinnerData {



        private String value= "";
        private String text = "";

        public SpinnerData() {
            super();
            value = "";
            text = "";
        }

        public SpinnerData(String value, String text) {
            super();
            this.value = value;
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }

        public String getValue() {
            return value;
        }

        public String getText() {
            return text;
        }


    }

    /**
     * Reloads the dish list for each type the spinner reports, building a new adapter every time.
     */
    class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> av, View v, int arg2, long id) {
            Spinner spinner = (Spinner)av;

            if(spinner.getSelectedItem()==null)
                return;

            String value = ((SpinnerData)spinner.getSelectedItem()).getValue();

            bindingItemType = value;
            // Dishes are matched on TypeID equal to the selected type UID and listed by DishName.
            String sql = "SELECT UID,DishName FROM BaseDish WHERE IsEnable = 1 AND TypeID = '"+value+"' ORDER BY DishName";
            JSONArray dataList = DataManager.executeQueryReturnJSONArray(sql);
            itemAdapter = new ConsumeItemAdapter(dataList);
            listDish.setAdapter(itemAdapter);

            // Marks the row of the working dish ID if this type contains it. Otherwise the
            // position stays -1, and getView may pick a row itself.
            itemAdapter.setSelectItemID(bindingItemID);

            listDish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Taps that arrive within the Tools.isFastDoubleClick window are ignored.
                    if (Tools.isFastDoubleClick()) {
                        return;
                    }
                    // The highlight moves before the row is read, so it changes even if reading
                    // UID or DishName then fails.
                    itemAdapter.setSelectPosition(position);
                    itemAdapter.notifyDataSetChanged();

                    JSONObject itemData = (JSONObject)itemAdapter.getItem(position);

                    try{
                        bindingItemID = itemData.getString("UID");
                        bindingItemName = itemData.getString("DishName");
                        txtBindingItem.setText(bindingItemName.isEmpty()?"未绑定":bindingItemName);

                    } catch(JSONException e){
                        e.printStackTrace();
                    }

                }

            });
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    public void show() {
        alertDlg.show();
    }

    /**
     * Lists JSON rows carrying UID and DishName. selectPosition is -1 while no row is chosen.
     */
    class ConsumeItemAdapter extends BaseAdapter {

        private JSONArray itemList;

        private int selectPosition = -1;

        public ConsumeItemAdapter(JSONArray itemList){

            this.itemList = itemList;
        }

        @Override
        public int getCount() {
            return this.itemList.length();
        }

        /**
         * Returns null for an unreadable row; getView's catch block absorbs the resulting failure.
         */
        @Override
        public Object getItem(int arg0) {
            try{
                return this.itemList.getJSONObject(arg0);
            } catch(JSONException e){
                return null;
            }
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        public void setSelectPosition(int position){
            this.selectPosition = position;
        }

        public int getSelectPosition(){
            return this.selectPosition;
        }

        /**
         * Scans every row, and the last row whose UID equals itemID wins. With no match, the
         * previous position is left unchanged.
         */
        public void setSelectItemID(String itemID){
            for (int i=0;i<itemList.length();i++){
                try{
                    JSONObject itemData = itemList.getJSONObject(i);

                    if(itemData.getString("UID").equals(itemID)){
                        setSelectPosition(i);
                    }

                } catch(JSONException e){
                    e.printStackTrace();
                }

            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.row_select_state, null);
                holder.txtItemName = (TextView) convertView
                        .findViewById(R.id.txtName);
                holder.btnItemState = (Button) convertView
                        .findViewById(R.id.btnState);

                convertView.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try{
                JSONObject itemData = (JSONObject)getItem(position);

                holder.txtItemName.setText(itemData.getString("DishName"));

                boolean isActive = false;

                // When nothing is chosen yet, the first drawn row whose UID equals
                // Common.getLocalPrinterID() becomes the selection. This only changes the adapter:
                // bindingItemID is not updated until the user taps a row.
                if(selectPosition == position){
                    isActive = true;
                } else if(selectPosition == -1){
                    if(Common.getLocalPrinterID().equals(itemData.getString("UID"))){
                        selectPosition = position;

                        isActive = true;
                    }
                }

                if (isActive) {
                    holder.txtItemName.setTextColor(context.getResources()
                            .getColor(R.color.orange));
                } else {
                    holder.txtItemName.setTextColor(context.getResources()
                            .getColor(R.color.text_color));
                }

                // INVISIBLE rather than GONE keeps the button's space, so names line up whether or
                // not a row is active.
                holder.btnItemState.setVisibility(isActive? View.VISIBLE : View.INVISIBLE);
            } catch(Exception e){
                ErrorLog.writeLog("PrinterAdapter getView()",e);
            }

            return convertView;
        }

        class ViewHolder {
            public TextView txtItemName;
            public Button btnItemState;
        }
    }
}
