/*
 * Shows a searchable list of dishes in a dialog and reports the dish the user taps. The
 * constructor inflates the layout, binds the search button, text field and list, and attaches an
 * adapter to the shared dishList; showDialog() then displays and sizes the window. Pressing search
 * runs a database query on the typed text, refills dishList in place and refreshes the adapter.
 * Tapping a row passes that DishModel to the SureListener and dismisses the dialog, so
 * setSureListener() must be called before rows can be tapped.
 */
package com.pellatra.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.R;
import com.pellatra.mobile.adapter.GuQingDialogAdapter;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.model.DishModel;
import com.pellatra.mobile.tool.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuQingDialog extends Dialog {

    @BindView(R.id.btnSearch)
    Button btnSearch;
    @BindView(R.id.edtSearch)
    EditText edtSearch;
    @BindView(R.id.rv)
    RecyclerView rv;
    private Context context;
    private static final String TAG = GuQingDialog.class.getSimpleName();
    private View v;
    private GuQingDialogAdapter adapter;
    /**
     * The adapter receives this list by reference, so results must be swapped in with clear() and
     * addAll(); assigning a new list would leave the adapter showing the old rows.
     */
    private List<DishModel> dishList = new ArrayList<>();

    public GuQingDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        v = LayoutInflater.from(context).inflate(R.layout.dialog_guqing_search, null);
        ButterKnife.bind(this, v);
        initAdapter();
    }

    private void initAdapter() {
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new GuQingDialogAdapter(dishList);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes dishList directly, which holds because the adapter renders that
                // same list.
                DishModel dishModel = dishList.get(position);
                sureListener.onsure(dishModel);
                dismiss();
            }
        });
    }

    public interface SureListener {
        void onsure(DishModel item);
    }

    /**
     * Content and size are applied after show(). Both sides become 80 percent of the display, so a
     * 1080 by 1920 pixel screen gives an 864 by 1536 dialog.
     */
    public GuQingDialog showDialog() {
        this.show();
        Window window = this.getWindow();
        window.setContentView(v);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        params.height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.8);
        window.setAttributes(params);
        return this;
    }


    public SureListener sureListener;

    /**
     * Text that is empty after trimming, as judged by Common.isNull, shows a toast and runs no
     * query.
     */
    @OnClick(R.id.btnSearch)
    public void onViewClicked() {
        hideKeyboard();
        String name = edtSearch.getText().toString().trim();
        if (Common.isNull(name)) {
            ToastUtil.showShort(context,"请先输入要查找的菜品名称或菜品编码");
            return;
        }
        getDishData(name);
    }

    /**
     * On success the list shows the matches and the search field is cleared. On any exception
     * dishList is emptied and a failure toast is shown.
     */
    private void getDishData(String name) {
        try {
            // Quotes are doubled so the search text stays inside the SQL literal
            String keyword = name.trim().replace("'", "''");
            // Matches only enabled dishes in enabled types, treats a null IsSelfHelp as 0 so
            // self-help rows are excluded, skips rows with a non-empty SpecsDishUID, and finds the
            // keyword as a substring of the name, code, QuickCode1 or barcode; typing 12 matches a
            // dish coded A120.
            String sql = "SELECT BaseDish.*,BaseDishType.TypeName FROM BaseDish INNER JOIN BaseDishType ON BaseDish.TypeID = BaseDishType.UID  WHERE BaseDish.IsEnable = 1 AND BaseDishType.IsEnable = 1 " +
                    "AND IFNULL(BaseDish.IsSelfHelp,0) = 0 AND IFNULL(BaseDishType.IsSelfHelp,0) = 0  AND  IFNULL(BaseDish.SpecsDishUID,'') = '' " +
                    " AND (BaseDish.DishName like '%" + keyword + "%' OR BaseDish.DishCode like '%" + keyword + "%' " +
                    "OR BaseDish.QuickCode1 like '%" + keyword + "%' OR BaseDish.BarCode like '%" + keyword + "%')" +
                    " Order By BaseDish.DisplayOrder";
            List<DishModel> tempList = Common.ConverList(DataManager.executeQueryReturnJSONArray(sql).toString(), DishModel.class);
            // The list is cleared and refilled in place so the adapter's reference stays valid,
            // and notifyDataSetChanged() redraws every row.
            dishList.clear();
            dishList.addAll(tempList);
            adapter.notifyDataSetChanged();
            Log.w("lxl", "getDishData" + dishList.size());
            edtSearch.setText("");
        } catch (Exception e) {
            e.printStackTrace();
            dishList.clear();
            ToastUtil.showShort(context, "菜品查找失败");
        }
    }


    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }

    /**
     * Static and based on the application context, so it needs no dialog instance; toggleSoftInput
     * switches the keyboard's state rather than only hiding it.
     */
    public static void hideKeyboard() {
        InputMethodManager inputMgr = (InputMethodManager) MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
