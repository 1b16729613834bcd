/*
 * ButterKnife binding for SettingAct that assigns its eight annotated view fields from a layout
 * and routes clicks on the back icon and the three toggles to onViewClicked. Those four views are
 * also kept in fields so unbind() can remove their listeners. unbind() nulls the activity's fields
 * and throws if it is called a second time.
 */
package com.pellatra.mobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellatra.mobile.R;

public class SettingAct_ViewBinding implements Unbinder {
  private SettingAct target;

  private View ivBackView;
  private View toggleWmPushView;
  private View toggleWmPrintView;
  private View toggletgWmPrintView;

  @UiThread
  public SettingAct_ViewBinding(SettingAct target) {
    // The activity's decor view serves as the root, so any id in its window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingAct_ViewBinding(final SettingAct target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, so a
    // layout change fails at bind time rather than later.
    target.txtSttingTitle = Utils.findRequiredViewAsType(source, R.id.txtSttingTitle, "field 'txtSttingTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops a click that follows another before the main thread has run
    // its re-enable step, so a burst of taps produces a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggleWmPushButton, "field 'toggleWmPushButton' and method 'onViewClicked'");
    target.toggleWmPushButton = Utils.castView(view, R.id.toggleWmPushButton, "field 'toggleWmPushButton'", ToggleButton.class);
    toggleWmPushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggleWmPrintButton, "field 'toggleWmPrintButton' and method 'onViewClicked'");
    target.toggleWmPrintButton = Utils.castView(view, R.id.toggleWmPrintButton, "field 'toggleWmPrintButton'", ToggleButton.class);
    toggleWmPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linWaiMaiPush = Utils.findRequiredViewAsType(source, R.id.linWaiMaiPush, "field 'linWaiMaiPush'", LinearLayout.class);
    target.linWaiMaiPrint = Utils.findRequiredViewAsType(source, R.id.linWaiMaiPrint, "field 'linWaiMaiPrint'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.toggletgWmPrintButton, "field 'toggletgWmPrintButton' and method 'onViewClicked'");
    target.toggletgWmPrintButton = Utils.castView(view, R.id.toggletgWmPrintButton, "field 'toggletgWmPrintButton'", ToggleButton.class);
    toggletgWmPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lintgWaiMaiPrint = Utils.findRequiredViewAsType(source, R.id.lintgWaiMaiPrint, "field 'lintgWaiMaiPrint'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingAct target = this.target;
    // A second unbind() call fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtSttingTitle = null;
    target.ivBack = null;
    target.toggleWmPushButton = null;
    target.toggleWmPrintButton = null;
    target.linWaiMaiPush = null;
    target.linWaiMaiPrint = null;
    target.toggletgWmPrintButton = null;
    target.lintgWaiMaiPrint = null;

    // Listeners are removed so the views no longer reach the activity through these click
    // handlers.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    toggleWmPushView.setOnClickListener(null);
    toggleWmPushView = null;
    toggleWmPrintView.setOnClickListener(null);
    toggleWmPrintView = null;
    toggletgWmPrintView.setOnClickListener(null);
    toggletgWmPrintView = null;
  }
}
