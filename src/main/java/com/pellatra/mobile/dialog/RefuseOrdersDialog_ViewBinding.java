/*
 * Connects a RefuseOrdersDialog to its views. The constructor finds the spinner and both buttons
 * under a source view, stores them in the dialog's fields, and sends clicks on either button to
 * the dialog's onClick. unbind clears the fields and listeners and may be called only once.
 */
package com.pellatra.mobile.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellatra.mobile.R;

public class RefuseOrdersDialog_ViewBinding implements Unbinder {
  private RefuseOrdersDialog target;

  private View btnCancelView;
  private View btnSureView;

  public RefuseOrdersDialog_ViewBinding(RefuseOrdersDialog target) {
    // Searches the window's decor view; RefuseOrdersDialog itself binds against its inflated view,
    // which goes through the two-argument constructor.
    this(target, target.getWindow().getDecorView());
  }

  public RefuseOrdersDialog_ViewBinding(final RefuseOrdersDialog target, View source) {
    this.target = target;

    View view;
    // The spinner only needs a typed lookup here; its selection listener is attached by the
    // dialog.
    target.spinnerReason = Utils.findRequiredViewAsType(source, R.id.spinner_reason, "field 'spinnerReason'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    // Retained so unbind can remove the listener.
    btnCancelView = view;
    // Debounced, so a rapid second tap does not dismiss or notify twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onClick'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RefuseOrdersDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeat unbind throw at the check above.
    this.target = null;

    target.spinnerReason = null;
    target.btnCancel = null;
    target.btnSure = null;

    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;
  }
}
