/*
 * Runs a stock-in screen: it downloads material categories and the material list, lets the user
 * filter by category or search, collects chosen items in a cart, and submits that cart to the
 * server. The cart is the static Rlv_Materiel_Adapters.Add_DataBeanList, the running total is the
 * static totalPrice, and a per-UID status string is kept in the public static stringMap, so all
 * three outlive this instance. Local broadcasts on ACTION_PRICE_CHANGE make the screen refresh its
 * totals (flag 0) or finish a successful stock-in (flag 1). After a submission succeeds,
 * InWareHose_Result_Op empties the cart and offers to approve the new bill, and onDestroy empties
 * the shared state again.
 */
package com.pellatra.reservelibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import com.pellatra.reservelibrary.adapter.Rlv_Materiel_Adapters;
import com.pellatra.reservelibrary.adapter.Rlv_Materiel_Type_Adapters;
import com.pellatra.reservelibrary.listener.Data_Success_Listener;
import com.pellatra.reservelibrary.model.Materiel;
import com.pellatra.reservelibrary.model.MaterielType;
import com.pellatra.reservelibrary.model.Supplier;
import com.pellatra.reservelibrary.util.CmmTool;
import com.pellatra.reservelibrary.util.HttpUtil;
import com.pellatra.reservelibrary.view.Load_Dialog;
import com.pellatra.reservelibrary.view.MyBottom_Select_Supplier;
import com.pellatra.reservelibrary.view.PW_Add_Materiel_List;
import com.pellatra.reservelibrary.view.PW_Search_Materiel_result_List;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for clicks, the material list reply, category taps, the search
 * key and the cart popup's clear action.
 */
