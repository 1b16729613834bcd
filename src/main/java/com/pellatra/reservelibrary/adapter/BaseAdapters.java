/*
 * Generic RecyclerView adapter that binds one list to one row layout: onCreateViewHolder inflates
 * mLayoutId into a BaseViewHolder, and onBindViewHolder passes each holder, its position and the
 * matching element of mDatas to the subclass's convert.
 */
package com.pellatra.reservelibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseAdapters<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    protected int mLayoutId;
    protected LayoutInflater mInflater;
    public List<T> mDatas;

    public BaseAdapters(Context context, int layoutId, List<T> datas) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mLayoutId = layoutId;
        this.mDatas = datas;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same layout, so viewType is ignored.
        return BaseViewHolder.get(mContext, parent, mLayoutId);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, position, mDatas.get(position));
    }

    public abstract void convert(RecyclerView.ViewHolder holder, int position, T t);

    @Override
    public int getItemCount() {
        // The count is read from the shared list, so the list must be non-null.
        return mDatas.size();
    }

}
