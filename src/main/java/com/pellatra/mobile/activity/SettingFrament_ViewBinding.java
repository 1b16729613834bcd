/*
 * ButterKnife binding for SettingFrament that fills its six toggle and row fields from a given
 * root view and clears them in unbind(). No click listeners are attached, so toggle changes reach
 * no SettingFrament method through this binding.
 */
package com.pellatra.mobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellatra.mobile.R;

public class SettingFrament_ViewBinding implements Unbinder {
  private SettingFrament target;

  @UiThread
  public SettingFrament_ViewBinding(SettingFrament target, View source) {
    // Unlike SettingAct_ViewBinding, only the constructor taking a source view exists, so the
    // caller must pass the inflated layout.
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type.
    target.toggleWmPushButton = Utils.findRequiredViewAsType(source, R.id.toggleWmPushButton, "field 'toggleWmPushButton'", ToggleButton.class);
    target.linWaiMaiPush = Utils.findRequiredViewAsType(source, R.id.linWaiMaiPush, "field 'linWaiMaiPush'", LinearLayout.class);
    target.toggleWmPrintButton = Utils.findRequiredViewAsType(source, R.id.toggleWmPrintButton, "field 'toggleWmPrintButton'", ToggleButton.class);
    target.linWaiMaiPrint = Utils.findRequiredViewAsType(source, R.id.linWaiMaiPrint, "field 'linWaiMaiPrint'", LinearLayout.class);
    target.toggletgWmPrintButton = Utils.findRequiredViewAsType(source, R.id.toggletgWmPrintButton, "field 'toggletgWmPrintButton'", ToggleButton.class);
    target.lintgWaiMaiPrint = Utils.findRequiredViewAsType(source, R.id.lintgWaiMaiPrint, "field 'lintgWaiMaiPrint'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFrament target = this.target;
    // A second call fails here, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toggleWmPushButton = null;
    target.linWaiMaiPush = null;
    target.toggleWmPrintButton = null;
    target.linWaiMaiPrint = null;
    target.toggletgWmPrintButton = null;
    target.lintgWaiMaiPrint = null;
  }
}
