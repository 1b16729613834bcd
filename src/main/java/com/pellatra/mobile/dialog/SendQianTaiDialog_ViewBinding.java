/*
 * Binds SendQianTaiDialog's views and click handler by id. The constructor finds title, rv and btn
 * in the source view and assigns them to the dialog's fields, failing if any id is missing. It
 * routes btn clicks through DebouncingOnClickListener to onViewClicked. unbind clears those fields
 * and the listener, and may be called only once.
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

public class SendQianTaiDialog_ViewBinding implements Unbinder {
  private SendQianTaiDialog target;

  private View btnView;

  @UiThread
  public SendQianTaiDialog_ViewBinding(SendQianTaiDialog target) {
    // The one-argument form looks the views up in the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendQianTaiDialog_ViewBinding(final SendQianTaiDialog target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClicked'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", Button.class);
    btnView = view;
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
    SendQianTaiDialog target = this.target;
    // A second unbind call throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.rv = null;
    target.btn = null;

    btnView.setOnClickListener(null);
    btnView = null;
  }
}
