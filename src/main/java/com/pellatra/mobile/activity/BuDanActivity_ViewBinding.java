/*
 * Binds an activity's back icon and list to its fields, and removes those bindings again. The
 * constructor looks up iv_back and rv in the source view, stores them on the target and sends
 * debounced back-icon clicks to onViewClicked. unbind must follow binding, and it clears the
 * fields and the listener.
 */
package com.pellatra.mobile.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellatra.mobile.R;

public class BuDanActivity_ViewBinding implements Unbinder {
  private BuDanActivity target;

  private View ivBackView;

  /**
   * Uses the window's decor view as the source, so the activity's content view must already be
   * set.
   */
  public BuDanActivity_ViewBinding(BuDanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BuDanActivity_ViewBinding(final BuDanActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BuDanActivity target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.rv = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
