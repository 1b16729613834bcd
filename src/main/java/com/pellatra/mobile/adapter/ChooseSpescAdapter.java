/*
 * Shows a single-choice list of dish spec options with one row highlighted. Each row keeps its
 * layout position as a view tag, and one shared click handler uses it to move the highlight and
 * report the tap to the registered listener.
 */
package com.pellatra.mobile.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.entities.YiDianDish;
import com.pellatra.mobile.recyclerview.RecyclerViewItemClick;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ChooseSpescAdapter extends BaseQuickAdapter<YiDianDish, BaseViewHolder> implements View.OnClickListener{
    private RecyclerViewItemClick recyclerViewItemClick;
    /**
     * Index of the highlighted row; 0 selects the first row until a tap or setPosition changes it.
     */
    private int position = 0;

    public ChooseSpescAdapter(List data) {
        super(R.layout.rv_cspec_item,data);
    }

    public void setRecyclerViewItemClick(RecyclerViewItemClick recyclerViewItemClick){
        this.recyclerViewItemClick = recyclerViewItemClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, YiDianDish item) {
        int P = helper.getLayoutPosition();
        // The tag is how the shared onClick knows which row was tapped.
        helper.itemView.setTag(P);
        helper.itemView.setOnClickListener(this);
        // A spec with no name gets a fixed label instead.
        if(Common.isNull(item.SpecsName)){
            helper.setText(R.id.tv_dish,"默认");
        }else {
            helper.setText(R.id.tv_dish,item.SpecsName);
        }
        if (P == position) {
            helper.setBackgroundRes(R.id.ll,R.drawable.button_new_bg_frame_b);
            helper.setTextColor(R.id.tv_dish, ContextCompat.getColor(mContext, R.color.white));
        } else {
            helper.setBackgroundRes(R.id.ll,R.drawable.button_new_bg_frame);
            helper.setTextColor(R.id.tv_dish, ContextCompat.getColor(mContext, R.color.title_color));
        }
    }

    @Override
    public void onClick(View view) {
        int P= (int) view.getTag();
        // Redraws the old row before position moves, so going from 0 to 3 repaints row 0 plain and
        // row 3 highlighted.
        notifyItemChanged(position);
        setPosition(P);
        notifyItemChanged(P);
        // setRecyclerViewItemClick must be called before any row can be tapped.
        recyclerViewItemClick.onItemClick(6, P);
    }

    /**
     * Only stores the index, so callers must refresh the affected rows themselves.
     */
    public void setPosition(int p) {
        this.position = p;
    }

}
