/*
 * Wires a PSOneSelfDialog to its layout. The constructor finds the cancel button, the sure button
 * and the RecyclerView under a source view and stores them in the dialog's fields. It also sends
 * both button clicks to the dialog's onViewClicked through debounced listeners. unbind reverses
 * all of this and may run only once.
 */
package com.pellatra.mobile.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellatra.mobile.R;

public class PSOneSelfDialog_ViewBinding implements Unbinder {
  private PSOneSelfDialog target;

  private View btnCancelView;
  private View btnSureView;

  @UiThread
  public PSOneSelfDialog_ViewBinding(PSOneSelfDialog target) {
    // This form searches under the window's decor view, so the dialog's layout must already be its
    // window content when it is called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PSOneSelfDialog_ViewBinding(final PSOneSelfDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    // The raw view is kept so unbind can still detach its click listener after the dialog's field
    // has been nulled.
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onViewClicked'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PSOneSelfDialog target = this.target;
    // A second call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.btnSure = null;
    target.rv = null;

    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;
  }
}