public class InWarehouse_Activity extends AppCompatActivity
        implements View.OnClickListener, Data_Success_Listener,
        Rlv_Materiel_Type_Adapters.Rlv_MaterielType_itemClick, TextView.OnEditorActionListener,
        PW_Add_Materiel_List.PW_Add_Materiel_Clear_Listener{


    RecyclerView rlvMaterielType;
    RecyclerView rlvMaterielList;
    Button btn_InWarehouse;
    ImageView ivShoppingCar, ivArrow, ivSao;
    TextView tvTotalPrice, tvTotalNumber;
    EditText etSearchText;

    /*分类集合*/
    List<MaterielType.DataBean> dataBeanList_type;
    /*物料集合*/
    List<Materiel.DataBean> dataBeanList;
    /*过滤后的物料*/
    List<Materiel.DataBean> Filter_DataBeanList;

    /**
     * Replaced by a new instance whenever the shown list changes, so later notifyDataSetChanged
     * calls reach the list that is currently shown.
     */
    private Rlv_Materiel_Type_Adapters rlv_materiel_type_adapters;
    private Rlv_Materiel_Adapters rlv_materiel_adapters;
    /**
     * Kept in a field so that a second tap on the cart icon, or a finished stock-in, can dismiss
     * it.
     */
    private PW_Add_Materiel_List popupWindow;
    private MyBroadcastReceiver myBroadcastReceiver;
    /**
     * Action for local cart broadcasts; the int extra "flag" selects the branch taken in
     * MyBroadcastReceiver.
     */
    public static final String ACTION_PRICE_CHANGE= "com.pellatra.reservelibrary.InWarehouse_Activity.price_change";

    /**
     * Inflated once in initdata and passed to every new cart popup.
     */
    private View popupView;


    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initdata looks up its views.
        setContentView(R.layout.activity_in_warehouse_);
        initdata();

    }

    private void other_SubmitMateriel_Op () {
        // Gson turns the whole cart list into a JSON array string, which is passed as the last
        // argument of OtherSubmitMateriel.
        String json = new Gson().toJson(Rlv_Materiel_Adapters.Add_DataBeanList);
        new HttpUtil(ReserveMainActivity.cookie).OtherSubmitMateriel(this, new Data_Success_Listener() {
            @Override
            public void getData (String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);

                    // A reply without a Code key, or text that is not JSON, throws JSONException
                    // and ends in the 数据异常 toast.
                    String Code = jsonObject.getString("Code");
                    if ("0".equals(Code)) {
                        JSONObject Data = jsonObject.getJSONObject("Data");
                        // The new bill's UID is carried through to the audit prompt.
                        String UID = Data.getString("UID");

                        InWareHose_Result_Op("入库成功", UID);

                    } else {
                        CmmTool.ShowToast(InWarehouse_Activity.this, "入库失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CmmTool.ShowToast(InWarehouse_Activity.this, "数据异常");
                }
            }
        }, json);
    }

    /**
     * 入库成功后操作
     *
     * @param Title 标题
     * @param UID   订单编号
     */
    private void InWareHose_Result_Op (String Title, String UID) {

        CmmTool.ShowToast(this, Title);
        // Empties the shared cart, then initStatus sets every loaded material back to 添加 so the
        // list redraws with nothing chosen; initStatus reads dataBeanList, so this path expects
        // the material list to have loaded.
        Rlv_Materiel_Adapters.Add_DataBeanList.clear();
        initStatus();
        rlv_materiel_adapters.notifyDataSetChanged();

        // Zeroing the static total keeps later flag-0 refreshes from showing the old sum.
        totalPrice = 0;
        tvTotalPrice.setText("总价：0.0");
        tvTotalNumber.setText("0件产品");

        // The cart popup would still list the emptied cart, so it is closed if it is open.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        // The audit prompt appears only when a bill UID was passed in.
        if (!"".equals(UID)) {
            confirmAudit(UID);
        }

    }

    /**
     * 是否审核订单
     */
    private void confirmAudit (String UID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否要通过审核").setTitle("提示");

        // 是 sends the approval request; 否 sends nothing and only closes the dialog.
        builder.setNeutralButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick (DialogInterface dialogInterface, int i) {
                Audit(UID);
            }
        });

        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick (DialogInterface dialogInterface, int i) {

            }
        });

        builder.show();

    }

    /**
     * Asks the server to approve the bill with this UID; a Code of "0" is reported as success and
     * any other value as failure.
     */
    private void Audit (String uid) {
        new HttpUtil(ReserveMainActivity.cookie)
                .VerifyBill(this, new Data_Success_Listener() {
                    @Override
                    public void getData (String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);

                            String Code = jsonObject.getString("Code");
                            if ("0".equals(Code)) {
                                CmmTool.ShowToast(InWarehouse_Activity.this, "审核成功");
                            } else {
                                CmmTool.ShowToast(InWarehouse_Activity.this, "审核失败");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            CmmTool.ShowToast(InWarehouse_Activity.this, "数据异常");
                        }
                    }
                }, uid);
    }

    private void initdata () {
        // Views are bound first because the listeners and adapters set up below use them.
        etSearchText = (EditText) findViewById(R.id.et_search_text);
        ivSao = (ImageView) findViewById(R.id.iv_sao);
        rlvMaterielType = (RecyclerView) findViewById(R.id.rlv_materiel_type);
        rlvMaterielList = (RecyclerView) findViewById(R.id.rlv_materiel_list);
        btn_InWarehouse = (Button) findViewById(R.id.btn_InWarehouse);
        ivShoppingCar = (ImageView) findViewById(R.id.iv_shopping_car);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        tvTotalNumber = (TextView) findViewById(R.id.tv_total_number);
        ivArrow = (ImageView) findViewById(R.id.iv_arrow);

        ivArrow.setOnClickListener(this);
        btn_InWarehouse.setOnClickListener(this);
        ivShoppingCar.setOnClickListener(this);



        /*-------------------设置RecycleView------------------------*/
        rlvMaterielType.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rlvMaterielList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        /*----------------------加载分类数据------------------------*/
        new HttpUtil(ReserveMainActivity.cookie).getMaterielTypeList(this, new Data_Success_Listener() {
            @Override
            public void getData (String rlvTypeData) {
                MaterielType materielType = new Gson().fromJson(rlvTypeData, MaterielType.class);
                dataBeanList_type = materielType.getData();
                // Prepends a 全部 entry with UID "0", which itemClick treats as show-all; a server
                // list of n categories becomes n+1 rows, with each server category moved down one
                // position.
                MaterielType.DataBean dataBean = new MaterielType.DataBean();
                dataBean.setUID("0");
                dataBean.setTypeName("全部");
                dataBeanList_type.add(0, dataBean);

                // The activity is passed as the item-click callback, so taps arrive in itemClick.
                rlv_materiel_type_adapters = new Rlv_Materiel_Type_Adapters
                        (InWarehouse_Activity.this, R.layout.rlv_materiel_type_item, dataBeanList_type, InWarehouse_Activity.this);
                rlvMaterielType.setAdapter(rlv_materiel_type_adapters);
            }
        });
        /*----------------------加载产品列表数据------------------------*/
        new HttpUtil(ReserveMainActivity.cookie).getMaterielList(this,this);

        // Registered here and unregistered in onDestroy, matching the activity's lifetime.
        myBroadcastReceiver=new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter(ACTION_PRICE_CHANGE);
        LocalBroadcastManager.getInstance(this).registerReceiver(myBroadcastReceiver,filter);

        /*---------------------初始化PopupWindow view--------------------*/
        popupView = LayoutInflater.from(this).inflate(R.layout.pw_show_add_materiel, null);



        // Only the IME search action leads to search_Materiel.
        etSearchText.setOnEditorActionListener(this);
    }


    /**
     * Maps each material UID to its status string; initStatus rebuilds it from scratch, so UIDs no
     * longer in the list drop out.
     */
    public static   Map<String, String>  stringMap;
    private void initStatus () {
        stringMap=null;
        // A fresh map is built, so every UID in dataBeanList maps to 添加, and duplicate UIDs
        // collapse into one entry.
        stringMap = new HashMap<>();
        for (int i = 0; i < dataBeanList.size(); i++) {

            Materiel.DataBean bean = dataBeanList.get(i);
            String UID = bean.getUID();
            stringMap.put(UID, "添加");
        }
    }



    @Override
    public void onClick (View view) {
        // The arrow closes the screen; the static cart is cleared in onDestroy.
        if (view.equals(ivArrow)) {
            finish();
        } else if (view.equals(btn_InWarehouse)) {

            // With a non-empty cart, the dialog cannot be cancelled, so the user must choose: 其他入库
            // submits the cart at once, while 采购入库 loads suppliers first.
            if (Rlv_Materiel_Adapters.Add_DataBeanList.size() > 0) {
                new AlertDialog.Builder(this).setCancelable(false)
                        .setTitle("提示").setMessage("本次入库是?").setNegativeButton("其他入库", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick (DialogInterface dialog, int which) {
                        other_SubmitMateriel_Op();
                    }
                }).setNeutralButton("采购入库", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick (DialogInterface dialog, int which) {
                        submitMateriel_Op();
                    }
                }).show();
            } else {
                CmmTool.ShowToast(this, "未添加任何物料");
            }
        } else if (view.equals(ivShoppingCar)) {
            if (Rlv_Materiel_Adapters.Add_DataBeanList.size() > 0) {
                // Made anew each time it opens, so it lists the cart as it is now.
                if (popupWindow == null || !popupWindow.isShowing()) {
                    // The height is six tenths of the window, e.g. 1920 px gives 1152 px; the
                    // popup sits under the cart icon, raised by 8 dp.
                    popupWindow = new PW_Add_Materiel_List
                            (popupView, LinearLayout.LayoutParams.MATCH_PARENT, getWindow().getDecorView().getHeight() * 6 / 10,this);
                    popupWindow.showAsDropDown(ivShoppingCar, 0, CmmTool.dp2px(InWarehouse_Activity.this, -8));
                } else {
                    // This branch runs while the cart popup is showing, so a second tap on the
                    // cart icon closes it.
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {

                        popupWindow.showAsDropDown(ivShoppingCar, 0, CmmTool.dp2px(InWarehouse_Activity.this, -8));
                    }
                }


            } else {
                CmmTool.ShowToast(this, "未添加任何物料");
            }
        }
    }

    private void submitMateriel_Op () {
        // The loading dialog is shown first; the supplier reply is parsed into Supplier and
        // passed, with this activity, to MyBottom_Select_Supplier.
        Load_Dialog.showLoadDialog(this, "供应商加载中");
        new HttpUtil(ReserveMainActivity.cookie).getSuppliersList(InWarehouse_Activity.this,
                new Data_Success_Listener() {

                    @Override
                    public void getData (String data) {
                        Supplier supplier = new Gson().fromJson(data, Supplier.class);
                        MyBottom_Select_Supplier myBottom_Select_Supplier = new MyBottom_Select_Supplier(InWarehouse_Activity.this, supplier);

                    }
                });
    }

    /*-----------------------Data_Success_Listener-------------------*/
    @Override
    public void getData (String rlvData) {
        // Handles the material list reply: the full list stays in dataBeanList for filtering and
        // searching, each item is marked 添加, and then the whole list is shown.
        Materiel materiel = new Gson().fromJson(rlvData, Materiel.class);
        dataBeanList = materiel.getData();
        initStatus();
        rlv_materiel_adapters = new Rlv_Materiel_Adapters(this, R.layout.rlv_materiel_list_item, dataBeanList);
        rlvMaterielList.setAdapter(rlv_materiel_adapters);
    }

    /*--------------------Rlv_Materiel_Type_Adapters---------------------*/
    @Override
    public void itemClick (int position) {
        // The highlight moves before the null check, so a tap before the materials arrive still
        // selects the category but leaves the list unchanged.
        rlv_materiel_type_adapters.setPosition(position);
        rlv_materiel_type_adapters.notifyDataSetChanged();
        if (dataBeanList == null) return;
        // The position indexes dataBeanList_type, whose entry 0 is the added 全部 item.
        MaterielType.DataBean dataBean = dataBeanList_type.get(position);

        Filter_DataBeanList = null;
        Filter_DataBeanList = new ArrayList<>();

        for (int i = 0; i < dataBeanList.size(); i++) {

            String selected_UID = dataBean.getUID();

            Materiel.DataBean dataBean_item = dataBeanList.get(i);
            // UID "0" (全部) shows every material; any other UID keeps the items whose GoodsTypeID
            // equals it.
            if (!"0".equals(selected_UID)) {

                if (dataBean_item.getGoodsTypeID().equals(selected_UID)) {
                    Filter_DataBeanList.add(dataBean_item);

                    rlv_materiel_adapters = null;
                    // The adapter is rebuilt after each match, so once the loop ends the last
                    // adapter set holds every match.
                    rlv_materiel_adapters = new Rlv_Materiel_Adapters(this, R.layout.rlv_materiel_list_item, Filter_DataBeanList);
                    rlvMaterielList.setAdapter(rlv_materiel_adapters);
                }
            } else {
                rlv_materiel_adapters = null;
                rlv_materiel_adapters = new Rlv_Materiel_Adapters(this, R.layout.rlv_materiel_list_item, dataBeanList);
                rlvMaterielList.setAdapter(rlv_materiel_adapters);
            }

        }

        // Runs even when nothing matched, so a category with no materials shows an empty list; for
        // 全部 with an empty material list, no adapter is set and the previous list stays.
        if (!"0".equals(dataBean.getUID())) {
            rlv_materiel_adapters = new Rlv_Materiel_Adapters(this, R.layout.rlv_materiel_list_item, Filter_DataBeanList);
            rlvMaterielList.setAdapter(rlv_materiel_adapters);
        }

    }

    @Override
    public boolean onEditorAction (TextView textView, int i, KeyEvent keyEvent) {
        switch (i) {
            case EditorInfo.IME_ACTION_SEARCH:
                search_Materiel();

                break;

            default:
                break;
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }


    /*--------------------查询结果PW------------------------*/
    private void search_Materiel () {
        // The input is trimmed and upper-cased before the case-sensitive checks below: " ab "
        // becomes "AB", which matches a quick code containing "AB" but not one containing "ab".
        String text = etSearchText.getText().toString().trim().toUpperCase();

        if (!"".equals(text)) {
            // Before the material list has loaded, a search does nothing and shows no message.
            if (dataBeanList == null) return;
            Filter_DataBeanList = null;
            Filter_DataBeanList = new ArrayList<>();

            for (Materiel.DataBean dataBean : dataBeanList) {
                String goodsName = dataBean.getGoodsName();
                String goodsQuickCode = dataBean.getGoodsQuickCode();
                String barCode = dataBean.getBarCode();
                if (goodsName.contains(text) || goodsQuickCode.contains(text) || barCode.equals(text)) {
                    Filter_DataBeanList.add(dataBean);
                }
            }

            // The result popup is a local object with a white background, separate from the cart
            // popup field, and lists only the matches: substring matches on name or quick code, or
            // an exact bar code.
            View view = LayoutInflater.from(this).inflate(R.layout.pw_show_materiel_search_result_view, null);

            PW_Search_Materiel_result_List popupWindow = new PW_Search_Materiel_result_List
                    (view, LinearLayout.LayoutParams.MATCH_PARENT, getWindow().getDecorView().getHeight() * 6 / 10, Filter_DataBeanList);

            popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(InWarehouse_Activity.this, R.color.white));

            popupWindow.showAsDropDown(etSearchText);

        } else {
            CmmTool.ShowToast(this, "请输入要搜索产品的信息");
        }
    }

    @Override
    public void Clear () {
        // Called by the cart popup's clear action; it reuses the success reset with an empty UID,
        // so no audit prompt appears.
        InWareHose_Result_Op("清空入库车成功","");


    }

    /*---------------广播，实时更新购物车信息------------------*/
    private class MyBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive (Context context, Intent intent) {
            String action = intent.getAction();
            if(ACTION_PRICE_CHANGE.equals(action)){

                // A missing flag reads as -1, matches neither branch, and the broadcast is
                // ignored.
                int flag = intent.getIntExtra("flag", -1);

                if(flag ==0){
                    // Shows the static totalPrice and the number of cart entries, e.g. three
                    // entries give 3件产品, and redraws the list so item statuses match the cart.
                    tvTotalPrice.setText("总价："+totalPrice);

                    tvTotalNumber.setText(Rlv_Materiel_Adapters.Add_DataBeanList.size()+"件产品");

                    rlv_materiel_adapters.notifyDataSetChanged();

                }else if(flag ==1){

                    // Flag 1 carries a bill UID, which leads into the same reset and audit prompt
                    // as 其他入库.
                    String uid = intent.getStringExtra("uid");

                    InWareHose_Result_Op("入库成功",uid);

                }

            }
        }
    }

    /**
     * Static, so it outlives the activity; it is reset to zero after each stock-in and in
     * onDestroy.
     */
    public static double totalPrice;
    @Override
    protected void onDestroy () {
        super.onDestroy();
        // The cart and total are static, so they are cleared here; otherwise the next visit would
        // open with the old cart.
        if (Rlv_Materiel_Adapters.Add_DataBeanList!=null) {
            Rlv_Materiel_Adapters.Add_DataBeanList.clear();
        }
        totalPrice=0.00;
        // Unregistering is wrapped in try, so a failure there is only logged and teardown goes on.
        try {
            if(myBroadcastReceiver!=null){
                LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadcastReceiver);
            }

        }catch (Exception e) {
            e.printStackTrace();
        }


    }
}
