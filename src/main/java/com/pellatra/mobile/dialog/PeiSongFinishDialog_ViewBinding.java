/*
 * Connects a PeiSongFinishDialog to its layout. The constructor finds the cancel and sure buttons
 * under a source view, stores them in the dialog's btnCancel and btnSure fields, and routes clicks
 * on both to the dialog's onViewClicked. unbind undoes all of this and may run only once per
 * binding.
 */
package com.pellatra.mobile.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellatra.mobile.R;

public class PeiSongFinishDialog_ViewBinding implements Unbinder {
  private PeiSongFinishDialog target;

  private View btnCancelView;
  private View btnSureView;

  public PeiSongFinishDialog_ViewBinding(PeiSongFinishDialog target) {
    // With no source given, the dialog window's decor view is searched, so the dialog's content
    // must already contain both buttons or the required-view lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public PeiSongFinishDialog_ViewBinding(final PeiSongFinishDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    // Kept so unbind can detach the listener later.
    btnCancelView = view;
    // The debouncing listener ignores a quick repeat tap, so onViewClicked is not reached twice in
    // a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onViewClicked'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PeiSongFinishDialog target = this.target;
    // Nulling target before clearing anything makes a second unbind throw here rather than touch
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.btnSure = null;

    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;
  }
}
