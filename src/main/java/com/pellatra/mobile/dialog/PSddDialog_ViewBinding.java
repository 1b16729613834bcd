/*
 * Connects a PSddDialog to its inflated layout. The constructor looks up the cancel and sure
 * buttons plus the price and title text views under the source view, and assigns them to the
 * dialog's fields. Both buttons' clicks go to onViewClicked through debounced listeners. unbind
 * undoes all of it and may be called only once.
 */
package com.pellatra.mobile.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellatra.mobile.R;

public class PSddDialog_ViewBinding implements Unbinder {
  private PSddDialog target;

  private View btnCancelView;
  private View btnSureView;

  @UiThread
  public PSddDialog_ViewBinding(PSddDialog target) {
    // Uses the window's decor view as the search root instead of a given view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PSddDialog_ViewBinding(final PSddDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing under source, and its message names the field
    // and the method.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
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
    // The text views get no listener, so unbind only has to null their fields.
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PSddDialog target = this.target;
    // A repeated call throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.btnSure = null;
    target.tvPrice = null;
    target.tvTitle = null;

    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;
  }
}
