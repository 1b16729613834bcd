/*
 * Lets the user pick one specification variant of a dish from a three-column grid and hands the
 * pick to a SureListener. The constructor binds views and runs initData, which loads the enabled
 * BaseDish rows whose SpecsDishUID equals the passed object's UID and whose type is enabled,
 * ordered by DisplayOrder. The passed dish is listed first and preselected. A grid click reported
 * with id 6 replaces the pick, and Sure passes it on before dismissing.
 */
package com.pellatra.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.Utils.CmmTool;
import com.pellatra.mobile.adapter.ChooseSpescAdapter;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.entities.YiDianDish;
import com.pellatra.mobile.recyclerview.RecyclerViewItemClick;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择规格菜品
 */
public class ChooseSpescDialog extends Dialog {
    private static final String TAG = ChooseSpescDialog.class.getSimpleName();
    public SureListener sureListener;

    /**
     * Filled in by ChooseSpescDialog_ViewBinding.
     */
    TextView title;
    RecyclerView rvCsd;
    Button cancelBtn;
    Button sureBtn;
    private View v;
    private Activity activity;
    private ChooseSpescAdapter adapter;

    /**
     * Set to null if the query returns no rows, so Sure passes nothing on.
     */
    private YiDianDish dianDish = new YiDianDish();
    /**
     * Entry 0 is the passed dish and the rest are the query rows, so adapter positions are list
     * positions.
     */
    private List<YiDianDish> yiDianDishList = new ArrayList<>();
    /**
     * The passed dish row; its UID drives the query and its fields build list entry 0.
     */
    private JSONObject jsonObject = new JSONObject();


    public ChooseSpescDialog(Activity activity,JSONObject jsonObject) {
        super(activity, R.style.DialogStyle);
        this.activity = activity;
        this.jsonObject = jsonObject;
        v = LayoutInflater.from(activity).inflate(R.layout.dialog_csd, null);
        ButterKnife.bind(this, v);
        initData();
    }


    public ChooseSpescDialog showDialog() {
        show();
        Window window = getWindow();
        window.setContentView(v);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.dimAmount = 0.6f;
        // Only the width is set, to 80% of the display width (for example 576 on a 720-pixel
        // screen); the height keeps the window's own value.
        wl.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8); //设置宽度
        window.setAttributes(wl);
        return this;
    }


    private void initData() {
        try {
            Logger.w("chooseSpesc: "+ jsonObject.optString("UID"));
            // 转义单引号，防止拼接SQL被注入
            String testSql = "SELECT BaseDish.*,BaseDishType.TypeName FROM BaseDish INNER JOIN BaseDishType ON BaseDish.TypeID = BaseDishType.UID " +
                    "WHERE BaseDish.IsEnable = 1    AND  SpecsDishUID = '" + jsonObject.optString("UID").replace("'", "''")
                    + "' AND BaseDishType.IsEnable = 1  Order By BaseDish.DisplayOrder";
            Logger.w("chooseSpesc: "+ testSql);
            // A UID with a quote, such as a'b, reaches the SQL as 'a''b'; each matching row comes
            // back as one JSON object.
            JSONArray jsonArray = DataManager.executeQueryReturnJSONArray(testSql);

            Logger.w("chooseSpesc: "+ jsonArray.toString());
            yiDianDishList = new ArrayList<>();

            // With no rows, no adapter is set, and no dish is selected.
            if (jsonArray.length() <= 0) {
                dianDish = null;
                CmmTool.ShowToast(activity, "未找到当前规格菜品");
                return;
            }

            // The passed dish is listed before its variants, so the user can keep the original.
            YiDianDish dish = new YiDianDish();
            dish = Common.generateYiDianDish(jsonObject);
            yiDianDishList.add(dish);

            for (int i = 0; i < jsonArray.length(); i++) {
                YiDianDish dish1 = new YiDianDish();
                dish1 = Common.generateYiDianDish(jsonArray.getJSONObject(i));
                yiDianDishList.add(dish1);
            }
            Logger.w("yiDianDishList_" + yiDianDishList.toString());

            // Adapter and click handler are attached only when rows exist, so an empty result
            // leaves an empty grid.
            rvCsd.setLayoutManager(new GridLayoutManager(activity, 3));
            adapter = new ChooseSpescAdapter(yiDianDishList);
            rvCsd.setAdapter(adapter);
            adapter.setRecyclerViewItemClick(recyclerViewItemClick);
            // Preselected so that Sure without a tap returns the passed dish.
            dianDish = yiDianDishList.get(0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setSureListener(SureListener al) {
        sureListener = al;
    }

    /**
     * Both buttons come here and are told apart by view id. Sure calls the listener only when a
     * dish is picked, so setSureListener must have been called before any pick is confirmed.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.sure_btn:
                if (dianDish != null) {
                    Log.w(TAG, "dianDish_" + dianDish.toString());
                    sureListener.onsure(dianDish);
                }
                dismiss();
                break;
        }
    }


    RecyclerViewItemClick recyclerViewItemClick = new RecyclerViewItemClick() {
        @Override
        public void onItemClick(int id) {

        }

        @Override
        public void onItemClick(int id, int position) {
            // Clicks reported with any other id leave the pick unchanged.
            if (id == 6) {
                dianDish = yiDianDishList.get(position);
            }
        }
    };

    /**
     * Receives the picked dish when Sure is pressed.
     */
    public interface SureListener {
        void onsure(YiDianDish dianDish);
    }
}
