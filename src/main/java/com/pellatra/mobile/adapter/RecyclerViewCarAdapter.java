/*
 * Shows the ordered dishes as a numbered list with one row per OrderZhuoTaiDish, and highlights
 * the row whose index equals carSelect. The list starts as
 * OrderRound.instance().getSortedOrderDishes(); setDatas replaces both the list and the selection,
 * then redraws every row. A row tap stores its position in carSelect and reports it to the
 * registered RecyclerViewItemClick with code 5, but does not redraw, so the highlight moves only
 * after the caller calls setDatas. getSelected reads the entry at carSelect.
 */
package com.pellatra.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.mobile.R;
import com.pellatra.mobile.entities.OrderZhuoTaiDish;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.recyclerview.RecyclerViewItemClick;
import com.pellatra.mobile.tool.Tools;

import java.util.List;

public class RecyclerViewCarAdapter extends RecyclerView.Adapter<RecyclerViewCarAdapter.MyViewHolder> {


    private LayoutInflater inflater;
    private RecyclerViewItemClick recyclerViewItemClick;

    private List<OrderZhuoTaiDish> datas;

    private Context context;
    /**
     * Index into datas of the highlighted row. It starts at 0, so the first dish is highlighted
     * until setDatas or a tap changes it.
     */
    private int carSelect = 0;


    public RecyclerViewCarAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        datas = OrderRound.instance().getSortedOrderDishes();

    }

    public void setRecyclerViewItemClick(RecyclerViewItemClick recyclerViewItemClick) {
        this.recyclerViewItemClick = recyclerViewItemClick;
    }

    /**
     * Nothing checks the range, so the list must hold at least carSelect + 1 entries. With an
     * empty list, get(0) throws.
     */
    public OrderZhuoTaiDish getSelected() {
        return datas.get(carSelect);
    }

    public void setDatas(List<OrderZhuoTaiDish> datas, int carSelect) {
        this.datas = datas;
        this.carSelect = carSelect;
        notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.recycler_dishcar_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        OrderZhuoTaiDish item = datas.get(position);
        // The row label is 1-based: position 0 shows as "1." followed by the dish name.
        holder.textview.setText((position + 1) + "." + item.DishName);
        // Line total is unit price times quantity: a price of 12.5 with DishNum 2 passes 25.0 to
        // the formatter.
        holder.tvPrice.setText(Tools.formatMoneyString(item.DishPrice * item.DishNum));   //计算总价格
        holder.tvBeiZhu.setText(item.ZuoFaNames + item.KouWeiNames);
        // The note joins the method names and then the taste names. The note view is removed from
        // layout when that joined text is empty, so rows without notes take no extra height.
        if (TextUtils.isEmpty(item.ZuoFaNames + item.KouWeiNames)) {
            holder.tvBeiZhu.setVisibility(View.GONE);
        } else {
            holder.tvBeiZhu.setVisibility(View.VISIBLE);
        }
        holder.tvNum.setText(item.DishNum + "");

        // Every bind sets the background in both branches. A recycled row therefore never keeps
        // the highlight from the row it showed before.
        if (carSelect == position) {
            holder.rlayout.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_dishcar));
        } else {
            holder.rlayout.setBackground(context.getResources().getDrawable(R.color.white));
        }
        if (recyclerViewItemClick != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is the value captured at bind time. No notify follows, so the old
                    // and new highlighted rows stay drawn as they were until the list is rebound.
                    carSelect = position;
                    recyclerViewItemClick.onItemClick(5, position);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never called with it.
        if (datas == null) {
            return 0;
        } else {
            return datas.size();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView textview;
        private TextView tvBeiZhu;
        private TextView tvNum;
        private TextView tvPrice;
        private LinearLayout rlayout;


        public MyViewHolder(View view) {
            super(view);
            textview = (TextView) view.findViewById(R.id.textview);
            tvBeiZhu = (TextView) view.findViewById(R.id.tvBeiZhu);
            tvNum = (TextView) view.findViewById(R.id.tvNum);
            tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            rlayout = (LinearLayout) view.findViewById(R.id.llayout);
        }
    }


}
