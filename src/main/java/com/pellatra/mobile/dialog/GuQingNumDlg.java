/*
 * Dialog with an on-screen number pad for entering a quantity, which is returned as a double to a
 * SureListener. The constructor inflates the layout, binds its views and calls init(), which sets
 * the texts and wires the grid keys to edit the text field. showDialog() displays it centred at 80
 * percent of the screen width. Confirm parses the field, clears it, hands the value to the
 * listener and dismisses; the close image just dismisses.
 */
package com.pellatra.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pellatra.mobile.R;
import com.pellatra.mobile.adapter.CashAdapter;
import com.pellatra.mobile.tool.BitmapCache;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;

public class GuQingNumDlg extends Dialog {

    @BindView(R.id.txtCashTotal)
    TextView txtCashTotal;
    @BindView(R.id.imgCancelCash)
    ImageView imgCancelCash;
    @BindView(R.id.edtCashMoney)
    EditText editText;
    @BindView(R.id.btnCashConfirm)
    Button btnCashConfirm;
    @BindView(R.id.gvCash)
    GridView gvCash;

    private double money;
    public Context context;
    private View v;
    /**
     * Grid labels in display order. The same array goes to CashAdapter and is read by the click
     * handler, so a tapped position maps to the label drawn there.
     */
    private String[] buttonNames = {"1", "2", "3", "删", "4", "5", "6",
            "0", "7", "8", "9", "10", "20", "50", "100", "清空"};

    public SureListener sureListener;

    public GuQingNumDlg(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        v = LayoutInflater.from(context).inflate(R.layout.dialog_cash, null);
        ButterKnife.bind(this, v);
        init();
    }

    public GuQingNumDlg showDialog() {
        this.show();
        Window window = this.getWindow();
        window.setContentView(v);
        WindowManager.LayoutParams params = window.getAttributes();
        // Dims the screen behind the dialog by 0.6. A 720 pixel wide screen gives a 576 pixel wide
        // dialog.
        params.dimAmount = 0.6f;
        int deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
        params.width = (int) (deviceWidth * 0.8);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        return this;
    }

    void init() {
        // A stray tap outside the dialog cannot discard the typed quantity.
        setCanceledOnTouchOutside(false);
        // With everything selected, the first digit key replaces the field's content instead of
        // appending to it (see the default branch).
        editText.selectAll();
        editText.setHint("请输入沽清数量");
        txtCashTotal.setText("沽清数量");
        imgCancelCash.setImageBitmap(BitmapCache.getInstance().getRawBitmap(R.drawable.close));

        CashAdapter adapter = new CashAdapter(this.context, this.buttonNames, null);
        gvCash.setAdapter(adapter);
        gvCash.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (buttonNames[position]) {
                    //退格键
                    case "删":
                        if (editText.getText().toString().length() > 0)
                            editText.setText(editText.getText().toString().substring(0, editText.getText().toString().length() - 1));
                        break;

                    case "清空":
                        editText.setText("");
                        break;

                    // Quick amounts replace the whole field rather than append: with 7 typed,
                    // pressing 50 leaves 50.
                    case "10":
                    case "20":
                    case "50":
                    case "100":
                        editText.setText(buttonNames[position]);
                        break;

                    case ".":
                        if (!editText.getText().toString().contains("."))
                            editText.setText(editText.getText().toString() + ".");
                        break;

                    //剩下的数字键
                    default:
                        try {
                            // When the whole text is selected the digit replaces it. An empty
                            // field also matches, since both selection ends equal its length of 0.
                            if (editText.getSelectionStart() == 0 && editText.getSelectionEnd() == editText.getText().toString().length()) {
                                editText.setText(buttonNames[position]);
                            } else {
                                // Text starting with a dot gets a leading zero before the digit is
                                // appended, so .5 followed by 3 becomes 0.53.
                                if (editText.getText().toString().startsWith(".")) {
                                    editText.setText("0" + editText.getText().toString());
                                }
                                editText.setText(editText.getText().toString()
                                        + buttonNames[position]);
                            }
                        } catch (Exception e) {
                            ErrorLog.writeLog("CashDlg init()", e);
                        }
                        break;
                }
            }
        });
    }

    public interface SureListener {
        void onsure(double num);
    }

    @OnClick({R.id.imgCancelCash, R.id.btnCashConfirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgCancelCash:
                dismiss();
                break;
            case R.id.btnCashConfirm:
                // A rapid second tap returns here, before parsing or calling the listener again.
                if (Tools.isFastDoubleClick())
                    return;
                try {
                    // An empty or non-numeric field makes parseDouble throw, so a toast is shown
                    // and the dialog stays open. Otherwise the value is passed through
                    // Tools.formatMoney.
                    money = Tools.formatMoney(Double.parseDouble(editText.getText().toString()));
                } catch (Exception e) {
                    Tools.ShowToast(context, "请输入正确的数量", false);
                    ErrorLog.writeLog("CashDlg getOrderItems", e);
                    return;
                }
                // The field is cleared before the listener runs. sureListener must have been set
                // through setSureListener() before confirm is pressed.
                editText.setText("");
                sureListener.onsure(money);
                dismiss();
                break;
        }
    }

    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }
}
