/*
 * Popup that lists inventory search results. The constructor sizes the popup around the given
 * inflated view, finds its RecyclerView and binds the caller's list through
 * Rlv_Inventory_List_Adapters. The Inventory_Activity is passed on to that adapter. The popup is
 * focusable and receives outside touches.
 */
package com.pellatra.reservelibrary.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.pellatra.reservelibrary.Inventory_Activity;
import com.pellatra.reservelibrary.R;
import com.pellatra.reservelibrary.adapter.Rlv_Inventory_List_Adapters;
import com.pellatra.reservelibrary.model.Inventory_List;

import java.util.List;

public class PW_Search_Inventory_result_List extends PopupWindow {
    RecyclerView rlv_search_result;


    public PW_Search_Inventory_result_List(
            View itemview,
            int width,
            int height,
            List<Inventory_List.DataBean> lii,
            Inventory_Activity mContext
    ) {
        super(itemview, width, height);
        // The view must contain rlv_search_result; otherwise this returns null and the next calls
        // throw.
        rlv_search_result = (RecyclerView) itemview.findViewById(R.id.rlv_search_result);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        rlv_search_result.setLayoutManager(new LinearLayoutManager(itemview.getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter gets the caller's list object and the activity as given.
        Rlv_Inventory_List_Adapters adapter = new Rlv_Inventory_List_Adapters(itemview.getContext(), R.layout.rlv_inventory_view_item, lii, mContext);
        rlv_search_result.setAdapter(adapter);
    }


}
