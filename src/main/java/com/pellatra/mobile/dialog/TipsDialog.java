/*
 * Shows a popup with a title, a message and cancel and confirm buttons, and hands its constructor
 * flag to a listener on confirm. Views are bound in the constructor, so setTitle and setTips can
 * be chained before showDialog, which shows the window, installs the view and sizes it.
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

import com.pellatra.mobile.R;

public class TipsDialog extends Dialog {

    Button btnCancel;
    Button btnSure;
    TextView tvTitle;
    TextView tvTips;
    private static final String TAG = TipsDialog.class.getSimpleName();

    public SureListener sureListener;

    public interface SureListener {
        void onsure(int flag);
    }

    private View v;
    private int flag;
    private Context context;

    public TipsDialog(Context context, int flag) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.flag = flag;
        v = LayoutInflater.from(context).inflate(R.layout.dialog_tips, null);
        // Fills the four view fields from the inflated view and routes both buttons' clicks to
        // onViewClicked.
        ButterKnife.bind(this, v);
    }

    public TipsDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public TipsDialog setTips(String tips) {
        tvTips.setText(tips);
        return this;
    }

    public TipsDialog showDialog() {
        TipsDialog.this.show();
        Window dialogWindow = TipsDialog.this.getWindow();
        // The content goes in only after show(), on the live window.
        dialogWindow.setContentView(v);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount = 0.6f;
        // Example: a 1080-pixel-wide screen gives an 864-pixel-wide popup.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8); //宽度适配不同的手机
        dialogWindow.setAttributes(lp);
        return TipsDialog.this;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_sure:
                // The popup closes first, then the listener gets the flag passed to the
                // constructor.
                dismiss();
                sureListener.onsure(flag);
                break;
        }
    }

    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }
}
