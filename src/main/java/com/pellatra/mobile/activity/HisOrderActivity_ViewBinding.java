/*
 * Binds HisOrderActivity's views from the layout by id, wires the back button to onViewClicked()
 * through a debounced listener, and clears the same fields again in unbind(). The one-argument
 * constructor searches the window's decor view. Every lookup is required, so a missing id or a
 * view of the wrong type fails at bind time instead of leaving a null field.
 */
package com.pellatra.mobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellatra.mobile.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class HisOrderActivity_ViewBinding implements Unbinder {
  private HisOrderActivity target;

  /**
   * Keeps the back button so unbind() can detach its click listener.
   */
  private View view7f090136;

  @UiThread
  public HisOrderActivity_ViewBinding(HisOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HisOrderActivity_ViewBinding(final HisOrderActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view7f090136 = view;
    // Repeated taps that arrive close together are ignored, so the back action fires once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlayout = Utils.findRequiredViewAsType(source, R.id.rlayout, "field 'rlayout'", RelativeLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HisOrderActivity target = this.target;
    // A second unbind() call throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.rlayout = null;
    target.rv = null;
    target.refreshLayout = null;

    view7f090136.setOnClickListener(null);
    view7f090136 = null;
  }
}
