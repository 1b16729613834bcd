/*
 * Connects GuQingFragment to its layout: the constructor looks up six views in source, stores them
 * in the fragment's fields and gives the three clickable ones a DebouncingOnClickListener that
 * forwards to onViewClicked. Each clickable view is also kept in its own field so unbind can
 * detach its listener after clearing the fragment's fields, and a second unbind call throws.
 */
package com.pellatra.mobile.fragmnets;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellatra.mobile.R;

public class GuQingFragment_ViewBinding implements Unbinder {
  private GuQingFragment target;

  /**
   * Holds the iv_show view so unbind can remove its click listener; the two fields below do the
   * same for tv_add and tv_upload.
   */
  private View view2131296579;

  private View view2131297019;

  private View view2131297123;

  @UiThread
  public GuQingFragment_ViewBinding(final GuQingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is missing from source, so
    // every bound view must exist in the layout.
    view = Utils.findRequiredView(source, R.id.iv_show, "field 'iv_show' and method 'onViewClicked'");
    target.iv_show = Utils.castView(view, R.id.iv_show, "field 'iv_show'", ImageView.class);
    view2131296579 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    view2131297019 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upload, "field 'tvUpload' and method 'onViewClicked'");
    target.tvUpload = Utils.castView(view, R.id.tv_upload, "field 'tvUpload'", TextView.class);
    view2131297123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These three views only get fields, with no click handling.
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GuQingFragment target = this.target;
    // Nulling target first makes a second unbind throw instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_show = null;
    target.tvAdd = null;
    target.tvUpload = null;
    target.rl = null;
    target.rv = null;
    target.ll = null;

    view2131296579.setOnClickListener(null);
    view2131296579 = null;
    view2131297019.setOnClickListener(null);
    view2131297019 = null;
    view2131297123.setOnClickListener(null);
    view2131297123 = null;
  }
}
