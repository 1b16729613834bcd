/*
 * Connects a GuQingNumDlg to its views. The two-argument constructor finds the title text, close
 * image, input field, confirm button and key grid in the given root view and stores them in the
 * dialog's fields. Clicks on the close image and the confirm button are routed to
 * onViewClicked(View). unbind() reverses this and may be called once.
 */
package com.pellatra.mobile.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellatra.mobile.R;

public class GuQingNumDlg_ViewBinding implements Unbinder {
  private GuQingNumDlg target;

  private View imgCancelCashView;

  private View btnCashConfirmView;

  @UiThread
  public GuQingNumDlg_ViewBinding(GuQingNumDlg target) {
    // With no root given, the lookups search the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuQingNumDlg_ViewBinding(final GuQingNumDlg target, View source) {
    this.target = target;

    View view;
    target.txtCashTotal = Utils.findRequiredViewAsType(source, R.id.txtCashTotal, "field 'txtCashTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgCancelCash, "field 'imgCancelCash' and method 'onViewClicked'");
    target.imgCancelCash = Utils.castView(view, R.id.imgCancelCash, "field 'imgCancelCash'", ImageView.class);
    imgCancelCashView = view;
    // Both listeners pass the clicked view on, so onViewClicked tells close from confirm by its
    // id. Repeated clicks arriving in quick succession are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field is named editText but its view id is edtCashMoney. The description string names
    // the field in the error raised if the view is missing.
    target.editText = Utils.findRequiredViewAsType(source, R.id.edtCashMoney, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnCashConfirm, "field 'btnCashConfirm' and method 'onViewClicked'");
    target.btnCashConfirm = Utils.castView(view, R.id.btnCashConfirm, "field 'btnCashConfirm'", Button.class);
    btnCashConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gvCash = Utils.findRequiredViewAsType(source, R.id.gvCash, "field 'gvCash'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuQingNumDlg target = this.target;
    // Throws on a second call, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCashTotal = null;
    target.imgCancelCash = null;
    target.editText = null;
    target.btnCashConfirm = null;
    target.gvCash = null;

    // The two clickable views are kept in fields so that their listeners can be removed here.
    imgCancelCashView.setOnClickListener(null);
    imgCancelCashView = null;
    btnCashConfirmView.setOnClickListener(null);
    btnCashConfirmView = null;
  }
}
