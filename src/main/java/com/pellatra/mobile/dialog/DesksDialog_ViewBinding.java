/*
 * Connects the views of the desk dialog's layout to the package-private fields of DesksDialog, and
 * routes refresh-button clicks to onViewClicked(). The two-argument constructor does the work; the
 * one-argument form looks the views up in the dialog window's decor view. unbind() clears the
 * fields and the click listener, and may run only once.
 */
package com.pellatra.mobile.dialog;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellatra.mobile.R;

public class DesksDialog_ViewBinding implements Unbinder {
  private DesksDialog target;

  /**
   * Keeps the refresh button so that unbind() can remove its listener.
   */
  private View view7f090081;

  public DesksDialog_ViewBinding(DesksDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public DesksDialog_ViewBinding(final DesksDialog target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, the lookup fails with a message naming the field and
    // the method.
    view = Utils.findRequiredView(source, R.id.btn_refresh, "field 'btnRefresh' and method 'onViewClicked'");
    target.btnRefresh = Utils.castView(view, R.id.btn_refresh, "field 'btnRefresh'", Button.class);
    view7f090081 = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layoutHeader, "field 'layoutHeader'", RelativeLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.rvDesks = Utils.findRequiredViewAsType(source, R.id.rv_desks, "field 'rvDesks'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DesksDialog target = this.target;
    // A second unbind() throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnRefresh = null;
    target.layoutHeader = null;
    target.tabLayout = null;
    target.rvDesks = null;

    view7f090081.setOnClickListener(null);
    view7f090081 = null;
  }
}
