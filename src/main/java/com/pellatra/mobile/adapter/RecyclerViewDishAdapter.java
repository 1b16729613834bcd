/*
 * Lists dishes held in a JSONArray, each row showing "DishName" and the "SalePrice" with a ￥
 * prefix. The row at typeSelect gets the highlighted border shape. Selection starts at -1, so no
 * row is highlighted until a tap or setDatas(datas, typeSelect). A tap stores the position,
 * redraws all rows so the highlight follows at once, and then reports code 2. getSelect returns
 * the JSON object at typeSelect, or a new empty object when the lookup fails.
 */
package com.pellatra.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.mobile.R;
import com.pellatra.mobile.recyclerview.RecyclerViewItemClick;
import com.pellatra.mobile.tool.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecyclerViewDishAdapter extends RecyclerView.Adapter<RecyclerViewDishAdapter.MyViewHolder> {


    private LayoutInflater inflater;
    private RecyclerViewItemClick recyclerViewItemClick;
    private JSONArray datas;
    private Context context;
    /**
     * -1 matches no position, so every row starts with the plain border.
     */
    private int typeSelect = -1;


    public RecyclerViewDishAdapter(Context context, JSONArray argDatas) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;

        this.datas = argDatas;
    }

    public void setRecyclerViewItemClick(RecyclerViewItemClick recyclerViewItemClick) {
        this.recyclerViewItemClick = recyclerViewItemClick;
    }

    public void setDatas(JSONArray datas, int typeSelect) {
        this.datas = datas;
        this.typeSelect = typeSelect;
        notifyDataSetChanged();
    }

    /**
     * With typeSelect still at -1, or past the end of the array, getJSONObject throws
     * JSONException. The catch returns an empty JSONObject instead, so callers must treat a
     * missing key as "nothing selected".
     */
    public JSONObject getSelect() {

        try {

            return datas.getJSONObject(typeSelect);

        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }

    }

    /**
     * Leaves typeSelect unchanged, so the same index may now highlight a different dish in the new
     * array.
     */
    public void setDatas(JSONArray datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.recycler_dish_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // With no data nothing is written to the row, but the click listener below is still
        // attached.
        if (datas == null || datas.length() == 0) {

        } else {
            try {
                // getItemCount equals datas.length(), so position always stays below the length
                // and the modulo leaves it unchanged.
                holder.textview.setText(datas.getJSONObject((position) % datas.length()).getString("DishName"));
                // SalePrice is read as a string, parsed to double, and formatted with 2 passed as
                // the second argument.
                holder.tvPrice.setText("￥" + Tools.formatMoneyString(Double.parseDouble(datas.getJSONObject((position) % datas.length()).getString("SalePrice")), 2));

                if (typeSelect == position) {
                    holder.llayout.setBackground(context.getResources().getDrawable(R.drawable.shape_xuxian_juse_textview));
                } else {
                    holder.llayout.setBackground(context.getResources().getDrawable(R.drawable.shape_xuxian_textview));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        if (recyclerViewItemClick != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the car and type adapters, this one redraws right away, so the old
                    // highlight clears and the tapped row lights up before the listener runs.
                    typeSelect = position;
                    notifyDataSetChanged();
                    recyclerViewItemClick.onItemClick(2, position);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        if (datas == null) {
            return 0;
        } else {
            return datas.length();
        }

    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView textview;
        private TextView tvPrice;
        private LinearLayout llayout;


        public MyViewHolder(View view) {
            super(view);
            textview = (TextView) view.findViewById(R.id.textview);
            tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            llayout = (LinearLayout) view.findViewById(R.id.llayout);
        }
    }


}
