/*
 * Shows and edits a list of sold-out (沽清) dish records, OrderGuQingModel, loaded from the local
 * SQLite table. onCreateView binds the views and runs initData, which registers for EventBus
 * events, reads the default mode, prepares both dialogs and fills the RecyclerView from the
 * database. Adding a dish, deleting a row or entering a quantity each changes guQingModelList,
 * refreshes the adapter and passes the whole list to CmmSaveUtils.saveGuQingModel. FragmentEvent
 * messages then start the upload task, report a failure or reload the list from the database. The
 * field pos links an item click to the quantity dialog that later writes into that row.
 */
package com.pellatra.mobile.fragmnets;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.R;
import com.pellatra.mobile.Utils.CmmSaveUtils;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.activity.MyFragment;
import com.pellatra.mobile.adapter.GuQingAdapter;
import com.pellatra.mobile.dialog.GuQingDialog;
import com.pellatra.mobile.dialog.GuQingNumDlg;
import com.pellatra.mobile.dialog.LoadView;
import com.pellatra.mobile.event.FragmentEvent;
import com.pellatra.mobile.interfaces.NetRequestResult_Listener;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.model.CanBieModel;
import com.pellatra.mobile.model.DishModel;
import com.pellatra.mobile.model.OrderGuQingModel;
import com.pellatra.mobile.model.OrderGuQingModel_Table;
import com.pellatra.mobile.task.GuQingTask;
import com.pellatra.mobile.tool.ToastUtil;
import com.pellatra.mobile.tool.Tools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 沽清单
 */
public class GuQingFragment extends MyFragment implements NetRequestResult_Listener {

