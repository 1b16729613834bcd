/*
 * Shows a centred, focusable popup with one text field and a confirm button for entering remarks,
 * dims the host activity while it is open, and opens the soft keyboard after a short delay. The
 * popup and its views are inflated once and reused on later calls. Confirming non-empty text
 * passes it to the registered OnRemarksListener and dismisses the popup. Any dismissal restores
 * full window alpha and cancels the keyboard timer. backgroundAlpha relies on mContext, which
 * showPopWindow sets and which must be an Activity.
 */
package com.pellatra.mobile.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.pellatra.mobile.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能：PopupWindow输入框，
 */
public class PopRemarksInputUtil {
    public PopupWindow popupWindow;
    private Timer timer;
    private EditText mEditBeizhu;
    private Button mBtnDetamin;
    private View view;
    private Context mContext;
    private OnRemarksListener mListener;

    public interface OnRemarksListener {
        void onRemarks(String remarks);
    }

    public void showPopWindow(Context context, View parent, String remarks) {
        mContext = context;
        // Inflation happens only once, so later calls reuse the same EditText and any earlier text
        // stays when remarks is empty.
        if(popupWindow == null || view == null){
            view = LayoutInflater.from(context).inflate(R.layout.pop_beizhu_layout, null);
            popupWindow = new PopupWindow(view,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, true);
            mEditBeizhu = view.findViewById(R.id.text_beizhu);
            mBtnDetamin = view.findViewById(R.id.btn_detamin);
        }
        mEditBeizhu.setFocusable(true);
        mEditBeizhu.setFocusableInTouchMode(true);
        mEditBeizhu.requestFocus();
        // A null remarks passes this check and then throws at remarks.length().
        if(!"".equals(remarks)){
            mEditBeizhu.setText(remarks);
            mEditBeizhu.setSelection(remarks.length());
        }
        //自动开键盘
        showKeyBoard();
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.white));
        popupWindow.setBackgroundDrawable(dw);
        // The background and dismiss listener are set again on every show, replacing those from
        // the previous one.
        popupWindow.setOnDismissListener(new poponDismissListener());
        // 0.7 dims the activity behind the popup; poponDismissListener sets it back to 1.0.
        backgroundAlpha(0.7f);
        // 居中显示
        popupWindow.showAtLocation(parent,
                Gravity.CENTER, 0, 0);
        // The click listener is replaced on every show, so its toast uses this call's context.
        mBtnDetamin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty field is rejected; whitespace-only text is accepted.
                if("".equals(mEditBeizhu.getText().toString())){
                    Toast.makeText(context,"备注信息不能为空",Toast.LENGTH_SHORT).show();
                }else{
                    if(mListener != null)
                        mListener.onRemarks(mEditBeizhu.getText().toString());
                    dissPopWindow();
                }

            }
        });

    }

    // 设置窗口背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // Throws ClassCastException if mContext is not an Activity, and needs showPopWindow to
        // have run first.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1.0f);
            // Cancels a pending keyboard request so it cannot fire after the popup has gone.
            if(timer != null){
                timer.cancel();
                timer = null;
            }

        }
    }

    /**
     * Cancels the timer itself as well, so it also works when no popup was ever created.
     */
    public void dissPopWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    /**
     * Called before showAtLocation, so the 300 ms delay lets the popup show before the keyboard is
     * requested; the task runs on the Timer's background thread.
     */
    private void showKeyBoard() {
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mEditBeizhu.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEditBeizhu, InputMethodManager.SHOW_FORCED);
            }
        }, 300);
    }

    /**
     * Only one listener is kept; setting a new one replaces the old one.
     */
    public void setRemarksListener(OnRemarksListener listener){
        mListener = listener;
    }

}
