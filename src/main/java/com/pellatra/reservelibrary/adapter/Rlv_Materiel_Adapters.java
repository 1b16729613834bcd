/*
 * Shows materials with an add/remove toggle per row and keeps three static stores in step: the
 * label map InWarehouse_Activity.stringMap keyed by UID, the selected list Add_DataBeanList and
 * InWarehouse_Activity.totalPrice. Tapping a row labelled 添加 opens a dialog, and a valid unit
 * price and quantity fill the item, add it to the list, mark it 已添加 and add its subtotal to the
 * total. Tapping any other label undoes all three. Both paths end with a local broadcast of the
 * price_change action.
 */
package com.pellatra.reservelibrary.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import com.pellatra.reservelibrary.InWarehouse_Activity;
import com.pellatra.reservelibrary.R;
import com.pellatra.reservelibrary.model.Materiel;

import java.util.ArrayList;
import java.util.List;

/**
 * 物料列表 右侧 物料
 */
public class Rlv_Materiel_Adapters extends BaseAdapters<Materiel.DataBean> {

    /**
     * Static, so every adapter instance shares it; it holds the same DataBean objects the rows
     * show, so values set in add_materiel are the ones stored here.
     */
    public static List<Materiel.DataBean> Add_DataBeanList=new ArrayList<>();
    Rlv_Materiel_itemClick rlv_materiel_itemClick;
    int index = -1;

    public Rlv_Materiel_Adapters(Context context, int layoutId, List<Materiel.DataBean> datas) {
        super(context, layoutId, datas);
        length=datas.size();
        this.context=context;
    }

    Context context;
    int length;
    @Override
    public void convert(RecyclerView.ViewHolder holder, int position, final Materiel.DataBean dataBean) {
        BaseViewHolder baseHolder = ((BaseViewHolder) holder);
        baseHolder.setTextView(R.id.tv_materiel_name, dataBean.getGoodsName());
        final Button button = (Button) baseHolder.getView(R.id.btn_materiel_add);
        // The label comes from the map, not the item; a UID with no entry gives null, which fails
        // the 添加 check and gets the btn_bg background.
        String s = InWarehouse_Activity.stringMap.get(dataBean.getUID());
        button.setText(s);
        if ("添加".equals(s)) {
            button.setBackgroundResource(R.drawable.btn_huise_bg);
        } else {
            button.setBackgroundResource(R.drawable.btn_bg);
        }



        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button text picks the branch, so it must match the map entry; both branches
                // update text and map together.
                String string = button.getText().toString();
                if ("添加".equals(string)) {
                    set_NumberAndPrice(dataBean, position, button);
                } else {
                    button.setText("添加");
                    button.setBackgroundResource(R.drawable.btn_huise_bg);
                    // Subtracts the subtotal that add_materiel stored, so the total returns to its
                    // value before the add.
                    Add_DataBeanList.remove(dataBean);
                    InWarehouse_Activity.stringMap.put(dataBean.getUID(), "添加");
                    InWarehouse_Activity.totalPrice = InWarehouse_Activity.totalPrice - dataBean.getTotalPrice();
                    // Flag 0 is sent on both add and remove, telling receivers of this action that
                    // totalPrice changed.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.pellatra.reservelibrary.InWarehouse_Activity.price_change").putExtra("flag",0));
                }
            }
        });
    }

    private void set_NumberAndPrice(final Materiel.DataBean dataBean, final int position, final Button button) {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_materiel, null);


        final EditText et_price = (EditText) view.findViewById(R.id.et_price);
        final EditText et_number = (EditText) view.findViewById(R.id.et_number);
        Button btn_add_ok = (Button) view.findViewById(R.id.btn_add_ok);
        Button btn_add_cancel = (Button) view.findViewById(R.id.btn_add_cancel);


        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);

        tv_name.setText(dataBean.getGoodsName());
        // setCancelable(false) stops back press and outside taps from closing it, so only the two
        // buttons end the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(context).
                setView(view).
                setCancelable(false).
                show();

        btn_add_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add_materiel(et_price, et_number, dataBean, button, dialog);
            }
        });

        btn_add_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Checks run in order: empty price, empty quantity, price parse, quantity parse; the first
     * failure sets an error on its field and returns, leaving the dialog open and no state
     * changed.
     */
    private void add_materiel(EditText et_price, EditText et_number, Materiel.DataBean dataBean, Button button, AlertDialog dialog) {


        String price = et_price.getText().toString();
        String number = et_number.getText().toString();
        if ("".equals(price)){
            et_price.setError("单价不能为空");
        }else if ("".equals(number)){
            et_number.setError("数量不能为空");
        }else {
            double pc;
            double nc;
            try {
                pc = Double.valueOf(price);
            } catch (NumberFormatException e) {
                et_price.setError("单价格式不正确");
                return;
            }
            try {
                nc = Double.valueOf(number);
            } catch (NumberFormatException e) {
                et_number.setError("数量格式不正确");
                return;
            }

            dataBean.setUnitPrice( pc); //单价
            dataBean.setQuantity( nc);//数量
            // Example: price "2.5" and quantity "4" give unitPrice 2.5, quantity 4.0 and
            // totalPrice 10.0, and the shared total later grows by 10.0.
            dataBean.setTotalPrice( (nc * pc)); //小计

            // Copies the item's catalog fields into its material, category and unit fields on the
            // same object.
            dataBean.setMaterialID(dataBean.getUID()); //物料ID
            dataBean.setMaterialName(dataBean.getGoodsName()); //物料名称
            dataBean.setMaterialSpec(dataBean.getSpec()); //物料规格
            dataBean.setCatalogID(dataBean.getGoodsTypeID()); //物料类别id
            dataBean.setCatalogName(dataBean.getGoodsTypeName()); //物料类别名称
            dataBean.setUnitID(dataBean.getCostUnitID()); //计量单位id
            Add_DataBeanList.add(dataBean);

            InWarehouse_Activity.stringMap.put(dataBean.getUID(), "已添加");

            button.setText("已添加");
            button.setBackgroundResource(R.drawable.btn_bg);
            dialog.dismiss();
            InWarehouse_Activity.totalPrice = InWarehouse_Activity.totalPrice+ dataBean.getTotalPrice();

            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.pellatra.reservelibrary.InWarehouse_Activity.price_change").putExtra("flag",0));
        }

    }


    public void setPosition(int index) {
        this.index = index;
   }


    public interface Rlv_Materiel_itemClick{
        void  itemClick(int position);
    }
}
