/*
 * Shows the goods that can be stock-counted, lets the user filter them by goods type or search for
 * them, and collects the counted rows into add_Inventory_List through the list adapter's check
 * callback. Two independent server requests load the type list and the goods list, and either may
 * finish first. The counted rows are sent as JSON, and if the server accepts them the user is
 * asked whether to audit the new bill. statusMap and Inventory_NumberMap are static maps keyed by
 * goods UID. initStatus rebuilds them for a freshly loaded list, after a clear and after a
 * successful submit, and onDestroy nulls them.
 */
package com.pellatra.reservelibrary;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatra.reservelibrary.adapter.Rlv_Inventory_List_Adapters;
import com.pellatra.reservelibrary.adapter.Rlv_Inventory_Type_Adapters;
import com.pellatra.reservelibrary.listener.Data_Success_Listener;
import com.pellatra.reservelibrary.model.Inventory_List;
import com.pellatra.reservelibrary.model.Inventory_type;
import com.pellatra.reservelibrary.util.CmmTool;
import com.pellatra.reservelibrary.util.HttpUtil;
import com.pellatra.reservelibrary.view.PW_Add_Inventory_List;
import com.pellatra.reservelibrary.view.PW_Search_Inventory_result_List;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Inventory_Activity extends AppCompatActivity implements View.OnClickListener,TextView.OnEditorActionListener, Rlv_Inventory_List_Adapters.Rlv_Add_Inventory_Listener, PW_Add_Inventory_List.PW_Add_Inventory_Clear_Listener {

    //声明控件成员变量
    ImageView ivInventoryCar, ivSao, ivArrow;
    EditText etSearchText;
    Button btnInventory;
    RecyclerView rlvInventoryList, rlvInventoryType;
    TextView tvTotalNumber;

    //声明数据源
    private List<Inventory_List.DataBean> dataBeanList, fliterList, add_Inventory_List;
    private List<Inventory_type.DataBean> type_dataBeanList;
    /**
     * Public and static, so it outlives this activity. initStatus puts 0 for the UID of every row
     * in the full list, not just the rows on screen.
     */
    public static Map<String, Integer> statusMap;
    /**
     * Keyed by goods UID. initStatus reads the value stored for each counted row before it swaps
     * in an empty map.
     */
    public static Map<String, Double> Inventory_NumberMap;

    //声明成员变量
    private PW_Add_Inventory_List popupWindow;
    private Rlv_Inventory_List_Adapters rlv_inventory_list_adapters;
    private Rlv_Inventory_Type_Adapters rlv_inventory_type_adapters;
    /**
     * Inflated once in initData and reused as the content of every PW_Add_Inventory_List built in
     * onClick.
     */
    private View view1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_);
        initData();
    }

    private void initData() {
        ivInventoryCar = (ImageView) findViewById(R.id.iv_inventory_car);
        btnInventory = (Button) findViewById(R.id.btn_inventory);
        rlvInventoryList = (RecyclerView) findViewById(R.id.rlv_inventory_list);
        tvTotalNumber = (TextView) findViewById(R.id.tv_total_number);
        rlvInventoryType = (RecyclerView) findViewById(R.id.rlv_inventory_type);
        ivSao = (ImageView) findViewById(R.id.iv_sao);
        etSearchText = (EditText) findViewById(R.id.et_search_text);
        ivArrow = (ImageView) findViewById(R.id.iv_arrow);

        ivArrow.setOnClickListener(this);
        ivInventoryCar.setOnClickListener(this);
        btnInventory.setOnClickListener(this);
        etSearchText.setOnEditorActionListener(this);


        //设置linearLayoutManager布局管理器
        rlvInventoryType.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rlvInventoryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        //获取物品类型
        HttpUtil httpUtil = new HttpUtil(ReserveMainActivity.cookie);
        // If a type is tapped before the goods list arrives, fliterData returns early because
        // dataBeanList is still null.
        httpUtil.getInventoryType(this, new Data_Success_Listener() {
            @Override
            public void getData(String data) {
                Inventory_type inventory_type = new Gson().fromJson(data, Inventory_type.class);
                type_dataBeanList = inventory_type.getData();

                // The synthetic "全部" entry has UID "0" and is inserted at index 0. fliterData
                // treats UID "0" as "show everything", so tapping the first row restores the full
                // list.
                Inventory_type.DataBean dataBean = new Inventory_type.DataBean();
                dataBean.setTypeName("全部");
                dataBean.setUID("0");

                //添加“全部”选项
                type_dataBeanList.add(0, dataBean);
                rlv_inventory_type_adapters = new Rlv_Inventory_Type_Adapters(Inventory_Activity.this, R.layout.rlv_materiel_type_item, type_dataBeanList, new Rlv_Inventory_Type_Adapters.Rlv_InventoryType_itemClick() {
                    @Override
                    public void itemClick(int position) {
                        //根据下标，人为的设置选中项
                        rlv_inventory_type_adapters.setPosition(position);
                        rlv_inventory_type_adapters.notifyDataSetChanged();

                        //过滤数据源
                        fliterData(position);
                    }
                });
                rlvInventoryType.setAdapter(rlv_inventory_type_adapters);

            }
        });

        //加载库存盘点数据源
        HttpUtil httpUtil1 = new HttpUtil(ReserveMainActivity.cookie);
        httpUtil1.getInventoryList(this, new Data_Success_Listener() {
            @Override
            public void getData(String data) {
                //gson解析
                Inventory_List inventory_list = new Gson().fromJson(data, Inventory_List.class);
                // initStatus iterates dataBeanList, so this assignment must come before that call.
                dataBeanList = inventory_list.getData();

                //初始化listmap
                initStatus();

                // Passing this as the listener routes each row check or uncheck to onCheckChanged.
                rlv_inventory_list_adapters = new Rlv_Inventory_List_Adapters(Inventory_Activity.this, R.layout.rlv_inventory_view_item, dataBeanList, Inventory_Activity.this);
                rlvInventoryList.setAdapter(rlv_inventory_list_adapters);

            }
        });

        //初始化popupwindow view
        view1 = LayoutInflater.from(this).inflate(R.layout.pw_show_add_inventory, null);

    }


    //初始化listMap 重置盘点总数
    private void initStatus() {
        // A counted row's bean holds the counted figure; put back the stock kept when it was counted.
        for (int i = 0; add_Inventory_List != null && i < add_Inventory_List.size(); i++) {
            Inventory_List.DataBean dataBean = add_Inventory_List.get(i);
            dataBean.setQuantity(Inventory_NumberMap.get(dataBean.getUID()));
            dataBean.setTotalQuantity(dataBean.getQuantity());
        }
        // The restore loop above reads the old Inventory_NumberMap, so it must run before the map
        // is replaced. On the first call add_Inventory_List is null and the loop is skipped.
        add_Inventory_List = null;
        add_Inventory_List = new ArrayList<>();

        statusMap = null;
        statusMap = new HashMap<>();

        Inventory_NumberMap = null;
        Inventory_NumberMap = new HashMap<>();

        tvTotalNumber.setText("已盘点0种产品");

        for (int i = 0; i < dataBeanList.size(); i++) {
            Inventory_List.DataBean dataBean = dataBeanList.get(i);
            statusMap.put(dataBean.getUID(), 0);
        }
    }

    //根据物品类型过滤数据
    private void fliterData(int position) {
        // Guards against a type click that arrives before the goods list has loaded.
        if (dataBeanList == null) return;
        //过滤数据源
        fliterList = new ArrayList<>();
        //type数据源里的物品类型id
        String id = type_dataBeanList.get(position).getUID();
        // A new adapter is built for every selection. Example: if index 1 has UID "5", only rows
        // whose getGoodsTypeID() is "5" go into fliterList. fliterList holds the same DataBean
        // objects as dataBeanList, so a change made through either list shows in both.
        rlv_inventory_list_adapters = null;
        //选择全部的处理
        if ("0".equals(id)) {
            rlv_inventory_list_adapters = new Rlv_Inventory_List_Adapters(Inventory_Activity.this, R.layout.rlv_inventory_view_item, dataBeanList, Inventory_Activity.this);
        } else {
            for (Inventory_List.DataBean dataBean : dataBeanList) {
                String id1 = dataBean.getGoodsTypeID();
                if (id.equals(id1)) {
                    fliterList.add(dataBean);
                }
            }
            rlv_inventory_list_adapters = new Rlv_Inventory_List_Adapters(Inventory_Activity.this, R.layout.rlv_inventory_view_item, fliterList, Inventory_Activity.this);
        }
        rlvInventoryList.setAdapter(rlv_inventory_list_adapters);
    }

    @Override
    public void onClick(View view) {
        //点击返回img
        if (view.equals(ivArrow)) {
            finish();
        }
        //盘点车
        else if (view.equals(ivInventoryCar)) {
            // add_Inventory_List is null only before the goods list has loaded. An empty list gets
            // the same toast.
            if (add_Inventory_List == null || add_Inventory_List.size() <= 0) {
                CmmTool.ShowToast(this, "未盘点任何产品");
            } else {
                // The popup is made anew each time it opens, with the current list (clear and
                // submit replace the list); a click while it shows dismisses it. Its height is
                // 6/10 of the decor view, e.g. 1920 px gives 1152 px.
                if (popupWindow == null || !popupWindow.isShowing()) {
                    //设置高为屏幕的6/10
                    int screenHeight = getWindow().getDecorView().getHeight();
                    int perHeight = screenHeight * 6 / 10;
                    popupWindow = new PW_Add_Inventory_List(view1, ViewGroup.LayoutParams.MATCH_PARENT, perHeight, add_Inventory_List, this);
                    popupWindow.showAsDropDown(ivInventoryCar, 0, CmmTool.dp2px(this, -8));
                } else if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAsDropDown(ivInventoryCar, 0, CmmTool.dp2px(this, -8));
                }
            }
        }
        //提交账单
        else if (view.equals(btnInventory)) {
            submit_Inventory();
        }
    }


    //提交盘点
    private void submit_Inventory() {
        //将选中数据转化为json
        String data = new Gson().toJson(add_Inventory_List);

        // The selection is not checked here, so an empty selection is still sent, as "[]".
        HttpUtil httpUtil = new HttpUtil(ReserveMainActivity.cookie);
        httpUtil.submitInventory(data, this, new Data_Success_Listener() {
            @Override
            public void getData(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    submitSuccessOp(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    CmmTool.ShowToast(Inventory_Activity.this, "数据异常");
                }
            }
        });
    }

    private void submitSuccessOp(JSONObject jsonObject) {
        // optString returns an empty string when "Code" is missing. Any code other than "0" is
        // ignored without a message.
        String code = jsonObject.optString("Code");
        if ("0".equals(code)) {
            CmmTool.ShowToast(this, "盘点入库成功");
            //刷新页面
            initStatus();
            rlv_inventory_list_adapters.notifyDataSetChanged();
            JSONObject data = jsonObject.optJSONObject("Data");
            String uid = data.optString("UID");
            // The UID of the bill the server just created is the one offered for audit.
            confirmAudit(uid);
        }
    }


    //是否通过审核
    private void confirmAudit(final String uid) {
        // Only the neutral "是" button starts the audit; "否" just closes the dialog.
        new AlertDialog.Builder(this).setMessage("是否要通过审核").setTitle("提示")
                .setNeutralButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Audit(uid);
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).show();
    }

    //审核
    private void Audit(String uid) {
        HttpUtil httpUtil = new HttpUtil(ReserveMainActivity.cookie);
        httpUtil.VerifyInventoryBill(uid, this, new Data_Success_Listener() {
            @Override
            public void getData(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Unlike submitSuccessOp, this uses getString, so a missing "Code" throws and
                    // ends in the "数据异常" toast.
                    String code = jsonObject.getString("Code");
                    if ("0".equals(code)) {
                        CmmTool.ShowToast(Inventory_Activity.this, "审核成功");
                    } else {
                        CmmTool.ShowToast(Inventory_Activity.this, "审核失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CmmTool.ShowToast(Inventory_Activity.this, "数据异常");

                }
            }
        });
    }


    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only the search action triggers a search. Returning false leaves the event unconsumed,
        // so the editor's default handling still runs.
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            searchInventory();
        }
        return false;
    }

    //搜索盘点
    private void searchInventory() {
        // The query is trimmed and uppercased. Name and quick code match by substring, but the
        // barcode must match exactly. Example: "AB" matches quick code "XABY" but not barcode
        // "ABC". Because contains is case-sensitive, lowercase text in a name cannot match.
        String text = etSearchText.getText().toString().trim().toUpperCase();
        if (!"".equals(text)) {
            if (dataBeanList == null) return;
            // fliterList is the same field the type filter fills, so a search replaces whatever
            // list the type filter left there.
            fliterList = null;
            fliterList = new ArrayList<>();
            for (Inventory_List.DataBean dataBean : dataBeanList) {
                //商品名称
                String goodsName = dataBean.getGoodsName();
                //快捷码
                String goodsQuickCode = dataBean.getGoodsQuickCode();
                //条码
                String barCode = dataBean.getBarCode();
                if (goodsName.contains(text) || goodsQuickCode.contains(text) || barCode.equals(text)) {
                    fliterList.add(dataBean);
                }
            }
            //显示pw
            View view = LayoutInflater.from(this).inflate(R.layout.pw_show_materiel_search_result_view,null);
            // The result popup is also 6/10 of the screen height. Its callbacks go to this
            // activity, so checks made there feed onCheckChanged.
            PW_Search_Inventory_result_List pw = new PW_Search_Inventory_result_List(view,ViewGroup.LayoutParams.MATCH_PARENT,getWindow().getDecorView().getHeight()*6/10,fliterList, Inventory_Activity.this);
            // The result popup is 6/10 of the decor view's height, like the counting popup.
            pw.setBackgroundDrawable(getResources().getDrawable(R.color.white));
            pw.showAsDropDown(etSearchText);

        } else {
            CmmTool.ShowToast(this, "请输入要搜索产品的信息");
        }
    }

    //接口回调 是否盘点该商品
    @Override
    public void onCheckChanged(boolean isCheck, Inventory_List.DataBean dataBean) {
        // List.remove(Object) takes out the first element equal to dataBean. The label then shows
        // how many distinct entries the list holds.
        if (isCheck) {
            add_Inventory_List.add(dataBean);
        } else {
            add_Inventory_List.remove(dataBean);
        }

        //改变数量状态
        rlv_inventory_list_adapters.notifyDataSetChanged();
        tvTotalNumber.setText("已盘点" + add_Inventory_List.size() + "种产品");
    }

    //清空盘点数据
    @Override
    public void Clear() {
        // Called from the popup built in onClick, so popupWindow was assigned before this can run.
        initStatus();
        rlv_inventory_list_adapters.notifyDataSetChanged();
        tvTotalNumber.setText("已盘点0种产品");
        //关闭pw
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    //置空数据源的数据
    @Override
    protected void onDestroy() {
        // These maps are static and would otherwise outlive the activity, keeping the last count's
        // entries.
        super.onDestroy();
        Inventory_NumberMap = null;
        statusMap = null;
    }
}
