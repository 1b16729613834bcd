// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): a vertical layout around a
// scrolling view. Pulling it down at its top (or up at its end, as the Mode allows) shows a line of text;
// let go far enough and it shows that it is refreshing and calls the OnRefreshListener2 until
// onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * Only three modes exist here; Android-PullToRefresh's Mode also has DISABLED and
     * MANUAL_REFRESH_ONLY.
     */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int NONE = 0, START = 1, END = 2;

    protected final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private final int pullToRefresh;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private int pulling = NONE;
    private float downY;
    private int distance;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullToRefresh = (int) (60 * getResources().getDisplayMetrics().density);
        header = indicator(context);
        footer = indicator(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(-1, 0));
        addView(refreshableView, new LayoutParams(-1, 0, 1));
        addView(footer, new LayoutParams(-1, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        show(header, 0, null);
        show(footer, 0, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || listener == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startsPull(ev);
            default:
                return false;
        }
    }

    /** Whether a move is far enough, and the view at the edge, for a pull the mode allows. */
    private boolean startsPull(MotionEvent ev) {
        float dy = ev.getY() - downY;
        distance = 0;
        if (dy > touchSlop && mode != Mode.PULL_FROM_END && isReadyForPullStart()) pulling = START;
        else if (dy < -touchSlop && mode != Mode.PULL_FROM_START && isReadyForPullEnd()) pulling = END;
        return pulling != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // reached when the scrolling view takes no touch (an empty list) or once a pull has begun
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = NONE;
            return !refreshing && listener != null;
        }
        if (pulling == NONE && (refreshing || listener == null || !startsPull(ev))) return false;
        TextView indicator = pulling == START ? header : footer;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                distance = (int) Math.max(0, (pulling == START ? 1 : -1) * (ev.getY() - downY) / 2);
                String pull = pulling == START ? "下拉刷新" : "上拉加载更多";
                show(indicator, distance, distance >= pullToRefresh ? "松开刷新" : pull);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int from = pulling;
                pulling = NONE;
                if (distance < pullToRefresh || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    show(indicator, 0, null);
                    return true;
                }
                refreshing = true;
                show(indicator, pullToRefresh, "正在加载...");
                if (from == START) listener.onPullDownToRefresh(this);
                else listener.onPullUpToRefresh(this);
                return true;
            default:
                return true;
        }
    }

    private static TextView indicator(Context context) {
        TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER);
        return t;
    }

    /**
     * The indicator here is only text in a view resized to the pull, and onRefreshComplete() snaps
     * it shut at once; Android-PullToRefresh shows a loading layout with an image, scrolls the
     * whole view to reveal it and scrolls back smoothly.
     */
    private void show(TextView indicator, int height, String text) {
        indicator.setText(text);
        indicator.getLayoutParams().height = height;
        indicator.requestLayout();
    }
}
