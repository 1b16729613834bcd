/*
 * Draws a 1-pixel divider after each RecyclerView item. It reserves the space in getItemOffsets
 * and paints into that same space in onDraw.
 */
package com.pellatra.mobile.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项之间的1像素分隔线。orientation为LinearLayoutManager.HORIZONTAL时画横线（项上下排列），
 * VERTICAL时画竖线。
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    /**
     * Any value other than LinearLayoutManager.HORIZONTAL is treated as vertical.
     */
    private final int orientation;
    private final Paint paint = new Paint();
    private final int height = 1;

    public RecycleViewDivider(Context context, int orientation) {
        this.orientation = orientation;
        paint.setColor(0xFFDDDDDD);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserves 1 px under each item (HORIZONTAL) or to its right (otherwise). The last item
        // gets the same gap.
        if (orientation == LinearLayoutManager.HORIZONTAL) outRect.set(0, 0, 0, height);
        else outRect.set(0, 0, height, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // Fills exactly the reserved gap: for a child whose bottom is at 120, the line
                // covers y 120 to 121 across the padded width.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + height, paint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + height, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
