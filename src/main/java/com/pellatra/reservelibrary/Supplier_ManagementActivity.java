/*
 * Lists suppliers and lets the user add or edit them in a dialog. The dialog is shared by both
 * paths and is chosen by isAdd. Pressing OK snapshots the four text fields into the modify_ fields
 * and validates them. An edit then sends one modify request, and a successful reply updates row i
 * in place. An add first fetches a default supplier number and then sends the add request, and the
 * reply's UID is used to insert a new row at the top. Both paths update rowsBeanList locally and
 * notify the adapter rather than reloading. The enabled switch and the name-to-search-code watcher
 * feed isEnabled and the search-code field.
 */
package com.pellatra.reservelibrary;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.pellatra.reservelibrary.adapter.Rlv_Supplier_Adapters;
import com.pellatra.reservelibrary.listener.Data_Success_Listener;
import com.pellatra.reservelibrary.model.Supplier;
import com.pellatra.reservelibrary.util.CmmTool;
import com.pellatra.reservelibrary.util.HttpUtil;
import com.pellatra.reservelibrary.view.Load_Dialog;
import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供应商管理界面
 */
public class Supplier_ManagementActivity extends AppCompatActivity implements Data_Success_Listener, View.OnClickListener,
        Rlv_Supplier_Adapters.Rlv_Supplier_List_Item_Listener, CompoundButton.OnCheckedChangeListener, TextWatcher {
    ImageView ivArrow;
    ImageView ivadd;
    RecyclerView rlvSupplierManagment;
    /**
     * Backing list shared with the adapter, so add and edit mutate it directly and then call
     * notifyDataSetChanged.
     */
    List<Supplier.DataBean.RowsBean> rowsBeanList;
    /**
     * For an edit it is copied from the tapped row. For an add it is replaced by the server's
     * default number before the add request is sent.
     */
    String supplierNO;
    /**
     * Set only in itemClick and sent only by modify_request.
     */
    String UID;

    /**
     * 修改供应商
     */
    private String modify_Supplier_Name;
    /**
     * The modify_ strings are a snapshot of the dialog taken when OK is pressed. The asynchronous
     * callbacks build or update the row from them, not from the live fields.
     */
    private String modify_Supplier_SearchCode;
    private String modify_Supplier_UserName;
    private String modify_Supplier_phone;
    private EditText et_modify_Supplier_Name;
    private EditText et_modify_Supplier_SearchCode;
    private EditText et_modify_Supplier_UserName;
    private EditText et_modify_Supplier_phone;
    private Switch swc_modify_Supplier_Enabled;
    private Button btn_modify_ok;
    private Button btn_modify_cancel;
    /**
     * Index of the row being edited. It is set in itemClick and read in successOp to find the row
     * to update.
     */
    private int i = -1;//修改第几目，默认为-1
    private AlertDialog alertDialog;
    /**
     * 1 means enabled and 0 disabled. It stays -1 until a switch change or itemClick sets it, and
     * any value other than 1 is stored as disabled.
     */
    private int isEnabled = -1;
    /**
     * Decides which request the OK button sends.
     */
    boolean isAdd = false;//默认为修改，true为添加

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier__management);
        initData();

    }

    private void initData() {

        rlvSupplierManagment = (RecyclerView) findViewById(R.id.rlv_supplier_managment);
        ivadd = (ImageView) findViewById(R.id.iv_add);
        ivArrow = (ImageView) findViewById(R.id.iv_arrow);

        rlvSupplierManagment.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The list arrives asynchronously in getData.
        new HttpUtil(ReserveMainActivity.cookie).getSuppliersList(this, this);
        ivArrow.setOnClickListener(this);
        ivadd.setOnClickListener(this);
    }

    /**
     * 供应商列表请求回调
     */
    @Override
    public void getData(String data) {
        Supplier supplier = new Gson().fromJson(data, Supplier.class);
        rowsBeanList = supplier.getData().getRows();
        // The adapter holds this same list, and this activity receives its item clicks through
        // itemClick.
        rlvSupplierManagment.setAdapter(new Rlv_Supplier_Adapters(this, R.layout.rlv_supplier_managment_item, rowsBeanList, this));

    }

    /**
     * 控件点击事件统一处理
     */
    @Override
    public void onClick(View v) {
        if (v.equals(ivArrow)) {
            finish();
        } else if (v.equals(btn_modify_ok)) {
            modify_Supplier_Name = et_modify_Supplier_Name.getText().toString();
            modify_Supplier_SearchCode = et_modify_Supplier_SearchCode.getText().toString();
            modify_Supplier_UserName = et_modify_Supplier_UserName.getText().toString();
            modify_Supplier_phone = et_modify_Supplier_phone.getText().toString();
            // Nothing is sent unless all four fields are non-empty.
            if (checkIsEmpty(modify_Supplier_Name, modify_Supplier_SearchCode, modify_Supplier_UserName, modify_Supplier_phone)) {
                Load_Dialog.showLoadDialog(this, "正在请求...");
                if (!isAdd) {//修改
                    modify_request();
                } else {//添加
                    // Adding takes two requests in order, because the add needs the number
                    // returned by the first.
                    get_SupplierNo();
                }


            }
        } else if (v.equals(btn_modify_cancel)) {
            modify_DialogHide();
        } else if (v.equals(ivadd)) {
            Supplier_Add();
        }
    }

    /**
     * 获取默认供应商编号后添加供应商
     */
    private void get_SupplierNo() {
        new HttpUtil(ReserveMainActivity.cookie).getSupplierDefaultNo(this, new Data_Success_Listener() {
            @Override
            public void getData(String data) {

                try {
                    JSONObject obj = new JSONObject(data);
                    // The returned "Data" string becomes the new supplier number. If parsing
                    // fails, only a stack trace is printed and no add is sent.
                    supplierNO = obj.getString("Data");

                    add_request();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void add_request() {
        new HttpUtil(ReserveMainActivity.cookie).addSupplier(this, supplierNO,
                modify_Supplier_Name, modify_Supplier_SearchCode, modify_Supplier_UserName, modify_Supplier_phone,
                isEnabled, new Data_Success_Listener() {
                    @Override
                    public void getData(String data) {
                        addSuccessOp(data);
                    }
                });
    }

    private void addSuccessOp(String data) {

        try {
            // The reply must hold a "Data" object with a "UID". The new row is assembled locally
            // from the snapshot rather than refetched.
            JSONObject dataObject = new JSONObject(data).getJSONObject("Data");
            String sidd = dataObject.getString("UID");
            Supplier.DataBean.RowsBean dataBean = new Supplier.DataBean.RowsBean();
            dataBean.setUID(sidd);
            dataBean.setSupplierNo(supplierNO);
            dataBean.setSupplierName(modify_Supplier_Name);
            dataBean.setContactName(modify_Supplier_UserName);
            dataBean.setContactMobile(modify_Supplier_phone);
            dataBean.setQuickCode(modify_Supplier_SearchCode);
            // Any isEnabled other than 1, including -1, is saved as disabled.
            dataBean.setIsEnable(isEnabled == 1 ? true : false);
            // Inserting at index 0 puts the new supplier at the top of the list.
            rowsBeanList.add(0, dataBean);
            rlvSupplierManagment.getAdapter().notifyDataSetChanged();
            modify_DialogHide();
            CmmTool.ShowToast(this, "添加成功");
        } catch (JSONException e) {
            e.printStackTrace();
            CmmTool.ShowToast(this, "数据异常");
        }
    }

    /**
     * 供应商修改请求
     */
    private void modify_request() {
        // The request sends the tapped row's UID and number, together with the snapshot and the
        // current isEnabled.
        new HttpUtil(ReserveMainActivity.cookie).modifySupplier(this, UID, supplierNO, modify_Supplier_Name, modify_Supplier_SearchCode, modify_Supplier_UserName, modify_Supplier_phone, isEnabled, new Data_Success_Listener() {
            @Override
            public void getData(String data) {
                successOp(data);
            }
        });
    }

    /**
     * 点击右加号添加供应商
     */
    private void Supplier_Add() {
        // Set before the dialog opens so OK takes the add path.
        isAdd = true;
        // A fresh dialog view is inflated each time, and the widget fields are rebound to it so
        // onClick can compare against the new buttons.
        View modify_DialogView = LayoutInflater.from(this).inflate(R.layout.dialog_modify_supplier, null);
        TextView tv_title = (TextView) modify_DialogView.findViewById(R.id.tv_title);
        tv_title.setText("添加供应商");
        et_modify_Supplier_Name = (EditText) modify_DialogView.findViewById(R.id.et_modify_Supplier_Name);
        et_modify_Supplier_SearchCode = (EditText) modify_DialogView.findViewById(R.id.et_modify_Supplier_SearchCode);
        et_modify_Supplier_UserName = (EditText) modify_DialogView.findViewById(R.id.et_modify_Supplier_UserName);
        et_modify_Supplier_phone = (EditText) modify_DialogView.findViewById(R.id.et_modify_Supplier_phone);
        swc_modify_Supplier_Enabled = (Switch) modify_DialogView.findViewById(R.id.swc_modify_Supplier_Enabled);
        btn_modify_ok = (Button) modify_DialogView.findViewById(R.id.btn_modify_ok);
        btn_modify_cancel = (Button) modify_DialogView.findViewById(R.id.btn_modify_cancel);
        btn_modify_ok.setOnClickListener(this);
        btn_modify_cancel.setOnClickListener(this);

        swc_modify_Supplier_Enabled.setOnCheckedChangeListener(this);
        et_modify_Supplier_Name.addTextChangedListener(this);

        // Called after the listener is attached, so a change of state here reaches
        // onCheckedChanged and sets isEnabled.
        swc_modify_Supplier_Enabled.setChecked(true);
        alertDialog = new AlertDialog.Builder(this)
                .setView(modify_DialogView)
                .show();
    }

    private void successOp(String data) {

        try {
            JSONObject jobj = new JSONObject(data);
            // Only a Code of "0" counts as success. optString returns "" when the key is absent,
            // so a failed edit leaves both the list and the dialog unchanged.
            if ("0".equals(jobj.optString("Code"))) {
                CmmTool.ShowToast(this, "修改成功");

                // The bean at i is mutated in place. Removing and re-adding it at the same index
                // keeps its position in the list.
                Supplier.DataBean.RowsBean dataBean = rowsBeanList.get(i);
                dataBean.setSupplierName(modify_Supplier_Name);
                dataBean.setQuickCode(modify_Supplier_SearchCode);
                dataBean.setContactName(modify_Supplier_UserName);
                dataBean.setContactMobile(modify_Supplier_phone);
                dataBean.setIsEnable(isEnabled == 1 ? true : false);//1为启用，0为禁用
                rowsBeanList.remove(i);
                rowsBeanList.add(i, dataBean);

                rlvSupplierManagment.getAdapter().notifyDataSetChanged();

                modify_DialogHide();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CmmTool.ShowToast(this, "数据异常");
        }
    }

    /**
     * The checks stop at the first empty field, so only that field shows an error. For example, if
     * both name and phone are empty, only the name gets an error. Whitespace-only text counts as
     * non-empty.
     */
    private boolean checkIsEmpty(String modify_Supplier_Name, String modify_Supplier_SearchCode, String modify_Supplier_UserName, String modify_Supplier_phone) {
        if ("".equals(modify_Supplier_Name)) {
            et_modify_Supplier_Name.setError("请输入供应商名称");
            return false;
        } else if ("".equals(modify_Supplier_SearchCode)) {
            et_modify_Supplier_SearchCode.setError("请输入供应商速查码");
            return false;
        } else if ("".equals(modify_Supplier_UserName)) {
            et_modify_Supplier_UserName.setError("请输入联系人姓名");
            return false;
        } else if ("".equals(modify_Supplier_phone)) {
            et_modify_Supplier_phone.setError("请输入联系人手机号");
            return false;
        }
        return true;
    }


    /**
     * 隐藏修改Dialog
     */
    private void modify_DialogHide() {
        // Besides dismissing, the widget references are cleared. They only point at widgets again
        // after Supplier_Add or itemClick builds a new dialog.
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
            et_modify_Supplier_Name = null;
            et_modify_Supplier_SearchCode = null;
            et_modify_Supplier_UserName = null;
            et_modify_Supplier_phone = null;
            swc_modify_Supplier_Enabled = null;
            btn_modify_ok = null;
            btn_modify_cancel = null;
        }
    }

    /**
     * 每一目具体内容的Item点击事件
     */
    @Override
    public void itemClick(int position) {
        // Switches OK to the edit path and records which row will be updated on success.
        isAdd = false;
        i = position;
        Supplier.DataBean.RowsBean dataBean = rowsBeanList.get(position);
        UID = dataBean.getUID();
        supplierNO = dataBean.getSupplierNo();
        View modify_DialogView = LayoutInflater.from(this).inflate(R.layout.dialog_modify_supplier, null);
        TextView tv_title = (TextView) modify_DialogView.findViewById(R.id.tv_title);
        tv_title.setText("修改供应商");
        et_modify_Supplier_Name = (EditText) modify_DialogView.findViewById(R.id.et_modify_Supplier_Name);
        et_modify_Supplier_SearchCode = (EditText) modify_DialogView.findViewById(R.id.et_modify_Supplier_SearchCode);
        et_modify_Supplier_UserName = (EditText) modify_DialogView.findViewById(R.id.et_modify_Supplier_UserName);
        et_modify_Supplier_phone = (EditText) modify_DialogView.findViewById(R.id.et_modify_Supplier_phone);
        swc_modify_Supplier_Enabled = (Switch) modify_DialogView.findViewById(R.id.swc_modify_Supplier_Enabled);
        btn_modify_ok = (Button) modify_DialogView.findViewById(R.id.btn_modify_ok);
        btn_modify_cancel = (Button) modify_DialogView.findViewById(R.id.btn_modify_cancel);
        btn_modify_ok.setOnClickListener(this);
        btn_modify_cancel.setOnClickListener(this);

        et_modify_Supplier_Name.setText(dataBean.getSupplierName());
        et_modify_Supplier_SearchCode.setText(dataBean.getQuickCode());
        et_modify_Supplier_UserName.setText(dataBean.getContactName());
        et_modify_Supplier_phone.setText(dataBean.getContactMobile());
        swc_modify_Supplier_Enabled.setChecked(dataBean.isIsEnable());
        //监听尚未设置，需同步当前启用状态
        isEnabled = dataBean.isIsEnable() ? 1 : 0;

        swc_modify_Supplier_Enabled.setOnCheckedChangeListener(this);
        // Attached after the setText calls above, so filling in the existing name does not
        // overwrite the stored search code.
        et_modify_Supplier_Name.addTextChangedListener(this);

        alertDialog = new AlertDialog.Builder(this)
                .setView(modify_DialogView)
                .show();

    }

    /**
     * 按钮选中的监听
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Fires on every toggle while the dialog is open, so isEnabled always follows the switch
        // from then on.
        isEnabled = isChecked == true ? 1 : 0;
        //1为启用，0为禁用
    }


    /**
     * 监听输入框中的文字变化，自动生成速查码
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // Builds uppercase first-letter pinyin of the name. For example, 供应商 gives "gys",
            // which is then shown as "GYS". Only the name field has this watcher, so writing the
            // search code does not call back here.
            String shortPinyin = PinyinHelper.getShortPinyin(s.toString());
            et_modify_Supplier_SearchCode.setText(shortPinyin.toUpperCase());
        } catch (PinyinException e) {
            e.printStackTrace();
            CmmTool.ShowToast(this, "转换速查码失败，请手动输入");
            // Selects the search code so the user can type a replacement over it.
            et_modify_Supplier_SearchCode.selectAll();
        }
    }

    /**
     * Required by TextWatcher and left empty, because only onTextChanged is used.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
