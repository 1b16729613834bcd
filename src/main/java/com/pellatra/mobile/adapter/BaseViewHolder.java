/*
 * RecyclerView holder that looks up child views by id and keeps each result in a SparseArray, so
 * the same id is searched only once. The get factory inflates the item layout, and the setter
 * helpers cast the cached view to TextView or ImageView before setting it.
 */
package com.pellatra.mobile.adapter;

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
    private View mConvertView;
    private Context mContext;


    public BaseViewHolder(Context context, View itemView, ViewGroup parent) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
        mViews = new SparseArray<>();
    }

    public static BaseViewHolder get(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView attaches the view itself; the parent is
        // passed only so the root's layout params are resolved.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        BaseViewHolder holder = new BaseViewHolder(context, itemView, parent);
        return holder;
    }

    /**
     * The cast is unchecked, so a caller that asks for the wrong view class gets a
     * ClassCastException where the result is used. An id that is not found caches null and is
     * searched again on each call.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public void setTextView(int res, String text) {
        ((TextView) getView(res)).setText(text);
    }

    public void setImageViewRes(int res, int imgRes) {
        ((ImageView) getView(res)).setImageResource(imgRes);
    }

}
