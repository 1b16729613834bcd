/*
 * Popup that lists material search results. The constructor sizes the popup around the given
 * inflated view, finds its RecyclerView and binds the caller's filtered list through
 * Rlv_Materiel_Adapters in a vertical list. The popup is focusable and receives outside touches.
 */
package com.pellatra.reservelibrary.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.pellatra.reservelibrary.R;
import com.pellatra.reservelibrary.adapter.Rlv_Materiel_Adapters;
import com.pellatra.reservelibrary.model.Materiel;

import java.util.List;

public class PW_Search_Materiel_result_List extends PopupWindow {
    RecyclerView rlv_search_result;
    /**
     * Same list object that is handed to the adapter.
     */
    private List<Materiel.DataBean> Filter_DataBeanList;

    public PW_Search_Materiel_result_List(
            View itemview,
            int width,
            int height,
            List<Materiel.DataBean> mfilterList

    ) {
        super(itemview, width, height);
        this.Filter_DataBeanList = mfilterList;
        // The view must contain rlv_search_result; otherwise this returns null and the next calls
        // throw.
        rlv_search_result = (RecyclerView) itemview.findViewById(R.id.rlv_search_result);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        rlv_search_result.setLayoutManager(new LinearLayoutManager(itemview.getContext(), LinearLayoutManager.VERTICAL, false));
        Rlv_Materiel_Adapters adapter = new Rlv_Materiel_Adapters(itemview.getContext(), R.layout.rlv_materiel_list_item, mfilterList);
        rlv_search_result.setAdapter(adapter);
    }


}
