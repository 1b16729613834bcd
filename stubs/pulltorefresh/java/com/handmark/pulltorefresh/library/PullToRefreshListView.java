// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): PullToRefreshBase around a
// framework ListView, with the list's adapter, item clicks, divider and scroll bar set through it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // attrs is not passed on, so list attributes from the layout XML never reach this
        // ListView; Android-PullToRefresh builds its list with them.
        return new ListView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = refreshableView;
        if (list.getCount() == 0 || list.getChildCount() == 0) return true;
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = refreshableView;
        if (list.getCount() == 0 || list.getChildCount() == 0) return true;
        View last = list.getChildAt(list.getChildCount() - 1);
        return list.getLastVisiblePosition() == list.getCount() - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }

    /** The line between items: its colour (ARGB) and its height in pixels. */
    public void SetDivider(int color, int height) {
        refreshableView.setDivider(new ColorDrawable(color));
        refreshableView.setDividerHeight(height);
    }

    public void SetScrollbarVisible(boolean visible) {
        refreshableView.setVerticalScrollBarEnabled(visible);
    }
}
