/*
 * Lists suppliers as "name(contact)" rows and passes the tapped row's position to the listener
 * given in the constructor. Every row shares this adapter as its click listener and stores its
 * position as a view tag, which onClick reads back and forwards.
 */
package com.pellatra.reservelibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellatra.reservelibrary.R;
import com.pellatra.reservelibrary.model.Supplier;

import java.util.List;

public class Rlv_MyBottom_Select_Supplier_Adapters extends BaseAdapters<Supplier.DataBean.RowsBean> implements View.OnClickListener {


    public Rlv_MyBottom_Select_Supplier_Adapters(Context context, int layoutId, List<Supplier.DataBean.RowsBean> datas, Rlv_MyBottom_Select_SupplierListener rlv_myBottom_select_supplierListener) {
        super(context, layoutId, datas);
        this.rlv_myBottom_select_supplierListener = rlv_myBottom_select_supplierListener;
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, int position, Supplier.DataBean.RowsBean dataBean) {
        BaseViewHolder baseViewHolder = ((BaseViewHolder) holder);
        // Example: supplier "A" with contact "B" shows "A(B)"; a null part prints as "null"
        // through string concatenation.
        String name = dataBean.getSupplierName()+"("+dataBean.getContactName()+")";
        baseViewHolder.setTextView(R.id.tv_select_supplier_name, name);
        baseViewHolder.itemView.setTag(position);
        baseViewHolder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
       int i= (int) v.getTag();
        rlv_myBottom_select_supplierListener.itemClick(i);
    }



    public Rlv_MyBottom_Select_SupplierListener rlv_myBottom_select_supplierListener;



    public interface  Rlv_MyBottom_Select_SupplierListener{
        void  itemClick(int position);
    }

}
