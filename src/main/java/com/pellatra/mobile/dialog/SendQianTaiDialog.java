/*
 * Lists the failed sends stored in the SendQTFailModel table and lets the user resend them one at
 * a time. The constructor inflates the layout, binds its views with ButterKnife, and loads every
 * stored record into mList for the adapter. Pressing the button shows a loading view and starts
 * sendQianTai, which sends the first record in mList. Each successful result deletes that record
 * from the table and from mList, then sends the next one, until the list is empty and the dialog
 * closes.
 */
package com.pellatra.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.Utils.HttpUtil;
import com.pellatra.mobile.adapter.SendQTDialogAdapter;
import com.pellatra.mobile.interfaces.NetRequestResult_Listener;
import com.pellatra.mobile.listeners.MyObservers;
import com.pellatra.mobile.model.SendQTFailModel;
import com.pellatra.mobile.model.SendQTFailModel_Table;
import com.pellatra.mobile.tool.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.List;

public class SendQianTaiDialog extends Dialog implements NetRequestResult_Listener {

    private static SendQianTaiDialog sendQianTaiDialog;

    private Context context = null;
    private View v;


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.btn)
    Button btn;


    private SendQTDialogAdapter adapter;
    private List<SendQTFailModel> mList = new ArrayList<>();
    private SendQTFailModel sendQTFailModel = new SendQTFailModel();


    public SendQianTaiDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
        v = LayoutInflater.from(context).inflate(R.layout.dialog_post_sendqiantai, null);
        ButterKnife.bind(this, v);
        // mList is replaced with the database rows, and the same list object is passed to the
        // adapter, so the later removals in result change what the adapter holds.
        mList = new Select().from(SendQTFailModel.class).queryList();
        adapter = new SendQTDialogAdapter(mList);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
    }

    /**
     * Shows the dialog, then sets the view inflated in the constructor as its content. The window
     * is centred and its height set to 70% of the screen height, for example 1344 px on a 1920 px
     * tall display.
     */
    public SendQianTaiDialog showDialog() {
        show();
        Window window = getWindow();
        window.setContentView(v);
        WindowManager.LayoutParams p = window.getAttributes();
        p = getWindow().getAttributes();
        p.gravity = Gravity.CENTER;
        p.height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.7);
        p.dimAmount = 0.6f;
        window.setAttributes(p);
        return this;
    }

    @OnClick(R.id.btn)
    public void onViewClicked() {
        LoadView.show(context, "请稍后");
        sendQianTai();
    }

    private void sendQianTai() {
        if (!Common.isNull(mList)) {
            // Only the first record is sent. Its details field holds a JSON array of strings,
            // which is parsed into the list sent by HttpUtil.SendQianTai. Records are not sent in
            // parallel.
            sendQTFailModel = mList.get(0);
            String details = sendQTFailModel.getDetails();
            List<String> contractList = new Gson().fromJson(details, new TypeToken<List<String>>() {
            }.getType());
            new HttpUtil().SendQianTai(contractList).subscribe(new MyObservers(context, this, HttpUtil.SEND_QIAN_TAI));
        } else {
            // With nothing left to send, this only hides the loading view; result also reaches
            // this branch after the last record.
            LoadView.hide();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        Log.w("dialog", "dismiss: ");
    }

    @Override
    public void cancel() {
        Log.w("dialog", "cancel: ");
        super.cancel();
    }

    /**
     * Deletes the record just sent from the table by its UID and removes it from mList. With 3
     * records this runs three times. After the third, the list is empty, so the dialog shows
     * "同步完成", dismisses, and the final sendQianTai call hides the loading view.
     */
    @Override
    public void result(String content, int code) {
        //删除
        new Delete().from(SendQTFailModel.class).where(SendQTFailModel_Table.UID.eq(sendQTFailModel.getUID())).executeUpdateDelete();
        mList.remove(sendQTFailModel);
        //是否结束
        if (mList.size()==0) {
            ToastUtil.showShort(context, "同步完成");
            dismiss();
        }
        sendQianTai();
    }

    @Override
    public void error(Throwable e) {
        // Only shows the error message. The current record stays in both the table and mList, and
        // the next attempt waits for another button press.
        ToastUtil.showShort(context, e.getMessage());
    }
}
