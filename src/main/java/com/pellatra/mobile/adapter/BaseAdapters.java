/*
 * Generic RecyclerView adapter in which every item uses the one layout id given to the
 * constructor. onCreateViewHolder inflates that layout through BaseViewHolder.get, and
 * onBindViewHolder hands the item at the position to the subclass's convert, which fills the
 * views. The list is kept by reference, so callers change it and then notify the adapter.
 */
package com.pellatra.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseAdapters<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected LayoutInflater mInflater;
    protected int mLayoutId;
    protected List<T> mDatas;
    protected Context mContext;

    public BaseAdapters(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        mDatas = datas;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.get(mContext, parent, mLayoutId);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // convert is given the holder as the plain RecyclerView type; subclasses cast it back to
        // BaseViewHolder to use its view lookup helpers.
        convert(holder, position, mDatas.get(position));
    }

    public abstract void convert(RecyclerView.ViewHolder holder, int position, T t);


    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
