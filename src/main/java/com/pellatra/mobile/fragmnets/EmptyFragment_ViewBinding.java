/*
 * Binds the back image view of an EmptyFragment and routes its debounced clicks to onViewClicked.
 * unbind clears the field and the listener, and throws if called a second time because target is
 * nulled on the first call.
 */
package com.pellatra.mobile.fragmnets;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellatra.mobile.R;

public class EmptyFragment_ViewBinding implements Unbinder {
  private EmptyFragment target;

  private View ivBackView;

  public EmptyFragment_ViewBinding(final EmptyFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EmptyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;

    // Removing the listener drops its captured reference to the old target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
