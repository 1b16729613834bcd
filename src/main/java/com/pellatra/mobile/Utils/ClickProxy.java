/*
 * Wraps one click listener and drops any click that comes within a second of the last click that
 * got through.
 */
package com.pellatra.mobile.Utils;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 防止连续点击：包装点击监听，距上次不足1秒的点击不再传给原监听（自己计时，不占用Tools.isFastDoubleClick）
 */
public class ClickProxy implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    private View.OnClickListener onClickListener;
    private BaseQuickAdapter.OnItemClickListener onItemClickListener;
    private BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener;
    /**
     * One timestamp is shared by all three callbacks of this instance. Separate proxies keep
     * separate times.
     */
    private long lastClickTime = 0;

    public ClickProxy(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    public ClickProxy(BaseQuickAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public ClickProxy(BaseQuickAdapter.OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    /**
     * A dropped click does not reset the timer. With clicks at 0 ms, 800 ms and 1000 ms, the first
     * and third get through and the second is dropped.
     */
    private boolean pass() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 1000) return false;
        lastClickTime = now;
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the listener given to the constructor is set. Register the proxy only where that
        // kind of click arrives.
        if (pass()) onClickListener.onClick(v);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (pass()) onItemClickListener.onItemClick(adapter, view, position);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (pass()) onItemChildClickListener.onItemChildClick(adapter, view, position);
    }
}