    /**
     * Status codes matched against FragmentEvent.getStatus() in saveGuQing: 1001 starts the upload
     * task, 1002 shows a failure toast, and 1003 reloads the list from the database.
     */
    public static final int GU_QING_TRUE = 1001;
    public static final int GU_QING_FALSE = 1002;
    public static final int GU_QING_UPDATE = 1003;
    /**
     * Bound by GuQingFragment_ViewBinding; clicks on iv_show, tv_add and tv_upload are routed to
     * onViewClicked.
     */
    @BindView(R.id.iv_show)
    ImageView iv_show;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.tv_upload)
    TextView tvUpload;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ll)
    LinearLayout ll;

    private Context mContext;
    private Unbinder unbinder;
    private GuQingAdapter guQingAdapter;
    /**
     * Rows shown by the adapter; initAdapter replaces it with the database query result, and later
     * code mutates it in place rather than reassigning it.
     */
    private List<OrderGuQingModel> guQingModelList = new ArrayList<>();
    private GuQingDialog guQingDialog;
    private GuQingNumDlg guQingNumDlg;
    /**
     * Position of the last item child clicked; the quantity dialog's confirm handler writes into
     * this row, so it must be set before that dialog opens.
     */
    private int pos = 0;
    /**
     * Mode for new records, read from the GuQingDefaultMode setting with default 1; addGuQing
     * picks the end time by it: 1 from the current meal period, 2 from today's end, 3 a fixed
     * literal.
     */
    private int type = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gu_qing, null);
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    public void initData() {
        // Registered on every view creation and unregistered in onDestroyView, so saveGuQing
        // receives events only while the view exists.
        EventBus.getDefault().register(this);
        mContext = getActivity();
        // Integer.parseInt throws NumberFormatException if the stored setting is not an integer.
        type = Integer.parseInt(QianTai.getSystemConfig("GuQingDefaultMode", "1"));
        CmmSaveUtils.addGuQingToTable();
        // Must run before any click on tv_add, which calls guQingDialog.showDialog without a null
        // check.
        addDialog();
        initAdapter();
        addNumDialog();
    }


    void initAdapter() {
        //查询本地数据库
        guQingModelList = SQLite
                .select()
                .from(OrderGuQingModel.class)
                .queryList();
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        guQingAdapter = new GuQingAdapter(guQingModelList);
        rv.setAdapter(guQingAdapter);
        guQingAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored for every child click, not just et_num, so a later quantity entry targets
                // the most recently clicked row.
                pos = position;
                switch (view.getId()) {
                    case R.id.iv_del:
                        OrderGuQingModel guQingModel = guQingModelList.get(position);
                        // The model is read from the list first so its UID can select the database
                        // row before the list entry is removed.
                        SQLite.delete()
                                .from(OrderGuQingModel.class)
                                .where(OrderGuQingModel_Table.UID.eq(guQingModel.getUID()))
                                .execute();
                        guQingModelList.remove(position);
                        guQingAdapter.notifyDataSetChanged();
                        CmmSaveUtils.saveGuQingModel(guQingModelList);
                        break;
                    case R.id.et_num:
                        if (guQingNumDlg != null) {
                            guQingNumDlg.showDialog();
                        }
                        break;
                }

            }
        });
    }

    private void addGuQing(DishModel dishModel) {
        OrderGuQingModel orderGuQingModel = new OrderGuQingModel();
        orderGuQingModel.setDishID(dishModel.getUID());
        orderGuQingModel.setDishName(dishModel.getDishName());
        // New records start at quantity 0 until the user sets one through the quantity dialog.
        orderGuQingModel.setDishNumber(0.00);
        orderGuQingModel.setGQType(type);
        //沽清开始时间为当前餐别开始时间
        CanBieModel canBieModel = QianTai.getCurrentCanBieByTime();
        // Today's date, a literal T, then the current meal period's start time; for example a
        // start time of 11:00 gives today's yyyy-MM-dd followed by T11:00.
        orderGuQingModel.setGQStartTime(Tools.dateFormat(new Date(), "yyyy-MM-dd") + "T" + canBieModel.getStartTime());
        orderGuQingModel.setCanBieID(canBieModel.getUID());
        // Any type other than 1, 2 or 3 leaves the end time unset.
        switch (type) {
            case 2://当天
                orderGuQingModel.setGQEndTime(QianTai.getToadyEndCanBieByTime());
                break;
            case 3:
                orderGuQingModel.setGQEndTime("2090-01-01T19:19:19");
                break;
            case 1:
                String endTime = QianTai.getEndCanBieByTime(canBieModel);
                orderGuQingModel.setGQEndTime(endTime);
                break;
        }
        // The record is only added to the list and passed to saveGuQingModel; unlike deletion, no
        // direct SQLite write happens here.
        guQingModelList.add(orderGuQingModel);
        guQingAdapter.notifyDataSetChanged();
        CmmSaveUtils.saveGuQingModel(guQingModelList);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife bindings, after which the bound view fields are null.
        unbinder.unbind();
        if (guQingDialog != null) {
            guQingDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.iv_show, R.id.tv_add, R.id.tv_upload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_show:
                ((MainActivity) getActivity()).showMenu();
                break;
            case R.id.tv_add:
                guQingDialog.showDialog();
                break;
            case R.id.tv_upload:
                CmmSaveUtils.saveGuQingModel(guQingModelList);
                break;
        }
    }

    private void addNumDialog() {
        guQingNumDlg = new GuQingNumDlg(mContext);
        guQingNumDlg.setSureListener(new GuQingNumDlg.SureListener() {
            @Override
            public void onsure(double num) {
                // Writes to the row at pos, the position saved by the last item child click; set
                // replaces that same object, so the list length does not change.
                OrderGuQingModel guQingModel = guQingModelList.get(pos);
                guQingModel.setDishNumber(num);
                guQingModelList.set(pos, guQingModel);
                guQingAdapter.notifyDataSetChanged();
                CmmSaveUtils.saveGuQingModel(guQingModelList);
            }
        });
    }

    private void addDialog() {
        guQingDialog = new GuQingDialog(mContext);
        guQingDialog.setSureListener(new GuQingDialog.SureListener() {
            @Override
            public void onsure(DishModel model) {
                //检查菜品是否存在
                for (OrderGuQingModel guQingModel : guQingModelList) {
                    // A dish already in the list is rejected with a toast, so each dish ID appears
                    // at most once through this dialog.
                    if (guQingModel.getDishID().equals(model.getUID())) {
                        ToastUtil.showShort(mContext, "该菜品沽清已存在");
                        return;
                    }
                }
                addGuQing(model);
            }

        });
    }

    /**
     * Delivered on the main thread, so the toast, LoadView and adapter calls below run on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveGuQing(FragmentEvent event) {
        Log.w("saveGuQing:", "event_" + event.getStatus());
        event.getMsg();
        // Statuses other than the three constants are ignored.
        switch (event.getStatus()) {
            case GU_QING_TRUE:
                // The callback shows a success toast and hides LoadView when the task invokes it.
                GuQingTask task = new GuQingTask(getActivity(), new CallBack() {
                    @Override
                    public void invoke() {
                        //=== 成功
                        Toast.makeText(getActivity(), "沽清数据上传成功", Toast.LENGTH_LONG).show();
                        LoadView.hide();
                    }
                });
                task.execute();
                break;
            case GU_QING_FALSE:
                ToastUtil.showShort(mContext, "保存失败");
                break;
            case GU_QING_UPDATE:
                // Reloads from the database and refills the existing list with clear and addAll,
                // keeping the same list object the adapter was given.
                List<OrderGuQingModel> dataList = SQLite
                        .select()
                        .from(OrderGuQingModel.class)
                        .queryList();
                guQingModelList.clear();
                guQingModelList.addAll(dataList);
                guQingAdapter.notifyDataSetChanged();

                break;
        }

    }

    @Override
    public void result(String data, int command) {

    }

    @Override
    public void error(Throwable ex) {

    }
}
