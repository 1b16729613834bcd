/*
 * Asks the user to confirm a phone number before dialing it. The constructor inflates the layout,
 * binds its views through ButterKnife and shows the number, and showDialog displays and sizes the
 * window. The sure button passes the number to Common.callPhone and then dismisses the dialog.
 */
package com.pellatra.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;

public class CallPhoneDialog extends Dialog {

    private static final String TAG = CallPhoneDialog.class.getSimpleName();

    private Context context;

    private View contentView;

    private String phone;

    TextView tvPhone;

    Button btnCancel;

    Button btnSure;

    public CallPhoneDialog(Context context, String phone) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.phone = phone;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_call_phone, null);
        // Binding against the inflated view fills tvPhone, btnCancel and btnSure and routes button
        // clicks to onViewClicked. It must come before tvPhone is used on the next line.
        ButterKnife.bind(this, contentView);
        tvPhone.setText(phone);
    }

    public CallPhoneDialog showDialog() {
        show();
        Window window = getWindow();
        window.setContentView(contentView);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.6f;
        // Width is 80% of the screen width in pixels, e.g. 1080 px gives 864 px. dimAmount 0.6
        // darkens whatever lies behind the dialog.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(params);
        return this;
    }

    @OnClick({R.id.btn_cancel, R.id.btn_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_sure:
                Common.callPhone(context, phone);
                dismiss();
                break;
        }
    }
}
