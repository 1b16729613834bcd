/*
 * Assigns TakeOutFragment's four view fields from views looked up by id in the inflated layout,
 * and sets them back to null on unbind; ButterKnife.bind in TakeOutFragment.onCreateView creates
 * it.
 */
package com.pellatra.mobile.fragmnets;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellatra.mobile.R;

public class TakeOutFragment_ViewBinding implements Unbinder {
  private TakeOutFragment target;

  public TakeOutFragment_ViewBinding(TakeOutFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view has another type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", EditText.class);
  }

  @Override
  public void unbind() {
    TakeOutFragment target = this.target;
    // The binding is single-use: target is set to null first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.toolbar = null;
    target.edit = null;
  }
}
