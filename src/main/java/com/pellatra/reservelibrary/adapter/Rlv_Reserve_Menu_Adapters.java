/*
 * Builds the main menu: each row shows a title from datas and the icon at the same position in
 * res, and a tap starts the Intent at that position in its. Titles, icons and intents are matched
 * only by position, so all three must list their entries in the same order.
 */
package com.pellatra.reservelibrary.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellatra.reservelibrary.Historical_WarehousingActivity;
import com.pellatra.reservelibrary.InWarehouse_Activity;
import com.pellatra.reservelibrary.Inventory_Activity;
import com.pellatra.reservelibrary.Inventory_List_Activity;
import com.pellatra.reservelibrary.R;
import com.pellatra.reservelibrary.Report_Activity;
import com.pellatra.reservelibrary.Supplier_ManagementActivity;

import java.util.List;

/**
 * 主界面 适配器
 */
public class Rlv_Reserve_Menu_Adapters extends BaseAdapters<String> implements View.OnClickListener {

    Intent[] its;
    int[] res;
    private Context context;
    public Rlv_Reserve_Menu_Adapters(Context context, int layoutId, List<String> datas, int[] resd) {
        super(context, layoutId, datas);
        this.context = context;

        res = resd;
        // Six intents in fixed order: in-warehouse, history, supplier management, report,
        // inventory, inventory list; a tap on position 6 or above throws
        // ArrayIndexOutOfBoundsException.
        its = new Intent[]{new Intent(context, InWarehouse_Activity.class), new Intent(context, Historical_WarehousingActivity.class),
                new Intent(context, Supplier_ManagementActivity.class), new Intent(context, Report_Activity.class),new Intent(context, Inventory_Activity.class),new Intent(context, Inventory_List_Activity.class)};
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, int position, String dataBean) {
        BaseViewHolder baseViewHolder = ((BaseViewHolder) holder);
        baseViewHolder.setTextView(R.id.tv_menu_name, dataBean);
        // res must hold at least as many icons as datas has titles, or binding that row throws.
        baseViewHolder.setImageViewRes(R.id.iv_ico, res[position]);
        baseViewHolder.itemView.setTag(position);
        baseViewHolder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = (int) v.getTag();
        // The same Intent objects are reused on every tap.
        context.startActivity(its[i]);
    }

}
