/*
 * Links ChoosePayDialog's grid and cancel button to their views in the layout and sends cancel
 * clicks to onViewClicked. unbind undoes both and may run only once.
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

public class ChoosePayDialog_ViewBinding implements Unbinder {
  private ChoosePayDialog target;

  private View btnCancelJieSuanView;

  @UiThread
  public ChoosePayDialog_ViewBinding(ChoosePayDialog target) {
    // Uses the dialog window's decor view as root; ButterKnife.bind(this, v) in the dialog reaches
    // the two-argument form with the inflated layout instead.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoosePayDialog_ViewBinding(final ChoosePayDialog target, View source) {
    this.target = target;

    View view;
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnCancelJieSuan, "field 'btnCancelJieSuan' and method 'onViewClicked'");
    target.btnCancelJieSuan = Utils.castView(view, R.id.btnCancelJieSuan, "field 'btnCancelJieSuan'", Button.class);
    // Kept so unbind can remove the listener.
    btnCancelJieSuanView = view;
    // Rapid repeat clicks are filtered before onViewClicked is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoosePayDialog target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.btnCancelJieSuan = null;

    btnCancelJieSuanView.setOnClickListener(null);
    btnCancelJieSuanView = null;
  }
}
