/*
 * Shows a two-button confirmation dialog at 80% of screen width. Sure calls the SureListener
 * registered through setSureListener and then closes the dialog, while cancel only closes it.
 * ButterKnife binds the views from the layout inflated in the constructor. That same view becomes
 * the window content once showDialog has shown the dialog.
 */
package com.pellatra.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.ButterKnife;

import com.pellatra.mobile.R;

public class PeiSongFinishDialog extends Dialog {

    private static final String TAG = PeiSongFinishDialog.class.getSimpleName();
    Button btnCancel;
    Button btnSure;
    private Context context;
    private View v;

    public PeiSongFinishDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        v = LayoutInflater.from(context).inflate(R.layout.dialog_ps_finsih, null);
        // Must run before btnCancel or btnSure is used, since they stay null until bound.
        ButterKnife.bind(this, v);
    }

    public PeiSongFinishDialog showDialog() {
        this.show();
        //设置布局
        Window window = getWindow();
        window.setContentView(v);

        // 获取窗口布局参数
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置背景透明度（该值设置的是窗口之外阴影部分的透明度）
        params.dimAmount = 0.6f;
        // For example, a 720 px wide screen gives 576 px.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        // 更新窗口布局参数
        window.setAttributes(params);
        return this;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_sure:
                // sureListener must be set before this button is pressed; the dialog closes only
                // after it returns.
                sureListener.onsure();
                dismiss();
                break;
        }
    }


    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }

    public interface SureListener {
        void onsure();
    }

    public SureListener sureListener;
}
