/*
 * Popup window over a given view that lists the inventory items collected so far and offers a
 * clear view. The list and its adapter are built once from the list passed in. Clearing is left to
 * the caller's listener, which the popup invokes on each tap of the clear view.
 */
package com.pellatra.reservelibrary.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellatra.reservelibrary.R;
import com.pellatra.reservelibrary.adapter.Rlv_Pw_Inventory_for_Materiel_Adapters;
import com.pellatra.reservelibrary.model.Inventory_List;

import java.util.List;

public class PW_Add_Inventory_List extends PopupWindow implements View.OnClickListener {
    RecyclerView rlvAddInventory;
    TextView tv_clear;
    private PW_Add_Inventory_Clear_Listener pw_add_inventory_clear_listener;
    public PW_Add_Inventory_List(View convertView, int width, int height , List<Inventory_List.DataBean> add_dataBeens, PW_Add_Inventory_Clear_Listener listener){
        super(convertView,width,height);
        rlvAddInventory = (RecyclerView) convertView.findViewById(R.id.rlv_add_inventory);
        tv_clear = (TextView) convertView.findViewById(R.id.rlv_Inventory);
        // tv_clear ends up as the view with id tv_clear, the only view this popup listens to.
        tv_clear = (TextView) convertView.findViewById(R.id.tv_clear);
        pw_add_inventory_clear_listener = listener;
        tv_clear.setOnClickListener(this);
        Context context = convertView.getContext();

        rlvAddInventory.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
        // The adapter receives add_dataBeens directly, and the popup itself keeps no reference to
        // that list.
        rlvAddInventory.setAdapter(new Rlv_Pw_Inventory_for_Materiel_Adapters(context,R.layout.rlv_pw_add_inventory_list_item,add_dataBeens));
    }

    @Override
    public void onClick(View v) {
        // The clicked view is not checked because tv_clear is the only one registered; the popup
        // stays open unless the listener dismisses it.
        pw_add_inventory_clear_listener.Clear();
    }
    public interface PW_Add_Inventory_Clear_Listener{
        void Clear();
    }
}
