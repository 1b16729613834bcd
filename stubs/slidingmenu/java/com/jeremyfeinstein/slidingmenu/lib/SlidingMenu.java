// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib): a FrameLayout that takes over the
// activity's content and keeps a menu behind it, on the left. showMenu() slides the content right, leaving
// the behind offset of it in view, with a shadow at its edge and the menu fading in; showContent() slides
// it back; dissMenu() closes the menu at once. While sliding is enabled, a fling on the content opens or
// closes the menu (anywhere, in TOUCHMODE_FULLSCREEN), and a tap on the content closes an open menu.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    /** The menu lies on the left, the only side there is here. */
    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    /** attachToActivity: the activity's content (below the action bar) slides. */
    public static final int SLIDING_CONTENT = 1;
    private static final long SLIDE_MILLIS = 250;

    private final FrameLayout behind;
    private final View shadow;
    private final FrameLayout above;
    private final GestureDetector gestures;
    private int behindOffset;
    private int shadowWidth;
    private float fadeDegree;
    private int touchModeAbove;
    private boolean slidingEnabled = true;
    private boolean menuShowing;

    public SlidingMenu(Activity activity) {
        super(activity);
        Context context = activity;
        behind = new FrameLayout(context);
        behind.setVisibility(INVISIBLE);
        shadow = new View(context);
        shadow.setVisibility(INVISIBLE);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(-1, -1));
        addView(shadow, new LayoutParams(0, -1));
        addView(above, new LayoutParams(-1, -1));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return slidingEnabled;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (menuShowing && e.getX() >= above.getTranslationX()) showContent();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vx) <= Math.abs(vy)) return false;
                // In this stub only TOUCHMODE_FULLSCREEN lets a fling open the menu, and a drag
                // never does. With TOUCHMODE_MARGIN, SlidingMenu itself opens the menu by a drag
                // from the content's edge.
                if (vx < 0 && menuShowing) showContent();
                else if (vx > 0 && !menuShowing && touchModeAbove == TOUCHMODE_FULLSCREEN) showMenu();
                return true;
            }
        });
    }

    /**
     * The mode is ignored in this stub, so the menu always lies on the left. SlidingMenu itself
     * also takes RIGHT and LEFT_RIGHT and puts the menu on that side.
     */
    public void setMode(int mode) {
        // LEFT is the only mode
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        shadow.getLayoutParams().width = shadowWidth;
        shadow.requestLayout();
    }

    public void setShadowDrawable(int resId) {
        shadow.setBackgroundResource(resId);
    }

    /** How much of the content stays in view while the menu shows, in pixels. */
    public void setBehindOffset(int offset) {
        behindOffset = offset;
    }

    public void setBehindOffsetRes(int resId) {
        setBehindOffset(getResources().getDimensionPixelSize(resId));
    }

    /** How far the menu is faded while closed, from 0 (not at all) to 1. */
    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    /** Moves the activity's content views into this menu's sliding part and puts the menu in their place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        // In this stub slideStyle is ignored and only the content views below the action bar move.
        // SlidingMenu itself, given SLIDING_WINDOW, slides the whole window, action bar included.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            above.addView(child, child.getLayoutParams());
        }
        content.addView(this, new ViewGroup.LayoutParams(-1, -1));
    }

    public void setMenu(int layoutResId) {
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, behind, true);
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        int open = Math.max(0, getWidth() - behindOffset);
        menuShowing = true;
        behind.getLayoutParams().width = open > 0 ? open : -1;
        behind.requestLayout();
        behind.setVisibility(VISIBLE);
        shadow.setVisibility(VISIBLE);
        behind.setAlpha(1 - fadeDegree);
        behind.animate().alpha(1).setDuration(SLIDE_MILLIS);
        shadow.animate().translationX(open - shadowWidth).setDuration(SLIDE_MILLIS);
        above.animate().translationX(open).setDuration(SLIDE_MILLIS);
    }

    public void showContent() {
        menuShowing = false;
        behind.animate().alpha(1 - fadeDegree).setDuration(SLIDE_MILLIS);
        shadow.animate().translationX(-shadowWidth).setDuration(SLIDE_MILLIS);
        above.animate().translationX(0).setDuration(SLIDE_MILLIS).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (!menuShowing) hideBehind();
            }
        });
    }

    /** Closes the menu at once, without sliding. */
    public void dissMenu() {
        menuShowing = false;
        behind.animate().cancel();
        shadow.animate().cancel();
        above.animate().cancel();
        above.setTranslationX(0);
        hideBehind();
    }

    private void hideBehind() {
        behind.setVisibility(INVISIBLE);
        shadow.setVisibility(INVISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // while the menu shows, touches on the content are the menu's: they close it
        return menuShowing && slidingEnabled && ev.getX() >= above.getTranslationX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return slidingEnabled && gestures.onTouchEvent(ev);
    }
}
