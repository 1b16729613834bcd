/*
 * Lets the user pick a number from 0 to 5, starting at the "tzdNum" local setting (2 when unset).
 * Confirm saves the pick under "tzdNum" in the "pellatra" preferences, calls the optional callback
 * and closes. Closing by the close icon, cancel or confirm always runs the dismiss listener, which
 * refreshes the host when it is a DianCaiFragment.
 */
package com.pellatra.mobile.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.DianCaiFragment;
import com.pellatra.mobile.activity.MyFragment;
import com.pellatra.mobile.tool.BitmapCache;
import com.pellatra.mobile.tool.Tools;

public class MemberTZDDialog {
    private AlertDialog alertDlg;
    public Activity context;
    private NumberPicker npTZD;
    private MyFragment curFragment = null;
    private CallBack callback = null;

    /**
     * Requires a fragment: its activity hosts the dialog and its type decides the refresh on
     * dismiss.
     */
    public MemberTZDDialog(MyFragment frag, CallBack callback) {
        this.curFragment = frag;
        this.context = frag.getActivity();
        this.callback = callback;
        init();
    }

    void init() {
        alertDlg = new AlertDialog.Builder(context).create(); //先得到构造器
        LayoutInflater inflater = context.getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_member_tzd, null);
        alertDlg.setView(layout);
        alertDlg.setCanceledOnTouchOutside(false);
        // Shown before sizing so the window exists; the picker and buttons are then found on the
        // layout set as the window's content.
        alertDlg.show();
        WindowManager.LayoutParams lp = alertDlg.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.6f;
        Window window = alertDlg.getWindow();
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_member_tzd);
        window.setGravity(Gravity.CENTER);
        alertDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (curFragment instanceof DianCaiFragment) {
                    ((DianCaiFragment) curFragment).flushInterface();
                }
            }
        });

        ImageView imgCancel = (ImageView) window.findViewById(R.id.imgCancel);
        imgCancel.setImageBitmap(BitmapCache.getInstance().getRawBitmap(R.drawable.close));
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDlg.dismiss();
            }
        });
        npTZD = (NumberPicker) window.findViewById(R.id.npTZD);
        npTZD.setMaxValue(5);
        npTZD.setMinValue(0);
        npTZD.setValue(Common.getLocalSettingsInt("tzdNum", 2));
        ((Button) window.findViewById(R.id.btnConfirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that Tools.isFastDoubleClick flags as too quick is ignored, with nothing
                // saved.
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                // Saved before the callback and before dismiss, so both the callback and the
                // fragment refresh run after the new value is stored.
                Tools.savePreferences("pellatra", "tzdNum", npTZD.getValue());
                if (null != callback) {
                    callback.invoke();
                }
                alertDlg.dismiss();
            }
        });
        ((Button) window.findViewById(R.id.btnCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDlg.dismiss();
            }
        });
    }

    public void show() {
        alertDlg.show();
    }
}
