/*
 * Assigns the dialog's RecyclerView field from the layout, looking it up in the given view or,
 * with the one-argument constructor, in the window's decor view. unbind() clears the field and
 * throws if called a second time.
 */
package com.pellatra.mobile.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellatra.mobile.R;

public class GetPayDialog_ViewBinding implements Unbinder {
  private GetPayDialog target;

  public GetPayDialog_ViewBinding(GetPayDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public GetPayDialog_ViewBinding(GetPayDialog target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GetPayDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
  }
}
