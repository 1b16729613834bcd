/*
 * Row holder that inflates a layout and caches its child views by id, so a recycled row looks each
 * id up only once; setTextView and setImageViewRes both go through the cached getView.
 */
package com.pellatra.reservelibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> mViews;
    private Context mContext;
    private View mConvertView;

    public BaseViewHolder(Context context, View itemView, ViewGroup parent) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
        mViews = new SparseArray<View>();
    }

    public static BaseViewHolder get(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false, so the parent supplies the layout params and RecyclerView itself
        // adds the row.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        BaseViewHolder holder = new BaseViewHolder(context, itemView, parent);
        return holder;
    }

    /**
     * The generic return lets callers assign the view without a cast. If the found view is not of
     * the assigned type, the unchecked cast fails with ClassCastException at the call site.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public void setTextView(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
    }

    public void setImageViewRes(int viewId, int  imgId) {
        ImageView tv = getView(viewId);
        tv.setImageResource(imgId);
    }
}
