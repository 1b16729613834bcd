/*
 * Builds an alert dialog that shows one stock item's name and current quantity and takes a counted
 * quantity from the user. The constructor inflates the layout, wires both buttons to this object's
 * onClick and creates the dialog, so show and hide only toggle it. On confirm, the trimmed input
 * is parsed as a double and handed to the caller's listener together with this dialog and the
 * original item. The dialog does not close itself on confirm, so the listener decides when to call
 * hide.
 */
package com.pellatra.reservelibrary.view;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pellatra.reservelibrary.R;
import com.pellatra.reservelibrary.model.Inventory_List;
import com.pellatra.reservelibrary.util.CmmTool;

public class Dialog_Modify_Stock implements View.OnClickListener {
    EditText etNumber;
    Button btnModifyOk,btnModifyCancel;
    private Context context;
    private AlertDialog alertDialog;
    TextView tvName;
    private Inventory_List.DataBean dataBean;
    private Dialog_Modify_Stock_Ok_Listener dialog_modify_stock_ok_listener;
    public Dialog_Modify_Stock(Context context, Inventory_List.DataBean data , Dialog_Modify_Stock_Ok_Listener dialog_modify_stock_ok_listener){

        this.context = context;
        dataBean= data;
        this.dialog_modify_stock_ok_listener = dialog_modify_stock_ok_listener;
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_modify_stock,null);
        tvName = (TextView)inflate.findViewById(R.id.tv_name);
        etNumber = (EditText)inflate.findViewById(R.id.et_number);
        btnModifyOk = (Button) inflate.findViewById(R.id.btn_modify_ok);
        btnModifyCancel = (Button)inflate.findViewById(R.id.btn_modify_cancel);
        btnModifyOk.setOnClickListener(this);
        btnModifyCancel.setOnClickListener(this);
        // The title joins the goods name with the total quantity, formatted by
        // CmmTool.formatMoneyString, inside the label text.
        tvName.setText(data.getGoodsName()+"(库存："+CmmTool.formatMoneyString(data.getTotalQuantity())+")");

        alertDialog = new AlertDialog.Builder(context).setView(inflate).create();
    }
    public void show(){
        if(alertDialog!=null ){
            if(!alertDialog.isShowing())
                alertDialog.show();
        }
    }
    public void hide(){
        if(alertDialog!=null ){
            if(alertDialog.isShowing())
                alertDialog.dismiss();
        }
    }
    @Override
    public void onClick(View v) {
        // Cancel only dismisses the dialog; nothing is reported to the listener.
        if(v.equals(btnModifyCancel)){
            hide();
        }else if(v.equals(btnModifyOk)){

            String input = etNumber.getText().toString().trim();
        // Empty input and text that Double.parseDouble rejects, such as "abc", set the same error
        // on the field and return before the listener runs; input such as "12.5" reaches the
        // listener as 12.5.
        if(!"".equals(input)){
        double num;
        try {
            num = Double.parseDouble(input);
        } catch (NumberFormatException e) {
            etNumber.setError("请输入盘点库存量");
            return;
        }
        dialog_modify_stock_ok_listener.btn_OK_Click(this,dataBean,num);
        }else{
            etNumber.setError("请输入盘点库存量");
        }
        }
    }
    /**
     * Callback for a confirmed count; it receives this dialog so it can call hide after handling
     * the value.
     */
    public interface Dialog_Modify_Stock_Ok_Listener{
        void btn_OK_Click(Dialog_Modify_Stock dialog,Inventory_List.DataBean data , double  num);
    }
}
