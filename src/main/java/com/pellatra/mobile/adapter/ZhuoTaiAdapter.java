/*
 * Binds a list of BaseZhuoTai items to rows through BaseQuickAdapter, inflating ry_zhuo_tai for
 * each row and showing only the item's ZTName in desk_name.
 */
package com.pellatra.mobile.adapter;

import com.pellatra.mobile.R;
import com.pellatra.mobile.entities.BaseZhuoTai;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ZhuoTaiAdapter extends BaseQuickAdapter<BaseZhuoTai, BaseViewHolder> {

    public ZhuoTaiAdapter(List list) {
        super(R.layout.ry_zhuo_tai, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseZhuoTai item) {
        helper.getLayoutPosition();
        helper.setText(R.id.desk_name, item.ZTName);
    }
}
