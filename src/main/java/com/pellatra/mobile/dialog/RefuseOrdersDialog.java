/*
 * Lets the user pick a refusal reason from a spinner and, on confirm, reports the matching code
 * and reason text to a SureListener. The constructor inflates the layout, binds views onto it, and
 * loads two parallel string arrays chosen by tag. showDialog then shows the dialog, sets the
 * inflated view as its content and sizes the window. Spinner selection keeps code and reason in
 * step through the index the two arrays share.
 */
package com.pellatra.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pellatra.mobile.R;

public class RefuseOrdersDialog extends Dialog {
    /**
     * Must be set through setSureListener before the sure button is tapped, since onClick calls it
     * directly.
     */
    public SureListener sureListener;
    private static final String TAG = RefuseOrdersDialog.class.getSimpleName();
    private String[] codeArray;
    private String[] reasonArray;

    /**
     * Both stay empty until the spinner reports a selection.
     */
    private String code = "";
    private String reason = "";
    private boolean isMt = true;

    @BindView(R.id.spinner_reason)
    Spinner spinnerReason;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_sure)
    Button btnSure;

    private Context context;
    private View v;

    /**
     * A tag of 11 selects the mt arrays; any other value selects the ele arrays.
     */
    public RefuseOrdersDialog(Context context, int tag) {
        super(context, R.style.DialogStyle);
        this.context = context;
        v = LayoutInflater.from(context).inflate(R.layout.dialog_refuse_orders, null);
        // Views are bound against the inflated view rather than the window, because the window
        // only gets this content in showDialog.
        ButterKnife.bind(this, v);
        isMt = tag == 11;
        // initList must run before initSpinner, which hands reasonArray to the adapter.
        initList(isMt);
        initSpinner();
    }

    public RefuseOrdersDialog showDialog() {
        show();
        Window dialogWindow = getWindow();
        dialogWindow.setContentView(v);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount = 0.6f;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // 设置窗口的宽度
        // 获得显示的宽
        int width = displayMetrics.widthPixels;
        // The dialog is 80% of the screen width; for example, 1080 px becomes 864 px.
        double dest_w = 0.8;
        lp.width = (int) (width * dest_w);

        dialogWindow.setAttributes(lp);
        return this;
    }


    @OnClick({R.id.btn_cancel, R.id.btn_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_sure:
                sureListener.onsure(code, reason);
                dismiss();
                break;
        }
    }

    private void initSpinner() {
        ArrayAdapter<String> startDaysAdapter = new ArrayAdapter<>(RefuseOrdersDialog.this.getContext(), R.layout.simple_spinner_item, reasonArray);
        spinnerReason.setAdapter(startDaysAdapter);
        spinnerReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Both arrays are read at the same position, so each code must sit at the same
                // index as its reason.
                code = codeArray[position];
                reason = reasonArray[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initList(boolean isMt) {
        codeArray = context.getResources().getStringArray(isMt ? R.array.mt_refuse_code : R.array.ele_refuse_code);
        reasonArray = context.getResources().getStringArray(isMt? R.array.mt_refuse_reason : R.array.ele_refuse_reason);
    }



    public interface SureListener {
        void onsure(String code, String reason);
    }

    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }
}
