/*
 * Connects PeiSongAct's views from its layout. The constructor looks up iv_back and rv by id,
 * stores them in the activity's fields, and routes back-icon clicks to onViewClicked through a
 * listener that drops rapid repeat clicks. The one-argument form searches the window's decor view.
 * unbind undoes all of this once; a second call throws.
 */
package com.pellatra.mobile.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellatra.mobile.R;

public class PeiSongAct_ViewBinding implements Unbinder {
  private PeiSongAct target;

  private View ivBackView;

  public PeiSongAct_ViewBinding(PeiSongAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public PeiSongAct_ViewBinding(final PeiSongAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, so a renamed view fails at bind time
    // instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PeiSongAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.rv = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
