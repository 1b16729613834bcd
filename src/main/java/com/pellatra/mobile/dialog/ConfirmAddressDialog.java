/*
 * Collects the IP address and port of the machine running the front-desk client, stores them, and
 * runs an optional callback after a successful save. The constructor builds and shows the dialog
 * at once through init(), filling both fields from local settings. show() only shows the same
 * AlertDialog again. onClick checks the IP first and then the port, stops at the first failed
 * check, and writes both values only when all four checks pass.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.MyFragment;
import com.pellatra.mobile.tool.BitmapCache;
import com.pellatra.mobile.tool.Tools;

import java.util.List;
import java.util.Map;

public class ConfirmAddressDialog implements View.OnClickListener {

    private Button btnSaveAddress;
    private AlertDialog alertDlg;
    /**
     * Looked up in the window's content view, and always read trimmed in onClick.
     */
    private EditText edtIP, edtPort;
    private List<Map<String, Object>> data_list;
    /**
     * May be null; onClick checks for null before invoking it.
     */
    private CallBack callback;

    public Activity context;

    private MyFragment curFragment;

    /**
     * The fields must be set before init() runs, because init() builds the dialog from context.
     */
    public ConfirmAddressDialog(MyFragment curFragment, CallBack callback) {
        this.curFragment = curFragment;
        this.context = curFragment.getActivity();
        this.callback = callback;
        init();
    }

    void init() {
        alertDlg = new AlertDialog.Builder(context).create();
        LayoutInflater factory = context.getLayoutInflater();
        final View dialogView = factory.inflate(R.layout.dialog_confirm_address, null);
        alertDlg.setView(dialogView);
        alertDlg.setCanceledOnTouchOutside(false);
        // show() comes before the window is configured so that the later setContentView replaces
        // the content AlertDialog installs when first shown. The fields are then looked up in that
        // replaced content.
        alertDlg.show();
        WindowManager.LayoutParams layoutParams = alertDlg.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Dims what lies behind the dialog to 60%.
        layoutParams.dimAmount = 0.6f;
        Window window = alertDlg.getWindow();
        window.setAttributes(layoutParams);
        window.setContentView(R.layout.dialog_confirm_address);
        window.setGravity(Gravity.CENTER);

        edtIP = (EditText) window.findViewById(R.id.edtIP);
        // The address has no default, so the field starts empty until one is saved. The port falls
        // back to 8090.
        edtIP.setText(Common.getLocalSettings("qiantai.address", ""));

        edtPort = (EditText) window.findViewById(R.id.edtPort);
        edtPort.setText(Common.getLocalSettings("qiantai.port", "8090"));

        btnSaveAddress = (Button) window.findViewById(R.id.btnSaveAddress);
        btnSaveAddress.setOnClickListener(this);

        ImageView imgCancel = (ImageView) window.findViewById(R.id.imgCancelAddress);
        imgCancel.setImageBitmap(BitmapCache.getInstance().getRawBitmap(R.drawable.close));
        imgCancel.setOnClickListener(this);
    }

    /**
     * The fields are not reloaded here, so reopening shows whatever was last typed, even after a
     * cancel.
     */
    public void show() {
        alertDlg.show();
    }

    @Override
    public void onClick(View v) {
        //防止快速点击
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btnSaveAddress:
                // Checks run in this order: empty IP, IP format, empty port, numeric port. A
                // failed check focuses the field, shows a toast and leaves the dialog open.
                if (edtIP.getText().toString().trim().isEmpty()) {
                    Tools.setOnFocused(edtIP);
                    Tools.ShowToast(context, "请输入前台客户端所在机器的IP地址", false);
                } else if (!Tools.isIpAddress(edtIP.getText().toString().trim())) {
                    Tools.setOnFocused(edtIP);
                    // Selecting the bad text lets the user type over it directly.
                    edtIP.selectAll();
                    Tools.ShowToast(context, "请输入正确格式的IP地址", false);
                } else if (edtPort.getText().toString().trim().isEmpty()) {
                    Tools.setOnFocused(edtPort);
                    Tools.ShowToast(context, "请输入端口号", false);
                } else if (!Tools.isNum(edtPort.getText().toString().trim())) {
                    Tools.setOnFocused(edtPort);
                    edtPort.selectAll();
                    Tools.ShowToast(context, "请输入正确格式的端口号", false);
                } else {
                    // Both keys are written under "pellatra" only on this path, as trimmed
                    // strings.
                    Tools.savePreferences("pellatra", "qiantai.address", edtIP.getText().toString().trim());
                    Tools.savePreferences("pellatra", "qiantai.port", edtPort.getText().toString().trim());
                    Tools.ShowToast(context, "修改成功", false);
                    // The callback runs while the dialog is still showing, then the dialog closes.
                    if (callback != null) callback.invoke();
                    alertDlg.dismiss();
                }
                break;
            case R.id.imgCancelAddress:
                // Closing this way saves nothing; the typed text stays in the reused fields.
                alertDlg.dismiss();
                break;
            default:
                break;
        }
    }
}
