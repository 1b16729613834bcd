/*
 * Shows a list of ZuoFa options as toggleable text items. Binding writes the name, adding a
 * surcharge when AddMoneyPer is positive, and picks the background from isSelected. A click flips
 * isSelected in the shared list, redraws all rows and then notifies the listener.
 */
package com.pellatra.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellatra.mobile.R;
import com.pellatra.mobile.entities.ZuoFa;
import com.pellatra.mobile.recyclerview.RecyclerViewItemClick;

import java.util.List;

public class RecyclerViewZuoFaAdapter extends RecyclerView.Adapter<RecyclerViewZuoFaAdapter.MyViewHolder> {

    private List<ZuoFa> datas;
    private LayoutInflater inflater;
    private Context context;

    private RecyclerViewItemClick recyclerViewItemClick;

    public void setRecyclerViewItemClick(RecyclerViewItemClick recyclerViewItemClick) {
        this.recyclerViewItemClick = recyclerViewItemClick;
    }

    public RecyclerViewZuoFaAdapter(Context context, List<ZuoFa> datas) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.datas = datas;
    }

    /**
     * Holds the caller's list by reference, and getDatas returns that same list, so selections
     * toggled here are visible to the caller.
     */
    public void setDatas(List<ZuoFa> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public List<ZuoFa> getDatas() {
        return datas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recycler_zuofa_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if (datas != null && datas.size() != 0) {
            // A positive AddMoneyPer appends the surcharge, e.g. 2.0 shows "Name  +￥2.0"; zero or
            // a negative value shows the name alone.
            if (datas.get(position).AddMoneyPer > 0.0d) {
                holder.textview.setText(datas.get(position % datas.size()).ZuoFaName + "  +￥" + datas.get(position).AddMoneyPer);
            } else {
                holder.textview.setText(datas.get(position % datas.size()).ZuoFaName);
            }
        }

        // getItemCount is 0 for null or empty data, so binding only runs with a non-empty list;
        // position is always below size, so the modulo leaves it unchanged.
        final ZuoFa zf = datas.get(position % datas.size());

        // Both backgrounds are set explicitly because a reused holder may carry the other state.
        if (zf.isSelected){
            holder.textview.setBackgroundResource(R.drawable.shape_xuxian_juse_textview);
        }else {
            holder.textview.setBackgroundResource(R.drawable.shape_xuxian_textview);
        }

        if (recyclerViewItemClick != null) {
            //点击
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The toggle changes the ZuoFa object in place; set writes it back at the same
                    // index, and notifyDataSetChanged refreshes the backgrounds before the
                    // listener receives code 3 and the position.
                    zf.isSelected = !zf.isSelected;
                    datas.set(position % datas.size(), zf);
                    notifyDataSetChanged();
                    recyclerViewItemClick.onItemClick(3, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (datas == null || datas.size() == 0)
            return 0;
        return datas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView textview;

        public MyViewHolder(View itemView) {
            super(itemView);

            textview = (TextView) itemView.findViewById(R.id.textview);
        }
    }
}
