/*
 * Binds each CPeiSongModel to a ry_pei_song_choose row, showing its icon, name and tips text.
 */
package com.pellatra.mobile.adapter;

import com.pellatra.mobile.R;
import com.pellatra.mobile.model.CPeiSongModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ChoosePeiSongAdapter extends BaseQuickAdapter<CPeiSongModel, BaseViewHolder> {
    public ChoosePeiSongAdapter(List data) {
        super(R.layout.ry_pei_song_choose, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CPeiSongModel item) {
        helper.setImageResource(R.id.iv, item.getIcon())
                .setText(R.id.name, item.getName())
                .setText(R.id.tips, item.getTips());
    }
}
