/*
 * Lets the user enter a quantity for an item and see its price, with the two fields linked through
 * the unit sale price. The constructor inflates the layout and wires both text watchers;
 * showDialog() must then be called to show the dialog, attach the inflated view and size the
 * window. Each watcher rewrites the other field only when its own field has focus, which stops the
 * two updates from triggering each other. Confirming formats the quantity to six places and hands
 * it to the SureListener set through setSureListener().
 */
package com.pellatra.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pellatra.mobile.R;
import com.pellatra.mobile.Utils.CashierInputFilter;
import com.pellatra.mobile.Utils.CashierInputFilters;
import com.pellatra.mobile.tool.Tools;

public class CwDialog extends Dialog implements View.OnClickListener {
    private Button btn_cancel;
    private EditText editText;
    private EditText input_price;
    public SureListener sureListener;
    /**
     * Holds the raw quantity text read on the last confirm; starts as "0".
     */
    private String four_doint_num = "0";
    private Context context;
    private Button btn_sure;
    private TextView title;
    private View v;
    private Double salePrices;
    private Activity activity;
    private TextView unitName_txt;

    public CwDialog(Activity context,String unit, String name, String salePrice) {
        super(context, R.style.DialogStyle);
        this.context = context;
        activity = context;
        // A salePrice that Double.valueOf cannot parse throws here, so the dialog is never built.
        salePrices =Double.valueOf(salePrice);
        v = LayoutInflater.from(context).inflate(R.layout.dialog_cw, null);
        btn_cancel = (Button) v.findViewById(R.id.cancel_btn);
        btn_sure = (Button) v.findViewById(R.id.sure_btn);
        editText = (EditText) v.findViewById(R.id.input);
        input_price = (EditText) v.findViewById(R.id.input_price);
        title = (TextView) v.findViewById(R.id.title);
        btn_sure.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        // For example, name "Rice" and unit "kg" give the title "Rice(kg)".
        title.setText(name+"("+unit+")");

        // Each field gets its own filter class, which limits what can be typed before the watchers
        // parse it.
        editText.setFilters(new InputFilter[]{new CashierInputFilter()});
        input_price.setFilters(new InputFilter[]{new CashierInputFilters()});

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Empty text counts as 0, so clearing the quantity sets the price to 0.00.
                Double editPrice = 0.00;
                if (s.toString()!=null&&""!=s.toString()&&!TextUtils.isEmpty(s.toString())) {
                    editPrice = Double.valueOf(s.toString());
                }
                // Setting input_price here fires its watcher, which does nothing because
                // input_price lacks focus. For example, quantity 2.5 at sale price 12 gives 30.0,
                // formatted with two places.
                if (editText.hasFocus()) {
                   String  price=Tools.numFormat(editPrice*Double.valueOf(salePrice),2);
                    input_price.setText(price);
                }
            }
        });

        input_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                Double editPrice = 0.00;
                if (s.toString()!=null&&""!=s.toString()&&!TextUtils.isEmpty(s.toString())) {
                    editPrice = Double.valueOf(s.toString());
                }
                if (input_price.hasFocus()) {
                    // This is the reverse of the quantity watcher, formatted with three places;
                    // for example, price 30 at sale price 12 gives 2.5.
                    String  price=Tools.numFormat(editPrice/Double.valueOf(salePrice),3);
                    editText.setText(price);
                }
            }
        });

    }

    /**
     * The window is configured after show(). Its width is set to 80% of the display width, so 1080
     * px gives 864.
     */
    public CwDialog showDialog() {
        show();
        Window window = getWindow();
        window.setContentView(v);
        WindowManager.LayoutParams param = window.getAttributes();
        param.dimAmount = 0.6f;
        param.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        window.setAttributes(param);
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.sure_btn:
                four_doint_num = editText.getText().toString();
                // An empty quantity shows a toast and keeps the dialog open.
                if (TextUtils.isEmpty(four_doint_num)) {
                    Tools.ShowToast(context,"请输入数量",false);
                    return;
                }
                // setSureListener() must have been called before the user confirms, because the
                // listener is called here without a null check. The dialog closes only after a
                // non-empty formatted value has been handed over.
                String num = Tools.numFormat(Double.valueOf(four_doint_num), 6);
                if (num!=null&&!TextUtils.isEmpty(num)){
                    sureListener.onsure(num);
                    dismiss();
                }else {
                    Tools.ShowToast(context,"请输入数量",false);
                }
                break;
        }
    }


    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }

    /**
     * Receives the quantity already formatted to six places, not the raw text.
     */
    public interface SureListener {
        void onsure(String four_doint_num);
    }
}
