/*
 * Shows the already-ordered dishes (YiDianDish from Common.getYiDianCaiDishSortable()) as a
 * numbered list with line totals and notes. It highlights the row at carSelect and hides the
 * divider of that row and of the row just above it. setDatas swaps the list and the selection and
 * then redraws. A row tap stores the position and reports code 5 without redrawing. getSelected
 * reads the selected entry and treats a negative carSelect as meaning the last row.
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

import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.entities.YiDianDish;
import com.pellatra.mobile.recyclerview.RecyclerViewItemClick;
import com.pellatra.mobile.tool.Tools;

import java.util.List;

public class RecyclerViewCarAdapter2 extends RecyclerView.Adapter<RecyclerViewCarAdapter2.MyViewHolder> {


    private LayoutInflater inflater;
    private RecyclerViewItemClick recyclerViewItemClick;

    private List<YiDianDish> datas;

    private Context context;
    /**
     * Index of the highlighted row. It defaults to 0, and a negative value is read by getSelected
     * as the last entry.
     */
    private int carSelect = 0;


    public RecyclerViewCarAdapter2(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;

        datas = Common.getYiDianCaiDishSortable();
    }

    public void setRecyclerViewItemClick(RecyclerViewItemClick recyclerViewItemClick) {
        this.recyclerViewItemClick = recyclerViewItemClick;
    }

    public YiDianDish getSelected() {
        // A negative index maps to the last entry: with 4 dishes and carSelect -1, get(3) is
        // returned. An index at or past the size still throws, and so does an empty list, which
        // asks for get(-1).
        return datas.get(carSelect < 0 ? datas.size() - 1 : carSelect);
    }

    public void setDatas(List<YiDianDish> datas, int carSelect) {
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
        YiDianDish item = datas.get(position);
        holder.textview.setText((position + 1) + "." + item.DishName);
        holder.tvPrice.setText(Tools.formatMoneyString(item.DishPrice * item.DishNum));   //计算总价格
        // The note here puts the taste names before the method names. The other car adapter joins
        // them in the opposite order.
        holder.tvBeiZhu.setText(item.getKouWeiNames() + item.getZuoFaNames());
        if (TextUtils.isEmpty(item.getKouWeiNames() + item.getZuoFaNames())) {
            holder.tvBeiZhu.setVisibility(View.GONE);
        } else {
            holder.tvBeiZhu.setVisibility(View.VISIBLE);
        }
        holder.tvNum.setText(item.DishNum + "");
        // Hides the divider of the row just above the selection: with carSelect 3, row 2 loses its
        // line. With carSelect 0 the target is -1, so no row matches.
        if (position == carSelect - 1) {
            holder.line.setVisibility(View.INVISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        if (carSelect == position) {
            holder.mRootLayout.setBackground(context.getResources().getDrawable(R.drawable.select_food_bkg));
            // The selected row hides its own divider as well. With carSelect 3, rows 2 and 3 both
            // show none.
            holder.line.setVisibility(View.INVISIBLE);
        } else {
            holder.mRootLayout.setBackground(context.getResources().getDrawable(R.color.white));
        }
        if (recyclerViewItemClick != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the position captured at bind and passes it with code 5. Drawing is
                    // unchanged until setDatas or another notify.
                    carSelect = position;
                    recyclerViewItemClick.onItemClick(5, position);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows.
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
        /**
         * line is the divider whose visibility is toggled. mRootLayout takes the selection
         * background.
         */
        private LinearLayout line, mRootLayout;


        public MyViewHolder(View view) {
            super(view);
            textview = (TextView) view.findViewById(R.id.textview);
            tvBeiZhu = (TextView) view.findViewById(R.id.tvBeiZhu);
            tvNum = (TextView) view.findViewById(R.id.tvNum);
            tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            line = (LinearLayout) view.findViewById(R.id.line);
            mRootLayout = (LinearLayout) view.findViewById(R.id.root_layout);
        }
    }


}
