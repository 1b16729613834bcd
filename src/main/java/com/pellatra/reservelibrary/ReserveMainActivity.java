/*
 * Entry screen of the module: it shows six menu entries in a two-column grid and asks the server
 * whether the feature is enabled. It closes itself if the server says the feature is disabled. url
 * and cookie are public statics that other screens read, for example the
 * ReserveMainActivity.cookie passed to HttpUtil elsewhere. Any values supplied in the launching
 * Intent therefore override the defaults for every later request. getData handles the
 * enabled-check response.
 */
package com.pellatra.reservelibrary;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.pellatra.reservelibrary.adapter.Rlv_Reserve_Menu_Adapters;
import com.pellatra.reservelibrary.listener.Data_Success_Listener;
import com.pellatra.reservelibrary.util.CmmTool;
import com.pellatra.reservelibrary.util.HttpUtil;
import com.pellatra.reservelibrary.view.Load_Dialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReserveMainActivity extends AppCompatActivity implements Data_Success_Listener{

    RecyclerView rlvReserveMenu;
    /**
     * Icon ids matched by index to list_menu_item_name, so both lists must keep the same order and
     * length.
     */
    int[] res = new int[]{R.drawable.ruku,R.drawable.lishi,R.drawable.gongyingshang,
            R.drawable.baobiao,R.drawable.pandian,R.drawable.pandianliebiao};
    /**
     * Static, so it outlives this activity and keeps whatever value the last launch set.
     */
    public static  String url = "http://api.example";
    public static String cookie = "EasyTimeStudio_CurrentUser=YOUR_SESSION_COOKIE";


    List<String> list_menu_item_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_main);


        rlvReserveMenu = (RecyclerView) findViewById(R.id.rlv_reserve_menu);

        //接收从主界面传来的数据，若有数据则接收，若无数据则用原数据
        url = TextUtils.isEmpty(getIntent().getStringExtra("url")) ? url : getIntent().getStringExtra("url");
        // A missing or empty extra keeps the current static value, which may come from an earlier
        // launch rather than the default.
        cookie = TextUtils.isEmpty(getIntent().getStringExtra("cookie")) ? cookie : getIntent().getStringExtra("cookie");

        //检查是否启用简易库存
        checkIsEnabled();
        
        // The menu is built right after the check starts, so it is visible while the check is
        // still pending.
        initView();

    }

    /**
     * 检查是否启用简易库存
     */
    private void checkIsEnabled() {
        //显示进度条
        Load_Dialog.showLoadDialog(this,"获取配置中..");
        // The answer arrives in getData.
        new HttpUtil(cookie).checkIsEnabled(this,this);
    }

    private void initView() {

        //设置适配器
        rlvReserveMenu.setLayoutManager(new GridLayoutManager(this,2));
        // Order must match res, since the adapter pairs name i with icon i.
        list_menu_item_name = new ArrayList<>();
        list_menu_item_name.add("入库");
        list_menu_item_name.add("历史入库");
        list_menu_item_name.add("供应商");
        list_menu_item_name.add("报表");
        list_menu_item_name.add("盘点");
        list_menu_item_name.add("盘点列表");

        //绑定适配器
        rlvReserveMenu.setAdapter(new Rlv_Reserve_Menu_Adapters(this,R.layout.rlv_reserve_menu_item,list_menu_item_name,res));

    }

    /**
     * 检查是否启用简易库存 请求结果回调
     */
    @Override
    public void getData(String data) {

        try {
            // The response must carry a boolean "Data". true does nothing, and false shows a
            // dialog that cannot be cancelled and whose only button closes this screen.
            if (!new JSONObject(data).getBoolean("Data")) {
                //未启用简易库存
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("未启用简易库存")
                        .setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //退出简易库存模块，回到调用方界面
                                finish();
                            }
                        }).show();
            }
        } catch (JSONException e) {
            // A malformed or missing "Data" only shows a toast, and the screen stays open.
            e.printStackTrace();
            CmmTool.ShowToast(this,"数据异常");
        }
    }


}
