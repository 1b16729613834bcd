/*
 * Shows category names ("TypeName") from a JSONArray. The row at typeSelect is drawn in the juese
 * text colour on the type_bg background, and other rows get white text with no background.
 * Selection starts at 0, so the first category is highlighted. A tap records the position and
 * reports code 1 without redrawing; the caller moves the highlight with setDatas(datas,
 * typeSelect), which replaces the array and redraws. getSelected returns the object at typeSelect,
 * or a new empty object if the lookup throws JSONException.
 */
package com.pellatra.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellatra.mobile.R;
import com.pellatra.mobile.recyclerview.RecyclerViewItemClick;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecyclerViewTypeAdapter extends RecyclerView.Adapter<RecyclerViewTypeAdapter.MyViewHolder> {


    private LayoutInflater inflater;
    private RecyclerViewItemClick recyclerViewItemClick;

    private JSONArray datas;

    private Context context;
    /**
     * Index of the highlighted category. The default of 0 highlights the first row.
     */
    private int typeSelect = 0;


    public RecyclerViewTypeAdapter(Context context, JSONArray datas) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.datas = datas;


    }




    public void setRecyclerViewItemClick(RecyclerViewItemClick recyclerViewItemClick) {
        this.recyclerViewItemClick = recyclerViewItemClick;
    }

    /**
     * With an empty array and typeSelect 0, getJSONObject throws and an empty JSONObject is
     * returned instead.
     */
    public JSONObject getSelected() {
        try {
            return datas.getJSONObject(typeSelect);
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    public void setDatas(JSONArray datas, int typeSelect) {
        this.datas = datas;
        this.typeSelect = typeSelect;
        notifyDataSetChanged();
    }




    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.recycler_type_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Null or empty data leaves the row text and colours as they were, though the click
        // listener is still attached.
        if (datas != null && datas.length() != 0) {
            try {
                holder.textview.setText(datas.getJSONObject(position).getString("TypeName"));
                if (typeSelect == position) {
                    holder.textview.setTextColor(context.getResources().getColor(R.color.juese));
                    holder.textview.setBackground(context.getResources().getDrawable( R.drawable.type_bg));
                } else {
                    holder.textview.setTextColor(context.getResources().getColor(R.color.white));
                    // Clearing the background is needed because a recycled view may still carry
                    // the highlight from a row it showed earlier.
                    holder.textview.setBackground(null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (recyclerViewItemClick != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the field changes here. The highlight stays on the old row until
                    // setDatas is called with the new index.
                    typeSelect = position;
                    recyclerViewItemClick.onItemClick(1, position);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // A null array gives zero rows, so binding never reads it.
        if (datas == null) {    //返回  0
            return 0;
        } else {
            return datas.length();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView textview, tvNum;
        private RelativeLayout rlayout;


        public MyViewHolder(View view) {
            super(view);
            textview = (TextView) view.findViewById(R.id.textview);
            rlayout = (RelativeLayout) view.findViewById(R.id.rlayout);
        }
    }


}
