/*
 * Binds ChooseSpescDialog's title, grid and two buttons to their layout views, and routes clicks
 * on both buttons to the one onViewClicked(View), which tells them apart by id. unbind clears the
 * fields and listeners and may run only once.
 */
package com.pellatra.mobile.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellatra.mobile.R;

public class ChooseSpescDialog_ViewBinding implements Unbinder {
  private ChooseSpescDialog target;

  private View cancelBtnView;

  private View sureBtnView;

  @UiThread
  public ChooseSpescDialog_ViewBinding(ChooseSpescDialog target) {
    // Falls back to the dialog window's decor view as the root for finding the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseSpescDialog_ViewBinding(final ChooseSpescDialog target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rvCsd = Utils.findRequiredViewAsType(source, R.id.rv_csd, "field 'rvCsd'", RecyclerView.class);
    // Lookup fails with this message if the layout has no cancel_btn.
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onViewClicked'");
    target.cancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'cancelBtn'", Button.class);
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so that onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure_btn, "field 'sureBtn' and method 'onViewClicked'");
    target.sureBtn = Utils.castView(view, R.id.sure_btn, "field 'sureBtn'", Button.class);
    sureBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseSpescDialog target = this.target;
    // A second call throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.rvCsd = null;
    target.cancelBtn = null;
    target.sureBtn = null;

    // Listeners are removed through the kept views, because the dialog's button fields were
    // already cleared above.
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
  }
}
