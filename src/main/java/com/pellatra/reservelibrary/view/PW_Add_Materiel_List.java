/*
 * Popup window over a given view that lists the materials chosen so far, with a clear view that
 * calls back to the caller. The list comes from the shared static
 * Rlv_Materiel_Adapters.Add_DataBeanList, the same list the supplier sheet serializes and submits.
 */
package com.pellatra.reservelibrary.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellatra.reservelibrary.R;
import com.pellatra.reservelibrary.adapter.Rlv_Add_Materiel_Adapters;
import com.pellatra.reservelibrary.adapter.Rlv_Materiel_Adapters;

public class PW_Add_Materiel_List extends PopupWindow implements View.OnClickListener {

    RecyclerView rlvAddMateriel;
    TextView tv_clear;
    PW_Add_Materiel_Clear_Listener pw_add_materiel_clear_listener;
    public PW_Add_Materiel_List(View view, int width, int height,PW_Add_Materiel_Clear_Listener listener){
        super(view,width,height);
        rlvAddMateriel = (RecyclerView) view.findViewById(R.id.rlv_add_materiel);
        tv_clear = (TextView) view.findViewById(R.id.tv_clear);
        pw_add_materiel_clear_listener = listener;
        rlvAddMateriel.setLayoutManager(new LinearLayoutManager(view.getContext(),LinearLayoutManager.VERTICAL,false));
        // The adapter is built once, at construction, over the static list.
        rlvAddMateriel.setAdapter(new Rlv_Add_Materiel_Adapters(view.getContext(),R.layout.rlv_pw_add_materiel_list_item, Rlv_Materiel_Adapters.Add_DataBeanList));
        tv_clear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each click reaches the listener, because tv_clear is the only view wired to this popup.
        pw_add_materiel_clear_listener.Clear();
    }

    public interface PW_Add_Materiel_Clear_Listener{
        void Clear();
    }
}
