/*
 * Links TakeOutAct's view fields to its layout. The constructor looks up the tab layout, view
 * pager and back icon under the given root view and stores them in the target's fields. It also
 * sends the icon's click to target.onViewClicked through a debouncing listener. unbind reverses
 * each assignment and removes the click listener; it works once, and a second call throws.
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

public class TakeOutAct_ViewBinding implements Unbinder {
  private TakeOutAct target;

  private View view2131296566;

  /**
   * This form uses the activity's decor view as the root, so lookups cover the whole window.
   */
  public TakeOutAct_ViewBinding(TakeOutAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public TakeOutAct_ViewBinding(final TakeOutAct target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // findRequiredView throws if the id is missing, and the description names the field and method
    // in the error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // Kept so unbind can detach the click listener from the same view.
    view2131296566 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TakeOutAct target = this.target;
    // The target is set to null on the first unbind, which is how a repeated call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.ivBack = null;

    view2131296566.setOnClickListener(null);
    view2131296566 = null;
  }
}
