/*
 * Connects a GuQingDialog to its views. The two-argument constructor looks up the search button,
 * text field and list inside the given root view, assigns them to the dialog's fields and routes
 * button clicks to onViewClicked(). unbind() releases them.
 */
package com.pellatra.mobile.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellatra.mobile.R;

public class GuQingDialog_ViewBinding implements Unbinder {
  private GuQingDialog target;

  private View btnSearchView;

  @UiThread
  public GuQingDialog_ViewBinding(GuQingDialog target) {
    // With no root given, the lookups search the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuQingDialog_ViewBinding(final GuQingDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnSearch, "field 'btnSearch' and method 'onViewClicked'");
    target.btnSearch = Utils.castView(view, R.id.btnSearch, "field 'btnSearch'", Button.class);
    btnSearchView = view;
    // The listener drops repeated clicks that arrive in quick succession before calling
    // onViewClicked().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuQingDialog target = this.target;
    // A second unbind() throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSearch = null;
    target.edtSearch = null;
    target.rv = null;

    // btnSearchView is kept in a field so that its listener can be removed here.
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
  }
}
