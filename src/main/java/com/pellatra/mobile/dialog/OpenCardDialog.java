/*
 * Asks the user to confirm binding a card to the member shown by name and phone; showDialog()
 * displays it at 80% of the screen width, cancel only closes it, and confirm passes the member
 * name to the registered SureListener before closing.
 */
package com.pellatra.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pellatra.mobile.R;

/**
 * 自定义绑定用户已创建的会员卡
 */
public class OpenCardDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private Context context;
    private View v;
    private Button btn_sure, btn_cancel;
    private TextView unittxt;
    private String name = "";
    private String phone = "";
    public SureListener sureListener;



    public interface SureListener{
        void onsure(String content);
    }

    /**
     * Builds the view and its text up front; the view is attached to the window only in
     * showDialog().
     */
    public OpenCardDialog(Activity activity,String name,String phone) {
        super(activity, R.style.DialogStyle);
        this.context = activity;
        this.activity = activity;
        this.name = name;
        this.phone = phone;
        v = LayoutInflater.from(context).inflate(R.layout.dialog_oc, null);
        btn_cancel = (Button) v.findViewById(R.id.cancel_btn);
        btn_sure = (Button) v.findViewById(R.id.sure_btn);
        unittxt = (TextView) v.findViewById(R.id.content);
        btn_sure.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        unittxt.setText("会员名："+name+"\n手机号："+phone+"\n是否将此会员卡绑定到该会员名下？");
    }

    public OpenCardDialog showDialog() {
        show();
        Window window = getWindow();
        // Content is set after show() so the window exists; a width of 0.8 on a 1080-pixel display
        // gives 864 pixels.
        window.setContentView(v);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.6f;
        lp.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        window.setAttributes(lp);
        return this;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.sure_btn:
                // setSureListener must have been called first; the listener receives the name, not
                // the phone.
                sureListener.onsure(name);
                this.dismiss();
                break;
        }
    }

    public void setSureListener(SureListener sureListener){
        this.sureListener = sureListener;
    }
}
