/*
 * Connects PinTuanActivity's tab strip, pager and back icon from its layout to the activity's
 * fields. Back-icon clicks go to onViewClicked through a listener that ignores rapid repeat
 * clicks. The single-argument constructor searches the window's decor view. unbind clears the
 * three fields and the listener, and throws if the bindings were already cleared.
 */
package com.pellatra.mobile.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellatra.mobile.R;

public class PinTuanActivity_ViewBinding implements Unbinder {
  private PinTuanActivity target;

  private View ivBackView;

  public PinTuanActivity_ViewBinding(PinTuanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PinTuanActivity_ViewBinding(final PinTuanActivity target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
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
    PinTuanActivity target = this.target;
    // target doubles as the bound flag. Nulling it first makes any second unbind fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.ivBack = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
