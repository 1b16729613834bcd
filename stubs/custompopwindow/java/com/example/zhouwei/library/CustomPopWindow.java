// Stand-in for CustomPopWindow (com.example.zhouwei.library): a framework PopupWindow around a given view,
// built by PopupWindowBuilder; it closes on a touch outside it.
package com.example.zhouwei.library;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

public class CustomPopWindow {
    private final PopupWindow window;

    private CustomPopWindow(PopupWindow window) {
        this.window = window;
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        window.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public void dissmiss() {
        window.dismiss();
    }

    public static class PopupWindowBuilder {
        private View view;
        private int width = -2;
        private int height = -2;

        /** The window takes its context from the view given to setView. */
        public PopupWindowBuilder(Context context) {
        }

        public PopupWindowBuilder setView(View view) {
            this.view = view;
            return this;
        }

        /** Width and height in pixels, or -1 (match parent) / -2 (wrap content). */
        public PopupWindowBuilder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public CustomPopWindow create() {
            PopupWindow w = new PopupWindow(view, width, height, true);
            w.setBackgroundDrawable(new ColorDrawable(0));
            w.setOutsideTouchable(true);
            return new CustomPopWindow(w);
        }
    }
}
