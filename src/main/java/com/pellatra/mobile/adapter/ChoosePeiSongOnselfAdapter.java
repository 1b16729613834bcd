/*
 * Shows a list of GroupUser rows (true name and telephone) with single selection marked by an
 * icon. The adapter is its own click listener. A click moves the selected index, redraws the old
 * and new rows, and reports the new index to the RecyclerViewItemClick set from outside.
 */
package com.pellatra.mobile.adapter;

import android.view.View;

import com.pellatra.mobile.R;
import com.pellatra.mobile.entities.GroupUser;
import com.pellatra.mobile.recyclerview.RecyclerViewItemClick;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ChoosePeiSongOnselfAdapter extends BaseQuickAdapter<GroupUser, BaseViewHolder> implements View.OnClickListener {
    public ChoosePeiSongOnselfAdapter(List data) {
        super(R.layout.ry_psong_oneself, data);
    }

    /**
     * Index of the selected row; it starts at 0, so the first row shows as selected until the user
     * clicks another.
     */
    private int position = 0;
    private RecyclerViewItemClick recyclerViewItemClick;

    public void setRecyclerViewItemClick(RecyclerViewItemClick recyclerViewItemClick) {
        this.recyclerViewItemClick = recyclerViewItemClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupUser item) {
        int layoutPosition = helper.getLayoutPosition();
        // Stores the layout position in the tag so the shared onClick can tell which row was
        // tapped.
        helper.itemView.setTag(layoutPosition);
        helper.itemView.setOnClickListener(this);
        helper.setText(R.id.tv_name, item.getTrueName())
                .setText(R.id.tv_phone, item.getTelephone());

        // Only the row at the selected index gets iv_sure; every other row gets iv_no.
        if (layoutPosition == position) {
            helper.setImageResource(R.id.iv_icon, R.mipmap.iv_sure);
        } else {
            helper.setImageResource(R.id.iv_icon, R.mipmap.iv_no);
        }
    }

    @Override
    public void onClick(View v) {
        // Picking row 2 while row 0 is selected rebinds row 0 with iv_no and then row 2 with
        // iv_sure, leaving the other rows untouched.
        int p = (int) v.getTag();
        notifyItemChanged(position);
        setPosition(p);
        notifyItemChanged(p);

        // Reports code 1001 with the new index; setRecyclerViewItemClick must have been called
        // before any row is clicked.
        recyclerViewItemClick.onItemClick(1001, p);

    }


    public void setPosition(int position) {
        this.position = position;
    }
}
