/*
 * Plain GridLayoutManager subclass that adds no behaviour and passes context and spanCount
 * straight through.
 */
package com.pellatra.mobile.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * The app's GridLayoutManager, spanCount columns wide.
 */
public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
