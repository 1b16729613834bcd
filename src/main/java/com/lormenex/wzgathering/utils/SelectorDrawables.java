/*
 * Builds button backgrounds that change with state, each a solid shape with rounded corners.
 */
package com.lormenex.wzgathering.utils;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class SelectorDrawables {
	/**
	 * 圆角纯色背景
	 */
	private static GradientDrawable createRoundedDrawable(int cr) {
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(cr);
		gd.setCornerRadius(5);
		gd.setStroke(3, cr);
		return gd;
	}

	/**
	 * 正常-背景变色，可禁用
	 */
	public static StateListDrawable createButtonSelector(int nbc, int bc,
			int cbc) {
		// A StateListDrawable uses the first entry that matches, in the order added. So a pressed
		// button shows cbc, a disabled one nbc, and any other enabled button bc.
		StateListDrawable selector = new StateListDrawable();
		selector.addState(new int[] { android.R.attr.state_pressed },
				createRoundedDrawable(cbc));
		selector.addState(new int[] { -android.R.attr.state_enabled },
				createRoundedDrawable(nbc));
		selector.addState(new int[] { android.R.attr.state_enabled },
				createRoundedDrawable(bc));
		return selector;
	}



}
