/*
 * Spaces RecyclerView items in rows of five: each item gets horSpace below it, and all but the
 * first in each row get horSpace on the left. For example, position 5 gives (5+1)%5 = 1, so it has
 * no left gap.
 */
package com.pellatra.mobile.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
  int horSpace, virSpace;

  public SpaceItemDecoration(int horSpace, int virSpace) {
    this.horSpace = horSpace;
    this.virSpace = virSpace;
  }

  @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    outRect.bottom = horSpace;
    if ((parent.getChildAdapterPosition(view) + 1) % 5 != 1) {
      outRect.left = horSpace;
    }
  }
}
